/*
 * Stand-in for CameraX's SessionConfig.
 */
package androidx.camera.core.impl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionConfig {
    /**
     * Only collects tags and repeating callbacks; CameraX's Builder also has build() and many
     * other settings.
     */
    public static class Builder {
        public final Map<String, Object> tags = new ConcurrentHashMap<>();
        public final List<CameraCaptureCallback> repeatingCallbacks = new CopyOnWriteArrayList<>();

        public Builder addTag(String key, Object value) {
            tags.put(key, value);
            return this;
        }

        public Builder addRepeatingCameraCaptureCallback(CameraCaptureCallback callback) {
            repeatingCallbacks.add(callback);
            return this;
        }

        public boolean removeCameraCaptureCallback(CameraCaptureCallback callback) {
            return repeatingCallbacks.remove(callback);
        }
    }
}
