package com.chainup.ExChainUp

import android.app.Application
import android.content.Context

// The app's Application: it keeps the application context for the Flutter bridge.
class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        @JvmField
        var context: Context? = null
    }
}
