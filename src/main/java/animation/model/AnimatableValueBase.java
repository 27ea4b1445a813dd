/*
 * Base for animatable values that store a type tag and an untyped payload, normally a keyframe
 * list. getKeyframes, hasSingleValue and type-0 toString cast the payload to List, so they assume
 * the list form. The codec constructor stores capabilities with type 1 instead.
 */
package animation.model;

import media.codec.CodecQueryException;

import android.media.MediaCodecInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import animation.value.Keyframe;
import text.StringFormatter;

public abstract class AnimatableValueBase implements Animatable {
    public final int valueType;
    public final Object value;

    public AnimatableValueBase(int valueType, Object value) {
        this.valueType = valueType;
        this.value = value;
    }

    @Override
    public List getKeyframes() {
        return (List) value;
    }

    @Override
    public boolean hasSingleValue() {
        // True for an empty list, or for exactly one keyframe that reports itself static. Two
        // keyframes always count as animated, even if they hold equal values.
        return ((List)value).isEmpty() || (((List) value).size() == 1 && ((Keyframe) ((List) value).get(0)).isStatic());
    }

    public Map emptyValueMap() {
        return Collections.emptyMap();
    }

    /**
     * Looks up the codec capabilities for the given MIME type and stores them with type 1, so
     * toString falls back to Object's form.
     */
    public AnimatableValueBase(MediaCodecInfo mediaCodecInfo, String mimeType) {
        this.valueType = 1;
        try {
            final MediaCodecInfo.CodecCapabilities codecCapabilitiesForType = mediaCodecInfo.getCapabilitiesForType(mimeType);
            Objects.requireNonNull(codecCapabilitiesForType);
            this.value = codecCapabilitiesForType;
        } catch (RuntimeException e) {
            // Any runtime failure in the lookup, a null result included, is wrapped in
            // CodecQueryException and rethrown unchecked through sneakyThrow.
            throw sneakyThrow(new CodecQueryException(StringFormatter.concat("Unable to get CodecCapabilities for mime: ", mimeType), e));
        }
    }

    @Override
    public String toString() {
        // Only type 0 prints its values, and a type-0 empty list yields an empty string.
        if (this.valueType != 0) {
            return super.toString();
        }
        StringBuilder builder = new StringBuilder();
        List values = (List) this.value;
        if (!values.isEmpty()) {
            builder.append("values=");
            builder.append(Arrays.toString(values.toArray()));
        }
        return builder.toString();
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
