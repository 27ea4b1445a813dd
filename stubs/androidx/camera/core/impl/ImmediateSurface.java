/*
 * Stand-in for CameraX's ImmediateSurface: a DeferrableSurface whose Surface is known at once.
 */
package androidx.camera.core.impl;

import android.view.Surface;

public class ImmediateSurface extends DeferrableSurface {
    public final Surface surface;

    public ImmediateSurface(Surface surface) {
        this.surface = surface;
    }
}
