/*
 * Follows the app's activities for an AppConfig: each lifecycle step sets the config's state to
 * the step and its label to the activity's class name.
 */
package config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * It keeps only the latest step across all activities, so a callback from another activity
 * overwrites the one before it.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Step codes 1 to 6 follow lifecycle order; 0, the int default of state, means no callback has
     * come yet.
     */
    public static final int CREATED = 1;
    public static final int STARTED = 2;
    public static final int RESUMED = 3;
    public static final int PAUSED = 4;
    public static final int STOPPED = 5;
    public static final int DESTROYED = 6;

    private final AppConfig config;

    public ActivityTracker(AppConfig config) {
        this.config = config;
    }

    /**
     * label is written before state, and both fields are volatile, so a thread that reads state
     * and then label sees a label at least as new as that step.
     */
    private void track(Activity activity, int step) {
        config.label = activity.getClass().getName();
        config.state = step;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        track(activity, CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        track(activity, STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        track(activity, RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        track(activity, PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        track(activity, STOPPED);
    }

    /**
     * Saving instance state counts as no step, so config is left as it is.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        track(activity, DESTROYED);
    }
}
