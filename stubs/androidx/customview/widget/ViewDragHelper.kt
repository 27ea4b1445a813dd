/*
 * Stand-in for androidx ViewDragHelper's settling: the scroller that animates a released view.
 */
package androidx.customview.widget

import android.content.Context
import android.widget.OverScroller

class ViewDragHelper(context: Context) {
    val scroller = OverScroller(context)

    // True while the settle animation still runs.
    fun continueSettling(): Boolean = scroller.computeScrollOffset()
}
