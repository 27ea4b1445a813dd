package com.ixrevan.sns.internal.features.presentation.simplepicker

import signals.Signal

class a_2 {
    /** Receives a signal. */
    interface a_3 {
        fun f(hint: Signal)
    }
}
