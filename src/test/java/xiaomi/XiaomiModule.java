/*
 * Answers only event code 3101 under a single event name, and counts each main event it handles in
 * a static field.
 */
package xiaomi;

import android.content.Context;
import android.os.Bundle;

import module.BaseInAppReceiver;

// Test host: the Xiaomi vendor module (xiaomi aar) that PlatformBusiness.registerXiaomi loads.
public class XiaomiModule extends BaseInAppReceiver {
    /**
     * Static, so the count carries over between tests unless something resets it.
     */
    public static int started;

    @Override
    public String[] getEventNames() {
        return new String[]{"ENGAGELAB-PRIVATES-XIAOMI"};
    }

    @Override
    public boolean acceptsEvent(int what) {
        return what == 3101;
    }

    @Override
    public void handleMainEvent(Context context, Bundle bundle, int what) {
        started++;
    }
}
