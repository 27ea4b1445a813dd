/*
 * Process-wide state of the push SDK: what the app hands in (its app key, its UserReceiver and
 * its UserService) and what the modules learn at run time (network, foreground, current activity).
 */
package env;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.engagelab.privates.flutter_plugin_engagelab.UserService;

import java.util.Locale;

public final class AppEnv {
    public static volatile String currentActivity;
    public static volatile boolean isForeground;
    public static volatile boolean networkConnected;
    public static volatile int networkType;
    public static volatile String networkName;
    public static volatile String networkRadio;
    public static volatile boolean hasRemoteProcess;
    public static volatile String packageName;

    private static volatile String appKey;
    private static volatile UserReceiver userReceiver;
    private static volatile UserService userService;

    private AppEnv() {
    }

    // The app hands in its key here, or declares it as ENGAGELAB_PRIVATES_APPKEY meta-data.
    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey(Context context) {
        if (appKey == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    appKey = metaData.getString("ENGAGELAB_PRIVATES_APPKEY");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no meta-data: the key stays unset
            }
        }
        return appKey;
    }

    public static String getIdentifier(Context context) {
        return getAppKey(context);
    }

    public static void setUserReceiver(UserReceiver receiver) {
        userReceiver = receiver;
    }

    public static UserReceiver getUserReceiver(Context context) {
        return userReceiver;
    }

    public static void setUserService(UserService service) {
        userService = service;
    }

    public static UserService getUserService(Context context) {
        return userService;
    }

    public static String getCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static boolean isConnected(Context context) {
        return networkConnected;
    }
}
