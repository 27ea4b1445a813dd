/*
 * Stand-in for the instance manager's removeStrongReference result callback: a failed removal of
 * the id is logged. It gets the Pigeon error, or null on success.
 */
package app.callback

import android.util.Log

class IdCallback(val kind: Int, val id: Long) : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? {
        if (error != null) {
            Log.e("PigeonInstanceManager", "Failed to remove Dart strong reference with identifier: $id")
        }
        return Unit
    }
}
