// Stands in for Lottie's single-type keyframe animation (e.g. FloatKeyframeAnimation).
package animation.keyframe;

import java.util.List;

public class SimpleKeyframeAnimation extends KeyframeAnimation {
    public SimpleKeyframeAnimation(List keyframes) {
        super(keyframes);
    }
}
