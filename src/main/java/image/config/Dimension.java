/*
 * Holds a size spec in one of two forms, chosen by the constructor used: a float with a unit
 * string, or a single RangeValue taken from a list's first element. The range methods read through
 * the RangeValue form, while value doubles as a one-slot cache for isCached.
 */
package image.config;

import text.StringFormatter;

import java.util.List;

import range.RangeValue;
import spec.SizeSpec;

public final class Dimension implements SizeSpec {
    // 0: a value with a unit string; 1: wraps a single RangeValue
    public final int kind;
    public float value;
    public final Object unit;

    public Dimension(float value, String unit) {
        kind = 0;
        this.value = value;
        this.unit = unit;
    }

    @Override
    public float getStart() {
        return ((RangeValue) unit).getStart();
    }

    @Override
    public boolean isCached(float v) {
        if(value == v) {
            return true;
        }
        value = v;
        return false;
    }

    @Override
    public float getEnd() {
        return ((RangeValue) unit).getEnd();
    }

    @Override
    public RangeValue getCurrent() {
        return (RangeValue) unit;
    }

    @Override
    public boolean isChanged(float v) {
        return !((RangeValue) unit).isFixed();
    }

    public Dimension(List list) {
        kind = 1;
        // Starts at -1, so before anything is stored only isCached(-1) reports a hit.
        value = -1;
        unit = (RangeValue) list.get(0);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return StringFormatter.concat(new StringBuilder("Dimension{value=").append(value).append(", unit='"), (String) unit, "'}");
            default:
                return super.toString();
        }
    }
}
