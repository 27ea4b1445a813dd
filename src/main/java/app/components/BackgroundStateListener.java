/*
 * Relays foreground changes to active app instances, iterating a copy of the instance map while
 * holding the shared lock. For every listener on an active instance, returning to the foreground
 * calls onForeground on that listener's app controller. Going to the background triggers nothing.
 */
package app.components;

import app.lifecycle.BackgroundStateCallback;
import app.state.StateController;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundStateListener implements BackgroundStateCallback {
    public static final AtomicReference activityListeners = new AtomicReference();

    @Override
    public final void onBackgroundStateChanged(boolean background) {
        synchronized(AppInstance.lock) {
            for(Object object: new ArrayList(AppInstance.instances.values())) {
                AppInstance instance = (AppInstance)object;
                if(instance.active.get()) {
                    Log.d("FirebaseApp", "Notifying background state change listeners.");
                    for(BackgroundListener listener: instance.backgroundListeners) {
                        AppInstance owner = listener.app;
                        if(!background) {
                            ((StateController)owner.controller.get()).onForeground();
                        }
                    }
                }
            }
        }
    }
}
