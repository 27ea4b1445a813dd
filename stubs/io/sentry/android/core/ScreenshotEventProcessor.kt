/*
 * Stand-in for Sentry's screenshot taking: a draws the activity's window into a bitmap and gives
 * the PNG bytes, or null when the activity or its window cannot be drawn.
 */
package io.sentry.android.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.ByteArrayOutputStream

open class ScreenshotEventProcessor {
    open fun a(activity: Activity): Any? {
        if (activity.isFinishing || activity.isDestroyed) return null
        val view = activity.window?.peekDecorView()?.rootView ?: return null
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, out)
        bitmap.recycle()
        return out.toByteArray()
    }
}
