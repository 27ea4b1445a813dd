/*
 * Tests TaskRunnable, a Runnable whose int kind decides what run does with its payload, together
 * with the SerialExecutor, emoji font loader and instance-registry cleanup it drives. Most checks
 * run a runnable once and read the payload's state; some step Robolectric's main looper or trace
 * shadows to see posted work and trace sections.
 */
package app.dispatch

import android.net.Uri
import android.os.Looper
import android.provider.*
import android.view.View
import androidx.camera.core.*
import androidx.camera.core.impl.*
import androidx.camera.core.processing.concurrent.*
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.*
import app.activity.*
import app.audio.AudioCapture
import app.emoji.FontMetadataLoader
import app.executor.SerialExecutor
import app.flutter.*
import app.pending.QueuedCall
import app.queue.TaskQueue
import app.session.*
import app.sidesheet.SettleTracker
import app.util.Holder
import app.video.*
import app.webview.*
import app.work.WorkDispatcher
import com.geetest.captcha.*
import com.geetest.captcha.views.GTC4WebView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.messaging.r_2
import concurrent.CameraXWrapper
import futures.ResultCallback
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import messenger.BinaryMessenger
import org.junit.Test
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
	private val app = RuntimeEnvironment.getApplication()

	@Test
	fun completersAndOnceRunnersActOnce() {
		val completer = ResultCallback()
		val holder = CallbackHolder(completer)
		// Kind 0 completes the holder's completer and clears it, so the second run finds nothing
		// to complete and must not fail.
		TaskRunnable(0, holder).run()
		TaskRunnable(0, holder).run()
		assertTrue(completer.isDone)
		assertNull(holder.completer)
		val owned = ResultCallback()
		TaskRunnable(3, CompletionOwner(owned)).run()
		assertTrue(owned.isDone)
		var runs = 0
		val runner = OnceRunner { runs++ }
		// Kind 24 goes through the OnceRunner, whose block runs a single time however often it is
		// run.
		TaskRunnable(24, runner).run()
		TaskRunnable(24, runner).run()
		assertEquals(1, runs)
	}

	@Test
	fun forwardingKindsReachTheirOwners() {
		val seen = mutableListOf<Int>()
		val carousel = CarouselLayoutManager(View(app))
		val jni = FlutterJni()
		val surfaces = CameraXWrapper()
		val completer = ResultCallback()
		val processor = DualSurfaceProcessor()
		val node = DualSurfaceProcessorNode(DualSurfaceProcessor())
		val view = GTC4WebView(app)
		val manager = e_2().apply { webView = GTC4WebView(app); listener = b0_2.a_2 { seen += 99 } }
		// mapOf keeps insertion order, so the kinds run in the order listed; 99 is added by the
		// manager's listener during the last entry.
		mapOf(2 to ResetListener { seen += 2 }, 11 to QueuedCall { seen += 11 }, 12 to ImageCapture.ScreenFlashListener { seen += 12 },
			13 to DeferredAction { seen += 13 }, 15 to CameraStateRegistry.OnOpenAvailableListener { seen += 15 },
			16 to CameraStateRegistry.OnConfigureAvailableListener { seen += 16 }, 25 to ActivityTask { seen += 25 },
			26 to { tag: String -> seen += 26; tag }, 27 to b0_2.a_2 { seen += 27 }, 9 to carousel,
			10 to FontPrefetcher(FlutterLoader(jni)), 17 to surfaces, 18 to completer, 19 to processor, 20 to node,
			28 to view, 99 to CaptchaTask(manager)).forEach { (kind, payload) -> TaskRunnable(kind, payload).run() }
		// Kinds 9, 10, 17 to 20 and 28 add nothing here; their effects are checked on the payloads
		// below.
		assertEquals(listOf(2, 11, 12, 13, 15, 16, 25, 26, 27, 99), seen)
		assertTrue(!carousel.keylinesValid && jni.defaultFontManager != null && surfaces.isCancelled && completer.isDone)
		assertTrue(processor.renderer.released && node.processor.renderer.released && shadowOf(view).wasDestroyCalled() && manager.webView == null)
	}

	@Test
	fun serialExecutorRunsOneTaskPerPassUntilEmpty() {
		val passes = ArrayDeque<Runnable>()
		// The delegate only queues each pass, letting the test run them one at a time.
		val serial = SerialExecutor { passes.add(it) }
		val order = mutableListOf<String>()
		serial.queue.addAll(listOf(Runnable { order += "a" }, Runnable { order += "b" }))
		serial.execute { order += "c" }
		while (passes.isNotEmpty()) {
			passes.removeFirst().run()
			// Each pass runs exactly one queued task: after a pass, the run count equals 3 minus
			// what is left in the queue.
			assertEquals(3 - serial.queue.size, order.size)
		}
		assertEquals(listOf("a", "b", "c"), order)
		// With running already set, the posted pass runs no task and posts no further pass.
		serial.running.set(true)
		serial.execute { order += "d" }
		passes.removeFirst().run()
		assertEquals(3, order.size)
		assertTrue(passes.isEmpty())
	}

	// A font whose "meta" table holds the four "Emji" bytes 1, 2, 3, 4.
	private fun font(): File {
		val meta = ByteBuffer.allocate(32).putInt(1).putInt(0).putInt(0).putInt(1)
			.putInt(0x456D6A69).putInt(28).putInt(4).putInt(0x01020304)
		val head = ByteBuffer.allocate(28).putInt(0x00010000).putShort(1).putShort(0).putShort(0).putShort(0)
			.putInt(0x6D657461).putInt(0).putInt(28).putInt(32)
		return File(app.cacheDir, "emoji.ttf").apply { writeBytes(head.array() + meta.array()) }
	}

	private fun loadFont(uri: Uri, code: Int): Any? {
		val helper = object : FontMetadataLoader.FontProviderHelper() {
			// Fake provider result: one font at the given URI whose result code is the caller's
			// code.
			override fun fetchFonts(context: android.content.Context, request: FontRequest) = FontsContract.FontFamilyResult(
				FontsContract.FontFamilyResult.STATUS_OK, arrayOf(FontsContract.FontInfo(uri, 0, null, 400, false, code)))
		}
		val loader = FontMetadataLoader(app, helper, FontRequest("fonts", "pkg", "emoji"))
		var result: Any? = null
		// Runnable::run makes the load finish inline, so result is set by the time load returns.
		loader.load(object : FontMetadataLoader.LoaderCallback {
			override fun onLoaded(repo: r_2) { result = repo }
			override fun onFailed(error: Throwable) { result = error.message }
		}, Runnable::run)
		// After success or failure the loader drops its callback and leaves no trace section open.
		assertNull(loader.callback)
		assertTrue(ShadowTrace.getCurrentSections().isEmpty())
		return result
	}

	@Test
	fun emojiFontLoadsMetadataOrFails() {
		val repo = loadFont(Uri.fromFile(font()), 0) as r_2
		assertEquals(0x01020304, repo.metadata!!.getInt(0))
		assertNotNull(repo.typeface)
		assertTrue(ShadowTrace.getPreviousSections().contains("EmojiCompat.MetadataRepo.create"))
		// A non-OK result code fails with a message carrying that code in parentheses.
		assertEquals("fetchFonts result is not OK. (1)", loadFont(Uri.fromFile(font()), 1))
		// A missing file fails with the open error rather than the result-code one.
		assertEquals("Unable to open file.", loadFont(Uri.fromFile(File(app.cacheDir, "none.ttf")), 0))
	}

	@Test
	fun videoAudioLifecycleSheetWorkAndIdleKinds() {
		val recorder = VideoRecorder(Runnable::run)
		val release = CameraXWrapper()
		recorder.encoderRelease = release
		val request = SurfaceRequest()
		// Kind 1 defers setup until the encoder release completes, so the request only lands after
		// complete.
		TaskRunnable(1, RetryHolder(VideoSetupRetry(recorder, request, Timebase.UPTIME, 2))).run()
		assertNull(recorder.surfaceRequest)
		release.complete(null)
		assertSame(request, recorder.surfaceRequest)
		val cancelled = VideoSetupRetry(recorder, SurfaceRequest(), Timebase.REALTIME, 3).apply { this.cancelled = true }
		TaskRunnable(1, RetryHolder(cancelled)).run()
		recorder.encoderRelease!!.complete(null)
		// The cancelled retry, attempt 3, does nothing once its release completes, so the count
		// stays at the first retry's 2.
		assertEquals(2, recorder.setupAttempt)

		val source = AudioCapture().apply { state = AudioCapture.STARTED; sending = true }
		TaskRunnable(6, source).run()
		// Kind 6 stops a started source back to CONFIGURED and turns sending off.
		assertEquals(AudioCapture.CONFIGURED, source.state)
		assertFalse(source.sending)
		TaskRunnable(8, Holder(source)).run()
		// Kind 8 on a source that is not started only flags a restart; once started it sends and
		// clears the flag.
		assertTrue(source.restartRequested)
		source.state = AudioCapture.STARTED
		TaskRunnable(8, Holder(source)).run()
		assertFalse(source.restartRequested)
		assertTrue(source.sending)
		source.state = AudioCapture.RELEASED
		TaskRunnable(6, source).run()
		// A released source is left released by kind 6.
		assertEquals(AudioCapture.RELEASED, source.state)

		val owner = ProcessLifecycleOwner().apply { c = false; d = false }
		val events = mutableListOf<Lifecycle.Event>()
		owner.f.observers.add { events += it }
		TaskRunnable(21, owner).run()
		// With this setup kind 21 dispatches ON_PAUSE then ON_STOP.
		assertEquals(listOf(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), events)
		assertTrue(owner.d)
		val started = ProcessLifecycleOwner().apply { a = 1; c = false }
		started.f.observers.add { events += it }
		TaskRunnable(21, started).run()
		assertEquals(Lifecycle.Event.ON_PAUSE, events.last())
		// With the other setup only ON_PAUSE is added, making three events overall.
		assertEquals(3, events.size)

		val behavior = SideSheetBehavior<View>().apply { i = SideSheetBehavior.STATE_SETTLING; j = ViewDragHelper(app) }
		behavior.j!!.scroller.startScroll(0, 0, 100, 0, 1000)
		val tracker = SettleTracker(behavior, View(app))
		tracker.targetState = SideSheetBehavior.STATE_EXPANDED
		TaskRunnable(22, tracker).run()
		// While the scroller still runs, kind 22 reposts itself and the sheet stays settling.
		assertTrue(tracker.posted)
		assertEquals(SideSheetBehavior.STATE_SETTLING, behavior.i)
		behavior.j!!.scroller.abortAnimation()
		TaskRunnable(22, tracker).run()
		assertFalse(tracker.posted)
		// Once the scroll is aborted the next run applies the target state and stops reposting.
		assertEquals(SideSheetBehavior.STATE_EXPANDED, behavior.i)

		val posted = mutableListOf<Runnable>()
		val dispatcher = WorkDispatcher(TaskQueue { posted += it })
		var done = 0
		dispatcher.pending.add { done++ }
		TaskRunnable(14, dispatcher).run()
		// Kind 14 hands the pending work to the queue instead of running it inline.
		assertEquals(0, done)
		posted.single().run()
		assertEquals(1, done)
		// This constructor fixes the kind at 7.
		assertEquals(7, TaskRunnable(IdleTarget(), true).apply { run() }.kind)
	}

	@Test
	fun registryCleanupDropsCollectedIdsAndRepostsUntilStopped() {
		val codec = InstanceManagerApi.codec.value
		val sent = mutableListOf<Any?>()
		val messenger = object : BinaryMessenger {
			override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
				assertEquals("dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference", channel)
				sent += ((codec.decodeMessage(message) as List<*>).single() as Number).toLong()
				// The first removal gets an empty success reply; every later one gets an error
				// reply.
				callback!!.reply(codec.encodeMessage(if (sent.size == 1) emptyList<Any>() else listOf("e", "failed", null)))
			}
		}
		val registry = InstanceRegistry(Holder(InstanceManagerApi(messenger)), 1000)
		val looper = shadowOf(Looper.getMainLooper())
		val ids = List(3) { registry.addHostCreatedInstance(Any()) }
		registry.weakInstances[ids[0]]!!.enqueue()
		// Each 1000 ms of idle main looper time lets a cleanup pass run.
		looper.idleFor(Duration.ofMillis(1000))
		assertEquals(listOf(ids[0]), sent)
		// A collected id is dropped from both the weak and strong maps.
		assertFalse(registry.weakInstances.containsKey(ids[0]) || registry.strongInstances.containsKey(ids[0]))
		registry.weakInstances[ids[1]]!!.enqueue()
		looper.idleFor(Duration.ofMillis(1000))
		assertEquals(listOf(ids[0], ids[1]), sent)
		// The error reply is logged under the PigeonInstanceManager tag, ending with the failed
		// id.
		assertTrue(ShadowLog.getLogsForTag("PigeonInstanceManager").single().msg.endsWith(": " + ids[1]))
		registry.stop()
		registry.weakInstances[ids[2]]!!.enqueue()
		looper.idleFor(Duration.ofMillis(3000))
		TaskRunnable(23, registry).run()
		// After stop, neither the looper nor an explicit kind-23 run sends the third id.
		assertEquals(2, sent.size)
	}
}
