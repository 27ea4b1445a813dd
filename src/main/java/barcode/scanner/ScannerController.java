/*
 * Owns the scanner's barcode view. It is ready once the camera permission is granted and the view
 * is created; prepare creates the view when the permission allows it.
 */
package barcode.scanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.journeyapps.barcodescanner.BarcodeView;

public final class ScannerController {
    private final Context context;
    public boolean paused;
    public BarcodeView barcodeView;

    public ScannerController(Context context) {
        this.context = context;
    }

    public boolean isReady() {
        return hasCameraPermission() && barcodeView != null;
    }

    public void prepare() {
        if (hasCameraPermission() && barcodeView == null) {
            barcodeView = new BarcodeView(context);
        }
    }

    private boolean hasCameraPermission() {
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
