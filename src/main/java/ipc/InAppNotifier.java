/*
 * The SDK's one event dispatcher. It keeps the registry of modules and delivers numbered events:
 * sendToMain and sendToRemote post handleMainEvent on the main looper to every enabled module that
 * accepts the code; dispatch posts handleLifecycleEvent on the worker thread to the module(s) with
 * that name only; sendDelayed posts handleFailedEvent to the named module after a delay. Both sides
 * live in this one process (AppEnv.hasRemoteProcess stays false), so the remote side is local too.
 * A module's Throwable is caught and logged, so one module cannot stop another.
 */
package ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import business.MessageBusiness;
import env.AppEnv;
import handler.BusinessEventHandler;
import logging.Logger2;
import module.BaseInAppReceiver;
import push.inapp.InAppMessageHandler;

public final class InAppNotifier {
    private static final String TAG = "InAppNotifier";

    // The SDK's built-in modules: push, common and in-app.
    private static final CopyOnWriteArrayList<BaseInAppReceiver> modules = new CopyOnWriteArrayList<>(
            new BaseInAppReceiver[]{new BusinessEventHandler(0), new BusinessEventHandler(1),
                    new InAppMessageHandler()});

    // One token per (module name, code), so a new delayed send replaces the pending one.
    private static final ConcurrentHashMap<String, Object> delayTokens = new ConcurrentHashMap<>();

    private static Handler mainHandler;
    private static Handler workerHandler;

    private InAppNotifier() {
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static synchronized Handler worker() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("ENGAGELAB-PRIVATES-WORKER");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }

    public static void registerModule(Context context, BaseInAppReceiver module) {
        String name = module.getEventNames()[0];
        for (BaseInAppReceiver registered : modules) {
            if (registered.getClass() == module.getClass() && name.equals(registered.getEventNames()[0])) {
                return;
            }
        }
        modules.add(module);
    }

    public static void sendToMain(Context context, Bundle bundle, int what) {
        for (BaseInAppReceiver module : modules) {
            if (module.isBusinessEnabled() && module.acceptsEvent(what)) {
                main().post(deliver(module, 0, context, bundle, what));
            }
        }
    }

    // With no remote process the remote side is this process, so it is delivered the same way.
    public static void sendToRemote(Context context, Bundle bundle, int what) {
        sendToMain(context, bundle, what);
    }

    public static void dispatch(Context context, String name, int what, Bundle bundle) {
        for (BaseInAppReceiver module : modules) {
            if (hasName(module, name)) {
                worker().post(deliver(module, 1, context, bundle, what));
            }
        }
    }

    public static void sendDelayed(Context context, String name, int what, Bundle bundle, long delayMs) {
        Object token = delayTokens.computeIfAbsent(name + ":" + what, key -> new Object());
        worker().removeCallbacksAndMessages(token);
        for (BaseInAppReceiver module : modules) {
            if (hasName(module, name)) {
                worker().postAtTime(deliver(module, 2, context, bundle, what), token,
                        SystemClock.uptimeMillis() + delayMs);
            }
        }
    }

    // Slot 0 is handleMainEvent, 1 handleLifecycleEvent and 2 handleFailedEvent.
    private static Runnable deliver(final BaseInAppReceiver module, final int slot, final Context context,
                                    final Bundle bundle, final int what) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    switch (slot) {
                        case 0:
                            module.handleMainEvent(context, bundle, what);
                            break;
                        case 1:
                            module.handleLifecycleEvent(context, bundle, what);
                            break;
                        default:
                            module.handleFailedEvent(context, bundle, what);
                            break;
                    }
                } catch (Throwable th) {
                    Logger2.error(TAG, "module " + module.getEventNames()[0] + " failed on " + what + ": " + th);
                }
            }
        };
    }

    private static boolean hasName(BaseInAppReceiver module, String name) {
        for (String moduleName : module.getEventNames()) {
            if (moduleName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static void send(Context context, String name, int what, Bundle bundle) {
        dispatch(context, name, what, bundle);
    }

    public static void dispatchToModule(Context context, String name, int what, Bundle bundle) {
        dispatch(context, name, what, bundle);
    }

    public static void broadcast(Context context, Bundle bundle, int what) {
        sendToMain(context, bundle, what);
    }

    public static void postEvent(Context context, Bundle bundle, int what) {
        sendToMain(context, bundle, what);
    }

    public static void sendState(Context context, Bundle bundle, int what) {
        sendToMain(context, bundle, what);
    }

    public static void sendEvent(Context context, Bundle bundle, int what) {
        sendToRemote(context, bundle, what);
    }

    // One monitor event of a report's "data" array.
    public static JSONObject createEvent(String name, long timeMs, JSONObject content) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("type", name);
        event.put("time", timeMs);
        event.put("content", content);
        return event;
    }

    // Uploads a monitor report: it goes to the server as a 2233 report packet.
    public static void send(Context context, JSONObject payload) {
        MessageBusiness.report(context, "sdk_monitor", payload, AppEnv.getAppKey(context));
    }
}
