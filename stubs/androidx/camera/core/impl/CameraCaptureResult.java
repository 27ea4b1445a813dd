/*
 * Stand-in for CameraX's CameraCaptureResult with the tags of its capture request.
 */
package androidx.camera.core.impl;

import java.util.Map;

public class CameraCaptureResult {
    private final Map<String, Object> tags;

    public CameraCaptureResult(Map<String, Object> tags) {
        this.tags = tags;
    }

    public Object getTag(String key) {
        return tags.get(key);
    }
}
