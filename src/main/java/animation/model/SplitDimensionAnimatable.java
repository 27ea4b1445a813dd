/*
 * Combines two independent per-axis keyframe sources into one animatable whose animation is built
 * from both axis animations.
 */
package animation.model;

import java.util.List;

import animation.keyframe.KeyframeAnimation;
import animation.keyframe.SplitDimensionAnimation;

public final class SplitDimensionAnimatable implements Animatable {
    public final ListValueAnimatable xAnimatable;
    public final ListValueAnimatable yAnimatable;

    public SplitDimensionAnimatable(ListValueAnimatable xAnimatable, ListValueAnimatable yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }

    @Override
    public List getKeyframes() {
        // The pair has no single keyframe list, so callers must read the per-axis fields instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean hasSingleValue() {
        // The value counts as single only when both axes are single, so one animated axis makes
        // the whole value animated.
        return xAnimatable.hasSingleValue() && yAnimatable.hasSingleValue();
    }

    @Override
    public KeyframeAnimation createAnimation() {
        return new SplitDimensionAnimation(xAnimatable.createAnimation(), yAnimatable.createAnimation());
    }
}
