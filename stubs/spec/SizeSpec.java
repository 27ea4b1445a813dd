// Stands in for Lottie's KeyframesWrapper.
package spec;

import range.RangeValue;

public interface SizeSpec {
    boolean isEmpty();

    boolean isChanged(float progress);

    RangeValue getCurrent();

    boolean isCached(float progress);

    float getStart();

    float getEnd();
}
