/*
 * A named app instance: registers itself in the shared instance map, owns its component runtime
 * and a controller provider that records foreground returns in the instance's StateStorage.
 */
package app.components;

import app.di.ComponentRuntime;
import app.inject.Provider;
import app.state.StateController;
import app.state.StateStorage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppInstance {
    public static final Object lock = new Object();
    /**
     * Guarded by lock; a later instance with the same name replaces the earlier entry.
     */
    public static final Map<String, AppInstance> instances = new HashMap<>();

    public final AtomicBoolean active = new AtomicBoolean(true);
    /**
     * A copy-on-write list lets the listeners be iterated while another thread adds one.
     */
    public final List<BackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    public final Context context;
    public final String name;
    public final ComponentRuntime components;
    public final Provider controller;

    public AppInstance(Context context, String name, ComponentRuntime components) {
        this.context = context;
        this.name = name;
        this.components = components;
        // Each get builds a new StateController, whose storage comes from a ProviderFactory given
        // the context and this instance's persistence key, cast to StateStorage.
        this.controller = () -> new StateController((StateStorage) new ProviderFactory(context, getPersistenceKey()).get());
        BackgroundListener listener = new BackgroundListener();
        listener.app = this;
        backgroundListeners.add(listener);
        synchronized (lock) {
            instances.put(name, this);
        }
    }

    public String getPersistenceKey() {
        // URL_SAFE, NO_WRAP and NO_PADDING keep the key free of slashes, newlines and '=', so it
        // fits a preferences file name; the name "ab" gives "YWI".
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    // While the user is locked the components wait for the unlock broadcast; one receiver serves
    // every instance.
    public void initialize() {
        UserManager userManager = context.getSystemService(UserManager.class);
        // A missing UserManager counts as unlocked, so the components are built at once.
        if (userManager != null && !userManager.isUserUnlocked()) {
            ComponentCleanupReceiver receiver = new ComponentCleanupReceiver(context);
            // Only the instance that first sets the shared receiver registers it; later locked
            // instances return without registering.
            if (ComponentCleanupReceiver.pendingReceiver.compareAndSet(null, receiver)) {
                context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED));
            }
            return;
        }
        // Builds every component now instead of on its first request.
        components.initializeAll();
    }
}
