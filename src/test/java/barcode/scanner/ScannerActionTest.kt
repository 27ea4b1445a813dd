/*
 * Checks ScannerAction against a real ScannerController under Robolectric. Kind 0 starts decoding
 * only once the controller has a barcode view and is not paused. Kind 1 prepares the controller
 * when it has no view yet, even while paused, and resumes the preview only when a view exists and
 * pausing is off.
 */
package barcode.scanner

import android.Manifest
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScannerActionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val controller = ScannerController(app)

    @Test
    fun kindZeroDecodesOnlyWhenReadyAndNotPaused() {
        val decode = ScannerAction(controller, 0)
        decode.invoke()
        // Before the CAMERA permission is granted, no barcode view exists.
        assertNull(controller.barcodeView)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        controller.prepare()
        val view = controller.barcodeView
        controller.paused = true
        decode.invoke()
        assertFalse(view.decoding)
        controller.paused = false
        decode.invoke()
        assertTrue(view.decoding)
    }

    @Test
    fun otherKindsResumeWhenReadyAndPrepareWhenNot() {
        val resume = ScannerAction(controller, 1)
        controller.paused = true
        resume.invoke()
        assertNull(controller.barcodeView)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // not ready: prepare runs even while paused
        resume.invoke()
        val view = controller.barcodeView
        // The view exists now but the controller is still paused, so resuming leaves the preview
        // off.
        resume.invoke()
        assertFalse(view.previewActive)
        controller.paused = false
        resume.invoke()
        assertTrue(view.previewActive)
    }
}
