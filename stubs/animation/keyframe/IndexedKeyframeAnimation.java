// Stands in for Lottie's second family of keyframe animations; variant tells which value type it animates.
package animation.keyframe;

import java.util.List;

public class IndexedKeyframeAnimation extends KeyframeAnimation {
    public final int variant;

    public IndexedKeyframeAnimation(int variant, List keyframes) {
        super(keyframes);
        this.variant = variant;
    }
}
