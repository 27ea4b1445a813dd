// Stands in for Lottie's BaseKeyframeAnimation: an animation over a keyframe list.
package animation.keyframe;

import java.util.List;

public abstract class KeyframeAnimation {
    public final List keyframes;

    protected KeyframeAnimation(List keyframes) {
        this.keyframes = keyframes;
    }
}
