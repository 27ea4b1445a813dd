/*
 * Checks two paths that reach AppInstance objects through the static instances registry. The first
 * is the background state listener, which stamps a foreground time only on active instances when
 * the app leaves background. The second is initialisation while the user is locked, which waits
 * for the ACTION_USER_UNLOCKED broadcast before building components. The @Before step empties the
 * registry and the pending receiver, so instances from one test never receive another test's
 * events.
 */
package app.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.UserManager;

import app.di.*;
import app.state.StateStorage;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackgroundStateListenerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        AppInstance.instances.clear();
        ComponentCleanupReceiver.pendingReceiver.set(null);
    }

    /**
     * Reads the foreground time persisted under the instance's persistence key; 0 means nothing
     * was stored.
     */
    private long lastForeground(AppInstance instance) {
        return new StateStorage(context, instance.getPersistenceKey()).lastForeground();
    }

    @Test
    public void foregroundReachesActiveInstancesOnly() {
        AppInstance active = new AppInstance(context, "active", null);
        AppInstance inactive = new AppInstance(context, "inactive", null);
        inactive.active.set(false);
        BackgroundStateListener listener = new BackgroundStateListener();
        // Entering background (true) stores nothing. Only the switch to foreground (false) stamps
        // a time, and only on the instance still marked active.
        listener.onBackgroundStateChanged(true);
        assertEquals(0L, lastForeground(active));
        listener.onBackgroundStateChanged(false);
        assertTrue(lastForeground(active) > 0L);
        assertEquals(0L, lastForeground(inactive));
    }

    @Test
    public void firstUnlockBroadcastInitialisesInstancesAndUnregisters() {
        // A one-element array lets the factory lambda count how often it builds.
        int[] built = {0};
        ComponentRuntime runtime = new ComponentRuntime(List.of(new Component(
                Set.of(Qualified.of(String.class)), Set.of(), Set.of(),
                c -> "built " + ++built[0])));
        var users = shadowOf(context.getSystemService(UserManager.class));
        var app = shadowOf(RuntimeEnvironment.getApplication());
        Intent unlocked = new Intent(Intent.ACTION_USER_UNLOCKED);
        users.setUserUnlocked(false);
        // With the user locked, initialize builds nothing and registers an unlock receiver
        // instead.
        new AppInstance(context, "locked", runtime).initialize();
        assertEquals(0, built[0]);
        assertTrue(app.hasReceiverForIntent(unlocked));
        users.setUserUnlocked(true);
        // After unlocking, the broadcast builds the component once ("built 1"), and afterwards no
        // receiver for the intent remains.
        context.sendBroadcast(unlocked);
        ShadowLooper.idleMainLooper();
        assertEquals("built 1", runtime.get(String.class));
        assertFalse(app.hasReceiverForIntent(unlocked));
    }
}
