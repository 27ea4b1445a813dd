// Stands in for Lottie's SplitDimensionPathKeyframeAnimation: one animation per axis, no keyframes of its own.
package animation.keyframe;

import java.util.Collections;

public class SplitDimensionAnimation extends KeyframeAnimation {
    public final KeyframeAnimation xAnimation;
    public final KeyframeAnimation yAnimation;

    public SplitDimensionAnimation(KeyframeAnimation xAnimation, KeyframeAnimation yAnimation) {
        super(Collections.emptyList());
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
    }
}
