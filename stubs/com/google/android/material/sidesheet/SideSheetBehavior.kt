/*
 * Stand-in for Material's SideSheetBehavior: i is the sheet state, j the drag helper.
 */
package com.google.android.material.sidesheet

import android.view.View
import androidx.customview.widget.ViewDragHelper

class SideSheetBehavior<V : View> {
    var i = STATE_HIDDEN
    var j: ViewDragHelper? = null

    fun setStateInternal(state: Int) {
        i = state
    }

    companion object {
        const val STATE_SETTLING = 2
        const val STATE_EXPANDED = 3
        const val STATE_HIDDEN = 5
    }
}
