/*
 * Stand-in for Sentry's FirstDrawDoneListener (shrunk i): runs a callback on the main thread
 * once the view has drawn its next frame.
 */
package io.sentry.android.core.internal.util

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import io.sentry.android.core.T_2

class i private constructor(private val view: View, private var callback: Runnable?) : ViewTreeObserver.OnDrawListener {
    private val handler = Handler(Looper.getMainLooper())

    override fun onDraw() {
        handler.post { view.viewTreeObserver.removeOnDrawListener(this) }
        val done = callback ?: return
        callback = null
        handler.postAtFrontOfQueue(done)
    }

    companion object {
        fun b(view: View, callback: Runnable, buildInfo: T_2) {
            view.viewTreeObserver.addOnDrawListener(i(view, callback))
        }
    }
}
