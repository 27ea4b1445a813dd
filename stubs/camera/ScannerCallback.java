// Stands in for journeyapps CameraPreview: the view that shows the camera preview.
package camera;

import android.content.Context;
import android.widget.FrameLayout;

public class ScannerCallback extends FrameLayout {
    public boolean previewActive;

    public ScannerCallback(Context context) {
        super(context);
    }

    public void resume() {
        previewActive = true;
    }
}
