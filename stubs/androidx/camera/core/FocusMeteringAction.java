/*
 * Stand-in for CameraX's FocusMeteringAction.
 */
package androidx.camera.core;

public class FocusMeteringAction {
}
