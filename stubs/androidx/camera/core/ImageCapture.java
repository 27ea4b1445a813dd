/*
 * Stand-in for CameraX's ImageCapture.
 */
package androidx.camera.core;

import androidx.camera.core.impl.ImageReaderProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class ImageCapture {
    // Latest JPEG frame the camera delivered.
    public volatile byte[] frame;

    // takePicture to a file: the latest frame is written to the options' file and the callback
    // hears on executor.
    public static void e(ImageCapture capture, OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        byte[] jpeg = capture.frame;
        if (jpeg == null) {
            executor.execute(() -> callback.onError(new IllegalStateException("No frame captured.")));
            return;
        }
        try (FileOutputStream out = new FileOutputStream(options.file)) {
            out.write(jpeg);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(e));
            return;
        }
        executor.execute(() -> callback.onImageSaved(options.file));
    }

    public static final class OutputFileOptions {
        public final File file;

        public OutputFileOptions(File file) {
            this.file = file;
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(File file);

        void onError(Exception error);
    }

    public interface ScreenFlashListener {
        void onCompleted();
    }

    // Image-available listener of the capture reader: an image nobody asked for is acquired and
    // closed so the reader does not fill up.
    public static void b(ImageReaderProxy reader) {
        AutoCloseable image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            image.close();
        } catch (Exception e) {
            Logger.w("ImageCapture", "Failed to close image: " + e);
        }
    }
}
