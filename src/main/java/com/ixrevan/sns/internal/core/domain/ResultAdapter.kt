package com.ixrevan.sns.internal.core.domain

import androidx.camera.core.impl.utils.futures.AsyncFunction
import com.google.firebase.messaging.r_2
import com.google.common.util.concurrent.ListenableFuture

/**
 * Shared callback object: [kind] selects the role. Kind 3 is an AsyncFunction handing on to the
 * AsyncFunction in [target]; kind 14 runs the queued work of the Runnable in [target].
 */
class ResultAdapter(val kind: Int, val target: Any?) : AsyncFunction<Any?, Any?>, Runnable, r_2.Reply {

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): ListenableFuture<Any?> = (target as AsyncFunction<Any?, Any?>).apply(input)

    override fun run() {
        (target as Runnable).run()
    }

    // Kinds 17, 24, 27 and 28: a Pigeon reply ([] or [code, message, details]); the callback in
    // target gets null on success, else the error.
    @Suppress("UNCHECKED_CAST")
    override fun reply(message: Any?) {
        val list = message as? List<*>
        val error = when {
            list == null -> b7.a_2("channel-error", "Unable to establish connection on channel.", "")
            list.size > 1 -> b7.a_2(list[0] as String?, list[1] as String?, list[2])
            else -> null
        }
        (target as (Any?) -> Any?).invoke(error)
    }
}
