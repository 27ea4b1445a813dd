/*
 * Stand-in for Sentry Android's ActivityLifecycleIntegration: w is its shared lock/state read.
 */
package io.sentry.android.core;

public class ActivityLifecycleIntegration {
    public static final Object w = new Object();
}
