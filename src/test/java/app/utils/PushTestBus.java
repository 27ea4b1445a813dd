/*
 * Test receiver that accepts every event code and records each delivered code and bundle in one
 * shared static list. A test calls start() first, which registers a new receiver with
 * InAppNotifier and clears earlier events. It then runs the code under test and idles the loopers,
 * either directly or through drain(). Finally it reads the list, or asks last(code) for the newest
 * bundle.
 */
package app.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ipc.InAppNotifier;
import module.BaseInAppReceiver;

import static org.robolectric.Shadows.shadowOf;

// Stands for the push server's side: records every event the modules send out.
public class PushTestBus extends BaseInAppReceiver {
    /**
     * A concurrent list lets events be appended while a test iterates over it. Because it is
     * static, it outlives each receiver instance, and start() is the only place that resets it.
     */
    public static final List<Object[]> events = new CopyOnWriteArrayList<>();

    @Override
    public String[] getEventNames() {
        return new String[]{"TEST-SERVER"};
    }

    @Override
    public boolean acceptsEvent(int what) {
        return true;
    }

    @Override
    public void handleMainEvent(Context context, Bundle bundle, int what) {
        events.add(new Object[]{what, bundle});
    }

    public static Context start() {
        Context context = RuntimeEnvironment.getApplication();
        InAppNotifier.registerModule(context, new PushTestBus());
        events.clear();
        return context;
    }

    /**
     * Scans the whole list and keeps overwriting the match, so the newest bundle for the code
     * wins. Returns null when the code never arrived.
     */
    public static Bundle last(int what) {
        Bundle found = null;
        for (Object[] event : events) {
            if ((int) event[0] == what) {
                found = (Bundle) event[1];
            }
        }
        return found;
    }

    // Runs the main looper and the SDK's worker until both are idle.
    public static void drain() {
        // Alternates the main looper and the worker four times, so messages that one looper posts
        // to the other also get run. A chain longer than four hops would still be queued.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper();
            Looper worker = worker();
            if (worker != null) {
                shadowOf(worker).idle();
            }
        }
    }

    public static Looper worker() {
        // Looks for the worker among all live threads by type and name. Returns null when no such
        // thread is running, and drain() then idles only the main looper.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().equals("ENGAGELAB-PRIVATES-WORKER")
                    && thread.isAlive()) {
                return ((HandlerThread) thread).getLooper();
            }
        }
        return null;
    }
}
