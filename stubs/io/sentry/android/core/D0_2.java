/*
 * Stand-in for Sentry Android's ActivityFramesTracker (shrunk name D0_2): a adds an activity to
 * the tracked ones.
 */
package io.sentry.android.core;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class D0_2 {
    public final Set<Activity> tracked = Collections.newSetFromMap(Collections.synchronizedMap(new WeakHashMap<Activity, Boolean>()));

    public void a(Activity activity) {
        tracked.add(activity);
    }
}
