package video

import android.util.Log
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.Scope
import io.sentry.android.core.internal.gestures.g_2

/**
 * Kind 13: binds [transaction] to [scope] when none is bound yet and records it on the gesture
 * listener; otherwise leaves the bound one.
 */
class TransactionCallback(
    val listener: g_2,
    val scope: IScope,
    val transaction: ITransaction,
    val kind: Int,
) : Scope.IWithTransaction {

    override fun accept(current: ITransaction?) {
        if (current == null) {
            scope.transaction = transaction
            listener.e = transaction
        } else {
            Log.d("SentryGestureListener", "Transaction '$current' won't be bound to the Scope since there's one already.")
        }
    }
}
