/*
 * Stand-in for the EngageLab Flutter plug-in's UserService: the app's service that the SDK starts
 * on the first foreground when a remote process exists.
 */
package com.engagelab.privates.flutter_plugin_engagelab;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UserService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
