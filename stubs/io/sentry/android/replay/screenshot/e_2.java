/*
 * Stand-in for a shrunk multi-kind runnable (io.sentry.android.replay.screenshot.e_2). Kind 2
 * turns the screen flash on, keeps the completer in the reference and settles it; kind 3 starts
 * focus and metering for the action and settles the completer with it.
 */
package io.sentry.android.replay.screenshot;

import java.util.concurrent.atomic.AtomicReference;

import androidx.camera.core.FocusMeteringAction;
import capture.FlashController;
import capture.FocusController;
import futures.ResultCallback;

public class e_2 implements Runnable {
    private final Object a;
    private final Object b;
    private final Object c;
    private final int kind;

    public e_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((FlashController) a).setFlashing(true);
                ((AtomicReference<Object>) b).set(c);
                ((ResultCallback) c).set(null);
                break;
            default:
                ((FocusController) a).setAction((FocusMeteringAction) c);
                ((ResultCallback) b).set(c);
        }
    }
}
