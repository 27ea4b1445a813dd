/*
 * One-shot receiver that initializes every registered app instance under the shared lock on its
 * first broadcast, then unregisters itself.
 */
package app.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

public final class ComponentCleanupReceiver extends BroadcastReceiver {
    public static final AtomicReference pendingReceiver = new AtomicReference();
    public final Context context;

    public ComponentCleanupReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized(AppInstance.lock) {
            for(AppInstance instance: AppInstance.instances.values()) {
                instance.initialize();
            }
        }
        // Unregistering only after the loop means a later broadcast never runs initialization
        // again.
        this.context.unregisterReceiver(this);
    }
}
