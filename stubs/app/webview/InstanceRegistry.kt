/*
 * Stand-in for webview_flutter's PigeonInstanceManager: ids for native instances Dart knows of.
 * A kind-23 TaskRunnable cleans up collected instances every cleanupDelay until stopped, telling
 * Dart through InstanceManagerApi.
 */
package app.webview

import android.os.Handler
import android.os.Looper
import app.channel.JsonMessageCodec
import app.channel.MessageCodec
import app.dispatch.TaskRunnable
import app.util.Holder
import messenger.BinaryMessenger
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class InstanceRegistry(val finalizationListener: Holder, val cleanupDelay: Long) {
    @Volatile
    var stopped = false
    val referenceQueue = ReferenceQueue<Any>()
    val referenceIds = HashMap<InstanceReference, Long>()
    val weakInstances = HashMap<Long, InstanceReference>()
    val strongInstances = HashMap<Long, Any>()
    private val identifiers = WeakHashMap<Any, Long>()
    private var nextId = 65536L
    val handler = Handler(Looper.getMainLooper())
    val cleanupTask: Runnable = TaskRunnable(23, this)

    init {
        handler.postDelayed(cleanupTask, cleanupDelay)
    }

    fun addHostCreatedInstance(instance: Any): Long {
        // There is no check for an instance added twice, so it gets a new id, while Pigeon's
        // manager throws IllegalArgumentException.
        val id = nextId++
        identifiers[instance] = id
        val reference = InstanceReference(instance, referenceQueue)
        weakInstances[id] = reference
        referenceIds[reference] = id
        strongInstances[id] = instance
        return id
    }

    fun getIdentifier(instance: Any?): Long? = identifiers[instance]

    fun containsInstance(instance: Any?): Boolean = identifiers.containsKey(instance)

    fun stop() {
        handler.removeCallbacks(cleanupTask)
        stopped = true
    }
}

class InstanceReference(instance: Any, queue: ReferenceQueue<Any>) : WeakReference<Any>(instance, queue)

// The Dart side's instance manager, reached over messenger.
class InstanceManagerApi(val messenger: BinaryMessenger) {
    companion object {
        /**
         * Messages are JSON text here, while Pigeon's instance manager API uses Flutter's binary
         * StandardMessageCodec.
         */
        val codec: Lazy<MessageCodec> = lazy { JsonMessageCodec() }
    }
}
