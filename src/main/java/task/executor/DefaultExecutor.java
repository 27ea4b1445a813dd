/*
 * Pairs a fixed pool of four worker threads, made by PoolThreadFactory, with a volatile Handler
 * field and a lock object. It also offers a factory for asynchronous Handlers on a given Looper.
 */
package task.executor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import base.ExecutorBase;
import compat.ApiCompat;

public final class DefaultExecutor extends ExecutorBase {
    public final Object lock = new Object();
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new PoolThreadFactory());

    public volatile Handler handler;

    public DefaultExecutor() {
        super(0);
    }

    // Below API 28 the hidden (Looper, Callback, boolean async) constructor is tried; a plain Handler is the fallback.
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the public asynchronous factory is reached through ApiCompat, so no
            // reflection is needed.
            return ApiCompat.createAsync(looper);
        }
        try {
            Constructor declaredConstructor = Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE});
            // Passing a null callback and TRUE asks for an asynchronous handler, whose messages
            // are not held back by synchronization barriers.
            return (Handler) declaredConstructor.newInstance(new Object[]{looper, null, Boolean.TRUE});
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the constructor also falls back to a plain handler
            // instead of propagating.
            return new Handler(looper);
        }
    }
}
