/*
 * Groups many unrelated one-method callbacks into a single class. The constructor stores an
 * integer kind and two captured values, and each interface method casts target and payload to the
 * types its body needs. Methods with several bodies branch on kind inside a when, and the else
 * branch takes every kind not listed, so if the kind does not match the captured values the first
 * cast throws ClassCastException. Callers pick which method runs, and no state exists beyond the
 * three constructor values, which are set once. The bodies cover camera futures, event-store
 * queries and deletes, tracing scopes, and component factories.
 */
package app.dispatch

import startup.CameraXInitializer

import video.StreamUpdateCallback
import video.StreamUpdateCleanup
import video.TransactionCallback
import video.VideoOutputUseCase

import preview.CaptureResultCallback
import preview.CaptureResultWaiter
import app.callback.TextureViewSurface

import futures.CompleterResolver
import futures.ProcessorRequest
import futures.ResultCallback

import upload.Uploader

import eventstore.EventStore
import eventstore.Metadata
import eventstore.PersistedEvent
import eventstore.StoreFunction

import transport.TransportTarget

import priorities.Priority

import reasons.DropReason

import D4.b_2 as Component
import D4.e_2 as ComponentFactory

import A1.d_2 as ComponentContainer

import versions.LibraryVersion

import app.components.NativeBridgeHandler

import json.JsonNumberReader

import signals.OneShotEmitter
import signals.Signal
import signals.UiAction

import listeners.SignalListener


import tasks.CompletionListener
import tasks.TaskContinuation

import guard.GuardedBlock

import consumers.SurfaceResultConsumer

import callbacks.InitCallback

import provider.CameraProviderImpl

import com.google.common.util.concurrent.ListenableFuture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Trace
import android.view.Surface

import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraX
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.Logger
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.ImmediateSurface
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.FutureChain
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.streamsharing.VirtualCameraControl

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar

import io.sentry.H_2
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.JsonObjectReader
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryOptions
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.D0_2
import io.sentry.android.core.x0_2
import io.sentry.android.replay.screenshot.e_2
import io.sentry.flutter.SentryFlutterPlugin
import io.sentry.protocol.SentryId
import io.sentry.r1_2

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import capture.CaptureSessionBase
import capture.FlashController
import capture.FocusController
import capture.SessionHandle

/**
 * Shared callback object: [kind] selects which body runs, [target] and [payload] are its captured values.
 */
