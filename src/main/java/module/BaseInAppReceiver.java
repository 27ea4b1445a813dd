/*
 * Base of every SDK module that InAppNotifier routes events to. getEventNames names the module,
 * acceptsEvent filters the codes that sendToMain and sendToRemote deliver to handleMainEvent,
 * dispatch delivers to handleLifecycleEvent, and delayed sends arrive at handleFailedEvent.
 */
package module;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseInAppReceiver {

    public abstract String[] getEventNames();

    public abstract boolean acceptsEvent(int what);

    public void handleMainEvent(Context context, Bundle bundle, int what) {
    }

    public void handleLifecycleEvent(Context context, Bundle bundle, int what) {
    }

    public void handleFailedEvent(Context context, Bundle bundle, int what) {
    }

    public short getProtocolVersion() {
        return 0;
    }

    public String getSdkKey() {
        return null;
    }

    public int getChannelType() {
        return 0;
    }

    public String getSdkVersion() {
        return null;
    }

    public boolean isBusinessEnabled() {
        return true;
    }
}
