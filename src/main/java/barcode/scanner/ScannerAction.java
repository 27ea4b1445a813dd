/*
 * A no-argument callback whose behaviour is picked by kind against a shared ScannerController.
 * Kind 0 calls i() on the controller's barcode view; any other kind resumes the view or, if the
 * controller is not ready, prepares it. Kind 0 skips everything while paused, while other kinds
 * skip only when the controller is ready and paused; both always return Unit.INSTANCE.
 */
package barcode.scanner;

import com.journeyapps.barcodescanner.BarcodeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import camera.ScannerCallback;

public final class ScannerAction implements Function0 {
    public final int kind;

    public final ScannerController owner;

    public ScannerAction(ScannerController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ScannerController controller = this.owner;
                // Paused is checked first, so a paused controller never reaches i(), even when
                // ready.
                if (controller.paused) {
                    return Unit.INSTANCE;
                }
                if (controller.isReady()) {
                    BarcodeView barcodeView = controller.barcodeView;
                    if (barcodeView != null) {
                        barcodeView.i();
                    }
                }
                return Unit.INSTANCE;
            default:
                ScannerController controller2 = this.owner;
                if (controller2.isReady()) {
                    if (controller2.paused) {
                        return Unit.INSTANCE;
                    }
                    if (controller2.isReady()) {
                        ScannerCallback callback = controller2.barcodeView;
                        if (callback != null) {
                            callback.resume();
                        }
                    }
                } else {
                    // When not yet ready, prepare() runs instead of resume, whatever the paused
                    // flag says.
                    controller2.prepare();
                }
                return Unit.INSTANCE;
        }
    }
}
