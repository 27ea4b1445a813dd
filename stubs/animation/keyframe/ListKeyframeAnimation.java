// Stands in for Lottie's list-valued keyframe animation.
package animation.keyframe;

import java.util.List;

public class ListKeyframeAnimation extends KeyframeAnimation {
    public ListKeyframeAnimation(List keyframes) {
        super(keyframes);
    }
}
