/*
 * Stand-in for Sentry's BuildInfoProvider (shrunk T_2): the device's SDK level.
 */
package io.sentry.android.core

import android.os.Build

class T_2 {
    val sdkInfoVersion: Int get() = Build.VERSION.SDK_INT
}
