/*
 * Holds a keyframe list and turns it into a SimpleKeyframeAnimation, so the value must be a List
 * or the cast fails.
 */
package animation.model;

import java.util.List;

import animation.keyframe.SimpleKeyframeAnimation;

public final class ListValueAnimatable extends AnimatableValueBase {
    public ListValueAnimatable(int valueType, Object value) {
        super(valueType, value);
    }

    @Override
    public final SimpleKeyframeAnimation createAnimation() {
        return new SimpleKeyframeAnimation((List) this.value);
    }
}
