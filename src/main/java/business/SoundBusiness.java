/*
 * State of the optional sound module (OTHSound.aar): whether it was set up for the current app
 * key, whether it is integrated, and extras to merge into its start bundle.
 */
package business;

import android.os.Bundle;

public final class SoundBusiness {
    private static final SoundBusiness INSTANCE = new SoundBusiness();

    public boolean initialized;
    public boolean integrated;
    public String appKey;
    public Bundle cachedExtras;

    public static SoundBusiness getInstance() {
        return INSTANCE;
    }
}
