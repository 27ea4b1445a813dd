/*
 * Stand-in for CameraX's MutableOptionsBundle: a Config options can be inserted into.
 */
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

public class MutableOptionsBundle implements Config {
    private final Map<Option<?>, Object> values = new HashMap<>();
    private final Map<Option<?>, OptionPriority> priorities = new HashMap<>();

    /**
     * One value per option, so a later insert overwrites; CameraX stores a value per priority.
     */
    public <T> void insertOption(Option<T> option, OptionPriority priority, T value) {
        values.put(option, value);
        priorities.put(option, priority);
    }

    public OptionPriority getOptionPriority(Option<?> option) {
        OptionPriority priority = priorities.get(option);
        if (priority == null) {
            throw new IllegalArgumentException("Option does not exist: " + option.id);
        }
        return priority;
    }

    @SuppressWarnings("unchecked")
    public <T> T retrieveOption(Option<T> option) {
        if (!values.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option.id);
        }
        return (T) values.get(option);
    }
}
