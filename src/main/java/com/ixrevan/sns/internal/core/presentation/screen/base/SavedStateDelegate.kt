/*
 * Reads a value from the saved state, storing the default there on first read so later changes to
 * a mutable default are kept in the saved state.
 */
package com.ixrevan.sns.internal.core.presentation.screen.base

import androidx.lifecycle.SavedStateHandle
import kotlin.reflect.KProperty

class SavedStateDelegate<T>(private val handle: SavedStateHandle, private val key: String, private val default: T) {
    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (key !in handle) {
            handle[key] = default
        }
        return handle.get<T>(key) as T
    }
}
