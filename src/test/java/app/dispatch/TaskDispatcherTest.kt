/*
 * Drives TaskDispatcher, built from an int kind, a target and a payload, through the callback
 * methods it implements, using real or stub targets from the event store, component registry,
 * CameraX, Sentry and Firebase messaging. The same kind reaches different work depending on the
 * target and the method called, as kind 0 does across many tests. Tests run on Robolectric's
 * application and main looper, and work the dispatcher posts only shows after
 * ShadowLooper.idleMainLooper.
 */
package app.dispatch

import A1.d_2
import D4.u_2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.view.Surface
import androidx.camera.core.CameraX
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.ImmediateSurface
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.streamsharing.VirtualCameraControl
import app.callback.TextureViewSurface
import app.components.NativeBridgeHandler
import capture.FlashController
import capture.FocusController
import capture.SessionHandle
import com.google.android.gms.tasks.Task
import eventstore.EventStore
import eventstore.PersistedEvent
import futures.ProcessorRequest
import futures.ResultCallback
import io.sentry.IScopes
import io.sentry.JsonObjectReader
import io.sentry.ProfileChunk
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.Sentry
import io.sentry.SentryOptions
import io.sentry.android.core.D0_2
import io.sentry.android.core.internal.gestures.g_2
import io.sentry.protocol.SentryId
import io.sentry.r1_2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTrace
import priorities.Priority
import provider.CameraProviderImpl
import signals.OneShotEmitter
import signals.Signal
import transport.TransportTarget
import upload.Uploader
import versions.LibraryVersion
import java.io.StringReader
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class TaskDispatcherTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    private fun td(kind: Int, target: Any?, payload: Any?) = TaskDispatcher(kind, target, payload)

    /**
     * Returns null when the future succeeds and the cause of its ExecutionException when it fails;
     * any other exception escapes to the test.
     */
    private fun failure(future: java.util.concurrent.Future<*>) = try { future.get(); null } catch (e: ExecutionException) { e.cause }

    @Test
    fun eventStoreLoadsTopsUpAttachesMetadataDeletesAndCountsDrops() {
        val store = EventStore(null, null, EventStore.Config(3))
        val db = store.database()
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, NULL), (2, 'cct', 0, NULL), (3, 'cct', 1, NULL)")
        db.execSQL("INSERT INTO events VALUES (10, 1, 'high'), (20, 2, 'default'), (30, 3, 'low1'), (31, 3, 'low2')")
        db.execSQL("INSERT INTO event_metadata VALUES (1, 20, 'k', 'v')")
        val target = TransportTarget("cct", Priority.HIGHEST, null)

        @Suppress("UNCHECKED_CAST")
        val events = td(0, store, target).transform(db) as List<PersistedEvent>

        // Under Config(3) only three of the four rows come back: events 10, 20 and 30 in id order,
        // with 31 left out.
        assertEquals(listOf(10L, 20L, 30L), events.map { it.id })
        // The metadata row whose event column is 20 ends up on the second loaded event as a
        // key-to-value map.
        assertEquals(mapOf("k" to "v"), events[1].event.metadata)

        val uploader = Uploader(store, store)
        td(8, uploader, events).execute()
        // Kind 8 deletes the events it is given; an empty list must pass without error and delete
        // nothing.
        td(8, uploader, emptyList<PersistedEvent>()).execute()
        db.rawQuery("SELECT _id FROM events", null).use { assertTrue(it.moveToNext()); assertEquals(31L, it.getLong(0)); assertFalse(it.moveToNext()) }

        td(9, uploader, hashMapOf("src" to 2)).execute()
        // Kind 9 records a drop count per source; two calls for "src" with 2 and 3 merge into one
        // row whose count is 2 + 3 = 5.
        td(9, uploader, hashMapOf("src" to 3)).execute()
        db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", null).use {
            assertTrue(it.moveToNext())
            assertEquals(listOf("src", "5", "5"), listOf(it.getString(0), it.getString(1), it.getString(2)))
            assertFalse(it.moveToNext())
        }
    }

    @Test
    fun componentsGiveLibraryVersionsOrRunTheFactoryInATrace() {
        // Stub container: any single lookup returns the application and any set lookup is empty.
        val container = object : d_2 {
            @Suppress("UNCHECKED_CAST")
            override fun <T> d(q: u_2<T>): T = app as T
            override fun <T> b(q: u_2<T>): Set<T> = emptySet()
        }
        val pm = shadowOf(app.packageManager)
        pm.setSystemFeature("android.hardware.type.watch", true)
        app.packageManager.setInstallerPackageName(app.packageName, "store app/x")
        // NativeBridgeHandler(0..3) picks which device value the kind-5 component reports, each
        // wrapped in a LibraryVersion named by the target "lib".
        val versions = (0..3).map { td(5, "lib", NativeBridgeHandler(it)).d(container) as LibraryVersion }
        // The installer name "store app/x" comes back as "store_app_x", with the space and slash
        // turned into underscores.
        assertEquals(listOf(app.applicationInfo.targetSdkVersion.toString(), app.applicationInfo.minSdkVersion.toString(),
            "watch", "store_app_x"), versions.map { it.b })
        assertEquals("lib", versions[0].a)

        var inside: List<String> = emptyList()
        // The factory snapshots the open trace sections while it runs, then resolves Context
        // through the container.
        val component = D4.b_2<Any>("c", null, null, 0, 0, { c -> inside = ShadowTrace.getCurrentSections().toList(); c.get(Context::class.java) }, null)
        assertSame(app, td(6, "fire-core", component).d(container))
        // Kind 6 runs the factory inside a trace section named after the target and closes it once
        // the factory returns.
        assertEquals(listOf("fire-core"), inside)
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
    }

    @Test
    fun completersAreSettledByTheirCameraWork() {
        val cameraX = CameraX()
        val init = ResultCallback()
        // Kind 1 returns a fixed label and settles the completer only when CameraX's initialize
        // future completes, with the CameraX instance as value.
        assertEquals("ProcessCameraProvider-initializeCameraX", td(1, CameraProviderImpl(), cameraX).attachCompleter(init))
        assertFalse(init.isDone)
        cameraX.initializeFuture.complete(null)
        assertSame(cameraX, init.get())

        val builder = SessionConfig.Builder()
        val stream = ResultCallback()
        val label = td(2, video.VideoOutputUseCase(), builder).attachCompleter(stream)
        // This label embeds the completer's hashCode in hex, so it differs per completer.
        assertEquals("androidx.camera.video.VideoCapture.streamUpdate[0x%x]".format(stream.hashCode()), label)
        builder.repeatingCallbacks[0].onCaptureCompleted(CameraCaptureResult(builder.tags))
        assertTrue(stream.isDone)
        ShadowLooper.idleMainLooper()
        // The repeating callback settles the completer at once, but its removal from the builder
        // is posted and only shows after the main looper idles.
        assertTrue(builder.repeatingCallbacks.isEmpty())

        val callbacks = ArrayList<CameraCaptureCallback>()
        // Stub that just keeps registered callbacks in a list, so the test can fire them by hand.
        val info = object : CameraInfoInternal {
            override fun addSessionCaptureCallback(e: java.util.concurrent.Executor, c: CameraCaptureCallback) { callbacks.add(c) }
            override fun removeSessionCaptureCallback(c: CameraCaptureCallback) { callbacks.remove(c) }
        }
        val waited = ArrayList<Any>()
        val capture = ResultCallback()
        assertEquals("waitForCaptureResult", td(3, info, waited).attachCompleter(capture))
        val result = CameraCaptureResult(emptyMap())
        callbacks[0].onCaptureCompleted(result)
        assertSame(result, capture.get())
        // After the first result the callback unregisters itself, and the payload list gets
        // exactly one entry.
        assertTrue(callbacks.isEmpty() && waited.size == 1)

        val owner = TextureViewSurface().apply { surfaceRequest = SurfaceRequest() }
        val surface = Surface(SurfaceTexture(0))
        val provided = ResultCallback()
        td(4, owner, surface).attachCompleter(provided)
        assertSame(surface, owner.surfaceRequest.surface)
        owner.surfaceRequest.close()
        // Kind 4 hands the surface to the pending request; the completer settles with the
        // request's result once the request is closed.
        assertEquals(SurfaceRequest.Result.RESULT_SURFACE_USED_SUCCESSFULLY, (provided.get() as SurfaceRequest.Result).code)

        val flash = FlashController(ScheduledThreadPoolExecutor(1))
        val ref = AtomicReference<Any>()
        val flashDone = ResultCallback()
        assertEquals("OnScreenFlashStart", td(24, flash, ref).attachCompleter(flashDone))
        // Kind 24 posts the flash start, so nothing is done until the main looper runs; the
        // reference then holds the completer.
        assertFalse(flashDone.isDone)
        ShadowLooper.idleMainLooper()
        assertTrue(flash.flashing && flashDone.isDone && ref.get() === flashDone)

        // The executor runs each task inline, so the focus completer is already settled when
        // attachCompleter returns.
        val focus = FocusController { it.run() }
        val action = FocusMeteringAction()
        val focused = ResultCallback()
        assertEquals("startFocusAndMetering", td(0, focus, action).attachCompleter(focused))
        assertSame(action, focused.get())
        assertSame(action, focus.action)
    }

    @Test
    fun applyChainsCameraFutures() {
        val control = VirtualCameraControl()
        // Kind 10 submits the payload list to the camera control and the returned future yields
        // the same list.
        assertEquals(listOf("c1"), td(10, control, listOf("c1")).apply(null).get())
        assertEquals(listOf("c1"), control.submitted)

        val handle = SessionHandle()
        val immediate = ImmediateSurface(null)
        // Kind 23 closes the immediate surface and the future yields true.
        assertEquals(true, td(23, handle, immediate).apply(null).get())
        assertTrue(immediate.closed)

        val surfaces = arrayListOf(DeferrableSurface(), DeferrableSurface())
        val session = capture.CaptureSessionBase()
        // An empty list against two deferrable surfaces fails with IllegalArgumentException.
        assertTrue(failure(td(0, session, surfaces).apply(emptyList<Surface>())) is IllegalArgumentException)
        val s = Surface(SurfaceTexture(0))
        // A null at index 1 fails with SurfaceClosedException naming the deferrable surface at
        // that same index.
        val closed = failure(td(0, session, surfaces).apply(listOf(s, null))) as DeferrableSurface.SurfaceClosedException
        assertSame(surfaces[1], closed.surface)
        assertEquals(listOf(s, s), td(0, session, surfaces).apply(listOf(s, s)).get())
    }

    @Test
    fun flashRequestTimesOutAfterThreeSecondsWithNullAndIsCancelled() {
        val request = ProcessorRequest()
        val timed = td(25, FlashController(ScheduledThreadPoolExecutor(1)), request).apply(null)
        // The timed future completes with null within the four-second wait, and the wrapped
        // request ends cancelled rather than completed.
        assertNull(timed.get(4, TimeUnit.SECONDS))
        assertTrue(runCatching { request.get(1, TimeUnit.SECONDS) }.exceptionOrNull() is java.util.concurrent.CancellationException)
    }

    @Test
    fun optionMatcherCopiesTheOptionWithItsPriority() {
        val option = Config.Option<Any?>("camerax.core.imageOutput.targetRotation")
        val source = MutableOptionsBundle().apply { insertOption(option, Config.OptionPriority.REQUIRED, 90) }
        val holder = ConfigHolder()
        // Kind 0 with a config holder copies the matched option into the holder's config, keeping
        // its REQUIRED priority, and returns true.
        assertTrue(td(0, holder, source).onOptionMatched(option))
        assertEquals(90, holder.config.retrieveOption(option))
        assertEquals(Config.OptionPriority.REQUIRED, holder.config.getOptionPriority(option))
    }

    @Test
    fun sentryBaggageIsWrittenOncePerContext() {
        val scope = Scope()
        // The public key comes from the DSN's user part "pub" and the org id 42 from its host
        // prefix "o42".
        val options = SentryOptions().apply { dsn = "https://pub@o42.ingest.example/1"; release = "1.0"; environment = "prod" }
        val pc = PropagationContext()
        td(0, scope, options).accept(pc)
        // Keys with no value, transaction and sampled, are still present with null.
        assertEquals(mapOf("sentry-trace_id" to scope.propagationContext.a.toString(), "sentry-public_key" to "pub",
            "sentry-release" to "1.0", "sentry-environment" to "prod", "sentry-org_id" to "42",
            "sentry-transaction" to null, "sentry-sampled" to null), pc.e.keyValues)
        assertFalse(pc.e.f)
        scope.replayId = SentryId()
        td(0, scope, options).accept(pc)
        // A second accept on the same context leaves its baggage as it was, so the replay id set
        // in between is not added.
        assertFalse(pc.e.keyValues.containsKey("sentry-replay_id"))
        val next = PropagationContext()
        td(0, scope, options).accept(next)
        // A fresh context does pick up the current replay id.
        assertEquals(scope.replayId.toString(), next.e.keyValues["sentry-replay_id"])
    }

    @Test
    fun transactionIsClearedOnlyForTheSameInstance() {
        val tracer = r1_2()
        val gesture = g_2().apply { e = r1_2() }
        // Kinds 16 and 17 on the tracer and kind 0 on the gesture target each clear the scope's
        // transaction only when it is the very instance the target holds.
        for ((kind, target, bound) in listOf(Triple(16, tracer, tracer), Triple(17, tracer, tracer), Triple(0, gesture, gesture.e))) {
            val scope = Scope().apply { transaction = bound }
            scope.withTransaction(td(kind, target, scope))
            assertNull(scope.transaction)
            val other = Scope().apply { transaction = r1_2() }
            other.withTransaction(td(kind, target, other))
            assertTrue(other.transaction != null)
        }
        // Only checks that a scope with no transaction, given a dispatcher built for another
        // scope, does not throw.
        Scope().withTransaction(td(16, tracer, Scope()))
    }

    @Test
    fun scopeCallbacksBindTheTransactionOrSetTheFlutterContext() {
        val gesture = g_2()
        val tx = r1_2()
        val scope = Scope()
        td(19, gesture, tx).run(scope)
        // Kind 19 binds the payload as the scope's transaction and also makes it reachable from
        // the target.
        assertSame(tx, scope.transaction)
        assertSame(tx, gesture.e)
        td(19, g_2(), r1_2()).run(scope)
        // Once the scope holds a transaction, a second bind leaves it in place.
        assertSame(tx, scope.transaction)

        // Kind 7 stores the payload as a context under the target's name; a null payload still
        // creates the "flutter" key.
        td(7, "flutter", null).run(scope)
        td(7, "app", mapOf("name" to "x")).run(scope)
        assertTrue(scope.contexts.containsKey("flutter"))
        assertEquals(mapOf("name" to "x"), scope.contexts["app"])
    }

    @Test
    fun shakeActsOnlyWhenShakeFeedbackIsDisabled() {
        val options = SentryOptions()
        // Sentry's global scopes are swapped for a stub so the tracker reads these options.
        Sentry.setCurrentScopes(object : IScopes {
            override fun getOptions() = options
            override fun captureProfileChunk(chunk: ProfileChunk) {}
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tracker = D0_2()
        td(0, tracker, WeakReference(activity)).c()
        // With shake feedback off the activity is tracked; once onShakeEnabled is true, a fresh
        // tracker tracks nothing.
        assertTrue(activity in tracker.tracked)
        options.feedbackOptions.x.onShakeEnabled = true
        val other = D0_2()
        td(0, other, WeakReference(activity)).c()
        assertTrue(other.tracked.isEmpty())
    }

    @Test
    fun jsonNumbersSignalsDeduplicatorAndIntentService() {
        fun number(text: String) = td(0, json.JsonNumberReader(), JsonObjectReader(StringReader(text))).e()
        // A whole-valued number comes back as an Int, while "3.5" and "1e10" come back as doubles.
        assertEquals(3, number("3.0"))
        assertEquals(3.5, number("3.5"))
        assertEquals(1e10, number("1e10"))

        val emitter = OneShotEmitter()
        val got = ArrayList<Signal>()
        val listener = object : listeners.SignalListener { override fun onSignal(signal: Signal) { got.add(signal) } }
        td(0, emitter, listener).f(Signal())
        emitter.pending.set(true)
        td(0, emitter, listener).f(Signal())
        td(0, emitter, listener).f(Signal())
        // Three signals, with pending set before the second, deliver only one to the listener.
        assertEquals(1, got.size)

        val dedup = com.google.firebase.messaging.j().apply { b["token"] = "pending" }
        val task = object : Task<Any>() {}
        // then returns the task unchanged and removes the pending entry under "token".
        assertSame(task, td(0, dedup, "token").then(task))
        assertTrue(dedup.b.isEmpty())

        val service = com.google.firebase.messaging.g_2()
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        td(0, service, intent).onComplete(task)
        // On task completion the service records the intent as finished.
        assertEquals(listOf(intent), service.finished)
    }
}
