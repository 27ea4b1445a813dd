// Stands in for Lottie's typed keyframe animations; variant tells which value type it animates.
package animation.keyframe;

import java.util.List;

public class TypedKeyframeAnimation extends KeyframeAnimation {
    public final int variant;

    public TypedKeyframeAnimation(int variant, List keyframes) {
        super(keyframes);
        this.variant = variant;
    }
}
