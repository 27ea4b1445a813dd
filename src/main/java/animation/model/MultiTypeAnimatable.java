/*
 * Wraps a keyframe list with an integer kind and chooses the concrete keyframe animation for that
 * kind when an animation is requested. The base type is always 0, so toString prints the values.
 */
package animation.model;

import java.util.List;

import animation.keyframe.IndexedKeyframeAnimation;
import animation.keyframe.KeyframeAnimation;
import animation.keyframe.ListKeyframeAnimation;
import animation.keyframe.TypedKeyframeAnimation;

public final class MultiTypeAnimatable extends AnimatableValueBase {
    public final int kind;

    public MultiTypeAnimatable(int kind, List value) {
        super(0, value);
        this.kind = kind;
    }

    @Override
    public final KeyframeAnimation createAnimation() {
        // Kinds 0 and 2 give TypedKeyframeAnimation variants 0 and 1. Kinds 1, 3 and 4 give
        // IndexedKeyframeAnimation variants 0, 1 and 2. Kind 5 gives ListKeyframeAnimation, and
        // any other kind, negative ones included, falls to TypedKeyframeAnimation variant 2.
        switch (kind) {
            case 0:
                return new TypedKeyframeAnimation(0, (List) value);
            case 1:
                return new IndexedKeyframeAnimation(0, (List) value);
            case 2:
                return new TypedKeyframeAnimation(1, (List) value);
            case 3:
                return new IndexedKeyframeAnimation(1, (List) value);
            case 4:
                return new IndexedKeyframeAnimation(2, (List) value);
            case 5:
                return new ListKeyframeAnimation((List) value);
            default:
                return new TypedKeyframeAnimation(2, (List) value);
        }
    }
}
