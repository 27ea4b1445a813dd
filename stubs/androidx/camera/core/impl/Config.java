/*
 * Stand-in for CameraX's Config: options with a priority each.
 */
package androidx.camera.core.impl;

public interface Config {
    OptionPriority getOptionPriority(Option<?> option);

    <T> T retrieveOption(Option<T> option);

    /**
     * Equality is identity here, unlike CameraX's value-equal Option.
     */
    final class Option<T> {
        public final String id;

        public Option(String id) {
            this.id = id;
        }
    }

    interface OptionMatcher {
        boolean onOptionMatched(Option<?> option);
    }

    enum OptionPriority {
        ALWAYS_OVERRIDE,
        REQUIRED,
        OPTIONAL
    }
}
