/*
 * Declares a nested listener interface with one method that takes a Signal.
 */
package com.ixrevan.sns.internal.features.presentation.simplepicker

import signals.Signal

class SimplePicker {
    /** Receives a signal. */
    interface HintListener {
        fun f(hint: Signal)
    }
}
