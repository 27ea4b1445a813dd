/*
 * Stand-in for Material's CarouselLayoutManager: n0 drops the computed keylines and asks the
 * carousel's view for a new layout.
 */
package com.google.android.material.carousel

import android.view.View

class CarouselLayoutManager(private val view: View) {
    var keylinesValid = true

    fun n0() {
        keylinesValid = false
        view.requestLayout()
    }
}
