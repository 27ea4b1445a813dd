// Stands in for Lottie's Keyframe as the keyframes wrapper reads it.
package range;

public interface RangeValue {
    float getStart();

    float getEnd();

    boolean isFixed();
}
