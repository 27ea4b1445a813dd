// Stands in for Lottie's Keyframe: a value change over a progress range; a static one holds one value.
package animation.value;

import range.RangeValue;

public class Keyframe<T> implements RangeValue {
    public final T startValue;
    public final T endValue;
    public final float startProgress;
    public final float endProgress;
    private final boolean isStaticValue;

    public Keyframe(T value) {
        this.startValue = value;
        this.endValue = value;
        this.startProgress = 0f;
        this.endProgress = 1f;
        this.isStaticValue = true;
    }

    /**
     * Progress is set directly here, not derived from frames and a composition as in Lottie, and
     * the keyframe counts as non-static without any interpolator.
     */
    public Keyframe(T startValue, T endValue, float startProgress, float endProgress) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.isStaticValue = false;
    }

    public boolean isStatic() {
        return isStaticValue;
    }

    @Override
    public float getStart() {
        return startProgress;
    }

    @Override
    public float getEnd() {
        return endProgress;
    }

    @Override
    public boolean isFixed() {
        return isStatic();
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + startValue + ", endValue=" + endValue + "}";
    }
}
