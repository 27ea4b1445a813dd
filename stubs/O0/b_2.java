/*
 * Stand-in for CameraX's CamcorderProfileHelper (shrunk name O0.b_2).
 */
package O0;

import android.media.CamcorderProfile;

public interface b_2 {
    CamcorderProfile c(int cameraId, int quality);

    boolean d(int cameraId, int quality);
}
