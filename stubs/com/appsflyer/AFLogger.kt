/*
 * Stand-in for AppsFlyer's AFLogger: c logs the message its builder makes from the tag.
 */
package com.appsflyer

import android.util.Log

object AFLogger {
    private const val TAG = "AppsFlyer_"

    @Suppress("UNCHECKED_CAST")
    fun c(message: Function1<*, *>) {
        Log.d(TAG, (message as (String) -> Any?).invoke(TAG).toString())
    }
}
