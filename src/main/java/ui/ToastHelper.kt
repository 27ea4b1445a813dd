package ui

import android.widget.Toast

/**
 * The custom toasts the bridge shows, so a new one can cancel those still showing.
 */
object ToastHelper {
    val toasts: MutableList<Toast> = ArrayList()
}
