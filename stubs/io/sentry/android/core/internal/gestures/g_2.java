/*
 * Stand-in for Sentry Android's SentryGestureListener (shrunk name g_2): e is the active
 * transaction.
 */
package io.sentry.android.core.internal.gestures;

import io.sentry.ITransaction;

public class g_2 {
    public volatile ITransaction e;
}
