/*
 * Stand-in for Sentry's EnvelopeFileObserverIntegration: d is its lock (b locks, close unlocks),
 * c tells it was closed, b starts watching the outbox directory for envelope files.
 */
package io.sentry.android.core

import android.os.FileObserver
import android.util.Log
import io.sentry.IScopes
import io.sentry.SentryOptions
import java.io.File
import java.util.concurrent.locks.ReentrantLock

open class EnvelopeFileObserverIntegration {
    val d = Lock()
    @Volatile
    var c = false
    var observer: FileObserver? = null

    open fun b(scopes: IScopes, options: SentryOptions, path: String) {
        observer = object : FileObserver(File(path), CLOSE_WRITE or MOVED_TO) {
            override fun onEvent(event: Int, file: String?) {
                Log.d("EnvelopeFileObserver", "Envelope file ready: $file")
            }
        }.also { it.startWatching() }
    }

    class Lock : ReentrantLock(), AutoCloseable {
        fun b() = lock()

        override fun close() = unlock()
    }
}