class TaskDispatcher(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : CompleterResolver,
    Config.OptionMatcher,
    ComponentFactory,
    GuardedBlock,
    StoreFunction,
    CompletionListener,
    H_2,
    x0_2,
    AsyncFunction<Any?, Any?>,
    TaskContinuation,
    com.ixrevan.sns.internal.features.presentation.simplepicker.SimplePicker.HintListener,
    Scope.IWithTransaction,
    Scope.IWithPropagationContext,
    ScopeCallback {

    /**
     * Fixes kind at 3, the capture-result wait, with cameraInfo as target and the callbacks list
     * as payload; waiter is accepted but not stored.
     */
    constructor(waiter: CaptureResultWaiter, cameraInfo: CameraInfo, callbacks: ArrayList<*>) : this(3, cameraInfo, callbacks)

    // Async attach / schedule ----------------------------------------------------------------

    override fun attachCompleter(completer: ResultCallback): Any {
        // Every branch arranges for completer to be settled later and returns a label string
        // naming the operation; the label is returned at once, before any of that work finishes.
        return when (kind) {
            1 -> {
                val that = target as CameraProviderImpl
                val cameraX = payload as CameraX
                // The chain is built while holding the provider's lock, so reading and extending
                // pendingFuture cannot interleave with other code that holds the same lock.
                synchronized(that.lock) {
                    // Waits for pendingFuture, then runs the CameraX initializer asynchronously;
                    // directExecutor runs each stage on the thread that completed the previous
                    // one.
                    val f = FutureChain
                        .from(that.pendingFuture)
                        .transformAsync(
                            com.ixrevan.sns.internal.core.domain.ResultAdapter(3, CameraXInitializer(2, cameraX)),
                            CameraXExecutors.directExecutor(),
                        )
                    // InitCallback gets the chained future's outcome together with completer and
                    // cameraX, so completer is settled only after both stages end.
                    Futures.addCallback(
                        f,
                        InitCallback(2, completer, cameraX),
                        CameraXExecutors.directExecutor(),
                    )
                }
                "ProcessCameraProvider-initializeCameraX"
            }
            2 -> {
                val that = target as VideoOutputUseCase
                // The completer's hash code is both the session tag value and part of the returned
                // label, which lets the two be matched.
                val debugId = completer.hashCode()
                val sessionConfigBuilder = payload as SessionConfig.Builder
                sessionConfigBuilder.addTag(
                    "androidx.camera.video.VideoCapture.streamUpdate",
                    debugId,
                )
                // The repeating capture callback and the cleanup listener share this single flag.
                val completed = AtomicBoolean(false)
                val captureCallback = StreamUpdateCallback(completed, completer, sessionConfigBuilder)
                // The cleanup listener is registered before the capture callback is added to the
                // builder, and it runs on directExecutor when completer finishes.
                completer.addListener(
                    StreamUpdateCleanup(completed, sessionConfigBuilder, captureCallback, 2),
                    CameraXExecutors.directExecutor(),
                )
                sessionConfigBuilder.addRepeatingCameraCaptureCallback(captureCallback)
                // Example: a hash code of 255 gives the label
                // androidx.camera.video.VideoCapture.streamUpdate[0xff].
                String.format(
                    "%s[0x%x]",
                    "androidx.camera.video.VideoCapture.streamUpdate",
                    completer.hashCode(),
                )
            }
            3 -> {
                val that = target as CameraInfo
                // The new callback is appended to the caller's list in payload and also registered
                // on the camera, so the caller keeps a reference to it.
                val cameraCaptureCallback = CaptureResultCallback(completer, that)
                (payload as ArrayList<Any>).add(cameraCaptureCallback)
                (that as CameraInfoInternal).addSessionCaptureCallback(
                    CameraXExecutors.directExecutor(),
                    cameraCaptureCallback,
                )
                "waitForCaptureResult"
            }
            4 -> {
                val that = target as TextureViewSurface
                Logger.d("TextureViewImpl", "Surface set on Preview.")
                // The Surface in payload goes to the stored request, and a SurfaceResultConsumer
                // wrapping completer receives the result on directExecutor.
                val request = that.surfaceRequest
                request.provideSurface(
                    payload as Surface,
                    CameraXExecutors.directExecutor(),
                    SurfaceResultConsumer(4, completer),
                )
                "provideSurface[request=${that.surfaceRequest} surface=${payload}]"
            }
            24 -> {
                val that = target as FlashController
                // Flash start is posted to the main thread, carrying the controller, payload's
                // AtomicReference and completer.
                CameraXExecutors.mainThreadExecutor()
                    .execute(e_2(that, payload as AtomicReference<*>, completer, 2))
                "OnScreenFlashStart"
            }
            else -> {
                // Any kind not listed above lands here, so target must be a FocusController and
                // payload a FocusMeteringAction; the work runs on the controller's executor.
                val that = target as FocusController
                that.executor.execute(
                    e_2(
                        that,
                        completer,
                        payload as FocusMeteringAction,
                        3,
                    ),
                )
                "startFocusAndMetering"
            }
        }
    }

    // Generic dispatch -----------------------------------------------------------------------

    override fun accept(propagationContext: PropagationContext) {
        // Runs only while baggage.f is true and sets it false at the end, so a second call on the
        // same context adds nothing.
        val baggage = propagationContext.e
        if (baggage.f) {
            val scope = target as IScope
            val pc = scope.propagationContext
            val replayId = scope.replayId
            // Values are written under sentry- keys, taken from the scope in target and the
            // options in payload.
            baggage.d("sentry-trace_id", pc.a.toString())
            val options = payload as SentryOptions
            baggage.d("sentry-public_key", options.retrieveParsedDsn().b)
            baggage.d("sentry-release", options.release)
            baggage.d("sentry-environment", options.environment)
            // The replay id is written only when it differs from SentryId.EMPTY_ID.
            if (!SentryId.EMPTY_ID.equals(replayId)) {
                baggage.d("sentry-replay_id", replayId.toString())
            }
            baggage.d("sentry-org_id", options.effectiveOrgId)
            // Transaction and sampled are written as null.
            baggage.d("sentry-transaction", null)
            if (baggage.f) {
                baggage.c = null
            }
            baggage.d("sentry-sampled", null)
            baggage.f = false
        }
    }

    /**
     * Loads up to loadBatchSize events for the target's own priority, tops up from the other
     * priorities in Priority.values() order, then attaches metadata rows. Example: batch size 10
     * and 4 events loaded ask the next priority for 6; if that returns 6, remaining is 0 and the
     * loop stops.
     */
    override fun transform(o: Any?): Any? {
        val database = o as SQLiteDatabase
        val store = target as EventStore
        val config = store.config
        val batchSize = config.loadBatchSize
        val eventTarget = payload as TransportTarget
        val events = store.loadEvents(database, eventTarget, batchSize)
        for (priority in Priority.values()) {
            if (priority != eventTarget.priority) {
                val remaining = config.loadBatchSize - events.size
                // Stops once the batch is full, so later priorities are never queried.
                if (remaining <= 0) {
                    break
                }
                val builder = TransportTarget.builder()
                builder.setName(eventTarget.name)
                if (priority == null) {
                    throw NullPointerException("Null priority")
                }
                builder.priority = priority
                builder.extras = eventTarget.extras
                events.addAll(store.loadEvents(database, builder.build(), remaining))
            }
        }
        // Metadata rows are grouped per event id in a set.
        val metadataByEvent = HashMap<Long, MutableSet<Metadata>>()
        // Example: ids 3, 7, 9 give event_id IN (3,7,9); with no events the text is event_id IN
        // ().
        val selection = StringBuilder("event_id IN (")
        for (index in 0 until events.size) {
            selection.append(events[index].id)
            if (index < events.size - 1) {
                selection.append(',')
            }
        }
        selection.append(')')
        val cursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            selection.toString(),
            null,
            null,
            null,
            null,
        )
        // The cursor is closed in finally, so it is released even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var set = metadataByEvent[eventId]
                if (set == null) {
                    set = HashSet()
                    metadataByEvent[eventId] = set
                }
                set.add(Metadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        // The list iterator replaces entries in place, keeping their order; events without
        // metadata stay as loaded.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val persisted = iterator.next()
            if (!metadataByEvent.containsKey(persisted.id)) {
                continue
            }
            val eventBuilder = persisted.event.toBuilder()
            val id = persisted.id
            for (metadata in metadataByEvent[id]!!) {
                eventBuilder.addMetadata(metadata.name, metadata.value)
            }
            val rebuilt = eventBuilder.build()
            // The rebuilt event keeps the original id and target.
            iterator.set(PersistedEvent(id, persisted.target, rebuilt))
        }
        return events
    }

    /**
     * Does anything only when isOnShakeEnabled returns false.
     */
    override fun c() {
        val activityFramesTracker = target as D0_2
        if (!Sentry.getCurrentScopes().options.feedbackOptions.x.isOnShakeEnabled()) {
            (payload as WeakReference<Activity>).get().let { activity ->
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    activity.runOnUiThread(
                        UiAction(26, activityFramesTracker, activity),
                    )
                }
            }
        }
    }

    /**
     * Clears the transaction of the scope in payload only when the given transaction is the same
     * instance as target (kinds 16 and 17) or target.e (any other kind); the test is identity, not
     * equals.
     */
    override fun accept(transaction: ITransaction?) {
        val scope = payload
        val that = target
        when (kind) {
            16 -> {
                that as r1_2
                if (transaction === that) (scope as IScope).clearTransaction()
            }
            17 -> {
                ActivityLifecycleIntegration.w.let {
                    that as ITransaction
                    if (transaction === that) (scope as IScope).clearTransaction()
                }
            }
            else -> {
                that as io.sentry.android.core.internal.gestures.g_2
                if (transaction === that.e) (scope as IScope).clearTransaction()
            }
        }
    }

    override fun apply(input: Any?): ListenableFuture<Any?> {
        return when (kind) {
            10 -> {
                val capabilities = payload as List<*>
                VirtualCameraControl.a(target as VirtualCameraControl, capabilities, input as Void?)
            }
            23 -> {
                // Closes the session handle and then the surface in payload before releasing the
                // handle; whatever release() returns becomes the result.
                val that = target as SessionHandle
                that.close()
                (payload as ImmediateSurface).close()
                that.release()
            }
            25 -> {
                val that = target as FlashController
                // Three seconds becomes 3000 ms, the timeout given to makeTimeoutFuture with the
                // controller's scheduler and the request in payload.
                val timeout = TimeUnit.SECONDS.toMillis(3)
                Futures.makeTimeoutFuture(
                    timeout,
                    that.scheduler,
                    null,
                    true,
                    payload as ProcessorRequest,
                )
            }
            else -> {
                val list = input as List<Surface?>
                val that = target as CaptureSessionBase
                Logger.d("SyncCaptureSessionBase", "[$that] getSurface done with results: $list")
                // An empty list fails. A null entry fails naming the deferrable surface at the
                // same index in payload, so payload must line up index for index with list.
                // Example: [s0, null, s2] reports payload[1], and only the first null is reported.
                when {
                    list.isEmpty() -> Futures.immediateFailedFuture(
                        IllegalArgumentException("Unable to open capture session without surfaces"),
                    )
                    list.contains(null) -> {
                        val nullIndex = list.indexOf(null)
                        Futures.immediateFailedFuture(
                            DeferrableSurface.SurfaceClosedException(
                                "Surface closed",
                                (payload as ArrayList<DeferrableSurface>)[nullIndex],
                            ),
                        )
                    }
                    else -> Futures.immediateFuture(list)
                }
            }
        }
    }

    /**
     * Passes the Intent in payload to target when the task completes, without checking whether the
     * task succeeded.
     */
    override fun onComplete(task: Task<*>) {
        (target as com.google.firebase.messaging.g_2).a(payload as Intent)
    }

    override fun execute(): Any? {
        when (kind) {
            // Deletes the stored rows for the events in payload; an empty iterable skips the
            // statement, so no empty IN list is ever run.
            8 -> {
                val eventStore = (target as Uploader).eventStore as EventStore
                @Suppress("UNCHECKED_CAST")
                val sentEvents = payload as Iterable<PersistedEvent>
                if (sentEvents.iterator().hasNext()) {
                    eventStore.database().compileStatement("DELETE FROM events WHERE _id in ${EventStore.inClause(sentEvents)}").execute()
                }
            }
            else -> {
                // Any other kind records a dropped-event count for each map entry: the Int value
                // is widened to Long and the key is passed as a String.
                val that = target as Uploader
                for (entry in (payload as HashMap<*, *>).entries) {
                    (that.clientStore as EventStore).recordDroppedEvent(
                        (entry.value as Int).toLong(),
                        DropReason.INVALID_PAYLOD,
                        entry.key as String,
                    )
                }
            }
        }
        // Both kinds return null.
        return null
    }

    override fun d(container: ComponentContainer): Any {
        return when (kind) {
            5 -> {
                val context = container.get(Context::class.java) as Context
                // Mode 0 uses targetSdkVersion, 1 uses minSdkVersion, 2 gives a device type, and
                // any other mode gives the installer package passed through
                // FirebaseCommonRegistrar.a, or an empty string when there is none.
                val version = when ((payload as NativeBridgeHandler).index) {
                    0 -> context.applicationInfo?.targetSdkVersion?.toString() ?: ""
                    1 -> context.applicationInfo?.minSdkVersion?.toString() ?: ""
                    2 -> when {
                        // The first match wins, so a device that reports both the television and
                        // watch features gives "tv"; embedded is checked only on API 26 and above.
                        context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                        context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                        context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                        else -> ""
                    }
                    else -> context.packageManager.getInstallerPackageName(context.packageName)?.let(FirebaseCommonRegistrar::a).orEmpty()
                }
                LibraryVersion(target as String, version)
            }
            else -> {
                val tag = target as String
                val that = payload as Component<*>
                // The trace section named by tag wraps the factory call, and endSection runs in
                // finally so begin and end stay paired even if create throws.
                return try {
                    Trace.beginSection(tag)
                    that.f.d(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Returns an Int when the double from payload's K() converts to Int and back unchanged,
     * otherwise the Double. Example: 3.0 gives 3 and 3.5 stays 3.5; 1e10 saturates to 2147483647,
     * which does not equal 1e10, so the Double is kept.
     */
    override fun e(): Any = (target as JsonNumberReader).let { val double = (payload as JsonObjectReader).K(); double.toInt().let { int -> if (int.toDouble() == double) int else double } }

    override fun f(hint: Signal) {
        val listener = payload as SignalListener
        val emitter = target as OneShotEmitter
        // compareAndSet lets only one caller turn pending from true to false, so the listener gets
        // at most one signal per time pending is set.
        if (emitter.pending.compareAndSet(true, false)) listener.onSignal(hint)
    }

    override fun onOptionMatched(matchedOption: Config.Option<*>): Boolean {
        val config = (target as ConfigHolder).config
        @Suppress("UNCHECKED_CAST")
        val option = matchedOption as Config.Option<Any?>
        // Copies each matched option from the config in payload into target's config, keeping its
        // original priority.
        config.insertOption(
            option,
            (payload as Config).getOptionPriority(option),
            (payload as Config).retrieveOption(option),
        )
        return true
    }

    override fun then(task: Task<*>): Any? {
        val that = target as com.google.firebase.messaging.j
        // Removes payload's key from the map in target.b while holding target's lock, then returns
        // the given task unchanged.
        synchronized(that) {
            that.b.remove(payload as String)
            return task
        }
    }

    override fun run(scope: IScope) {
        when (kind) {
            // Kind 19 runs a TransactionCallback of kind 13 against the scope's transaction,
            // passing the gesture object in target and the transaction in payload.
            19 -> (target as io.sentry.android.core.internal.gestures.g_2).let {
                scope.withTransaction(
                    TransactionCallback(
                        it,
                        scope,
                        payload as ITransaction,
                        13,
                    ),
                )
            }
            else -> SentryFlutterPlugin.b(
                target as String,
                payload,
                scope,
            )
        }
    }

}
