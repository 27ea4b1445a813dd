/*
 * Picks one branch per run by kind and casts payload to the type that branch expects, so a kind
 * paired with the wrong payload fails with a ClassCastException. Several branches clear a stored
 * completer or action after using it, so running the same task twice does the work once. Kind 5
 * resubmits itself while its queue still holds work, and kind 23 re-posts the registry's cleanup
 * task, giving repeated passes instead of a single call.
 */
package app.dispatch

import app.activity.ActivityTask
import app.activity.OnceRunner
import app.audio.AudioCapture
import app.callback.IdCallback
import app.collections.Lists
import com.google.common.util.concurrent.ListenableFuture
import app.emoji.FontMetadataLoader
import app.enums.StateCodes
import app.executor.SerialExecutor
import app.flutter.FontPrefetcher
import futures.ResultCallback
import app.metadata.MetadataReader
import app.pending.QueuedCall
import app.queue.TaskQueue
import app.session.IdleTarget
import app.session.RetryHolder
import app.sidesheet.SettleTracker
import app.strings.TraceNames
import app.trace.TraceState
import app.typeface.TypefaceFactory
import app.util.Holder
import app.video.CompletionOwner
import app.video.DeferredAction
import app.video.ResetListener
import app.video.SetupRunnable
import app.video.VideoRecorder
import app.video.VideoSetupRetry
import app.webview.InstanceManagerApi
import app.webview.InstanceReference
import app.webview.InstanceRegistry
import app.work.WorkDispatcher

import android.graphics.Typeface
import android.os.Trace
import android.provider.FontsContract

import androidx.camera.core.ImageCapture
import androidx.camera.core.Logger
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraStateRegistry
import androidx.camera.core.impl.DeferrableSurfaces
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

import com.appsflyer.AFLogger
import com.geetest.captcha.views.GTC4WebView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior

// Runs one of several deferred actions on the payload, chosen by kind.
class TaskRunnable(val kind: Int, val payload: Any?) : Runnable {

	/**
	 * Shorthand that builds a kind-7 task with the target as payload.
	 */
	constructor(target: IdleTarget, flag: Boolean) : this(7, target)

	override fun run() {
		when (kind) {
			0 -> {
				val holder = payload as CallbackHolder
				val completer = holder.completer
				// Completes the held completer with null once, then clears it so a later run on
				// the same holder does nothing.
				if (completer != null) {
					completer.complete(null)
					holder.completer = null
				}
			}
			1 -> {
				val retry = (payload as RetryHolder).retry as VideoSetupRetry
				// A cancelled retry is dropped; otherwise setup resumes on the recorder's executor
				// once the future from prepareRetry completes, reusing the retry's surface request
				// and timebase.
				if (!retry.cancelled) {
					Logger.d("Recorder", "Retry setupVideo #" + retry.attempt)
					val recorder = retry.recorder as VideoRecorder
					val future = recorder.prepareRetry()
					val request = retry.surfaceRequest as SurfaceRequest
					val timebase = retry.timebase as Timebase
					future.addListener(SetupRunnable(retry, request, timebase, 1), recorder.executor)
				}
			}
			2 -> {
				(payload as ResetListener).notifyReset()
			}
			3 -> {
				(payload as CompletionOwner).completer.complete(null)
			}
			4 -> {
				val loader = payload as FontMetadataLoader
				// No work is done when no callback is registered, checked under the loader's lock.
				synchronized(loader.lock) {
					if (loader.callback == null) {
						return
					}
				}
				try {
					val fontInfo = loader.fetchFontInfo()
					val resultCode = fontInfo.resultCode
					if (resultCode == FontsContract.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
						synchronized(loader.lock) {}
					}
					// Any non-zero code aborts and reaches onFailed through the outer catch, e.g.
					// code 1 gives "fetchFonts result is not OK. (1)".
					if (resultCode != FontsContract.Columns.RESULT_CODE_OK) {
						throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
					}
					// Trace sections nest: buildTypeface encloses createFromFontInfo and
					// MetadataRepo.create. Each inner section is closed on both paths, and the
					// outer one is closed by the catch below or right after this block, so begin
					// and end calls stay balanced.
					val repo = try {
						// bare static reads only force class initialization
						TraceState.mode
						Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
						val fontHelper = loader.fontHelper
						val context = loader.context
						fontHelper.javaClass
						val fonts = arrayOf(fontInfo)
						TypefaceFactory.impl
						Trace.beginSection(TraceNames.sectionName("TypefaceCompat.createFromFontInfo"))
						val typeface = try {
							TypefaceFactory.impl.createTypeface(context, fonts, Typeface.NORMAL)
						} finally {
							Trace.endSection()
						}
						val buffer = io.sentry.config.a_2.o(loader.context, fontInfo.uri)
						// A missing buffer or typeface counts as a failure and is reported through
						// onFailed.
						if (buffer == null || typeface == null) {
							throw RuntimeException("Unable to open file.")
						}
						val metadata: com.google.firebase.messaging.r_2
						try {
							Trace.beginSection("EmojiCompat.MetadataRepo.create")
							com.google.firebase.messaging.r_2.e
							metadata = com.google.firebase.messaging.r_2(typeface, MetadataReader.read(buffer))
						} catch (e: Throwable) {
							TraceState.mode
							Trace.endSection()
							throw e
						}
						Trace.endSection()
						metadata
					} catch (e: Throwable) {
						TraceState.mode
						Trace.endSection()
						throw e
					}
					Trace.endSection()
					// The callback is read again under the lock, so a callback cleared in the
					// meantime is skipped; cleanUp runs after both success and failure.
					synchronized(loader.lock) {
						loader.callback?.onLoaded(repo)
					}
					loader.cleanUp()
					return
				} catch (e: Throwable) {
					synchronized(loader.lock) {
						loader.callback?.onFailed(e)
					}
					loader.cleanUp()
				}
			}
			5 -> {
				val serial = payload as SerialExecutor
				val executor = serial.executor
				val queue = serial.queue
				val running = serial.running
				// Only one drain runs at a time: the compare-and-set admits one caller, which runs
				// a single queued task, and any other caller returns at once.
				if (running.compareAndSet(false, true)) {
					try {
						val runnable = queue.poll()
						runnable?.run()
					} finally {
						// The flag is released before the queue is checked, so work left in the
						// queue gets a fresh pass on the executor, e.g. three queued tasks take
						// three chained passes.
						running.set(false)
						if (!queue.isEmpty()) {
							executor.execute(TaskRunnable(5, serial))
						}
					}
				}
			}
			6 -> {
				val source = payload as AudioCapture
				// Only the ordinal matters: 1 moves the source to state 1 and refreshes sending, 2
				// only logs, and any other value does nothing.
				val state = StateCodes.ordinalOf(source.state)
				if (state != 1) {
					if (state == 2) {
						Logger.w("AudioSource", "AudioSource is released. Calling stop() is a no-op.")
					}
				} else {
					source.changeState(1)
					source.refreshSending()
				}
			}
			7 -> {
				(payload as IdleTarget).javaClass
			}
			8 -> {
				val source = (payload as Holder).target as AudioCapture
				// The restart request is recorded in every case, but restart() is called only when
				// state is 2.
				source.restartRequested = true
				if (source.state == 2) {
					source.restart()
				}
			}
			9 -> {
				(payload as CarouselLayoutManager).n0()
			}
			10 -> {
				(payload as FontPrefetcher).loader.flutterJni.prefetchDefaultFontManager()
			}
			11 -> {
				(payload as QueuedCall).fire()
			}
			12 -> {
				(payload as ImageCapture.ScreenFlashListener).onCompleted()
			}
			13 -> {
				(payload as DeferredAction).perform()
			}
			14 -> {
				// Posts a task wrapping the dispatcher onto the dispatcher's own queue instead of
				// doing the work inline.
				val dispatcher = payload as WorkDispatcher
				dispatcher.javaClass
				val task = com.ixrevan.sns.internal.core.domain.ResultAdapter(14, dispatcher)
				(dispatcher.queue as TaskQueue).post(task)
			}
			15 -> {
				(payload as CameraStateRegistry.OnOpenAvailableListener).onOpenAvailable()
			}
			16 -> {
				(payload as CameraStateRegistry.OnConfigureAvailableListener).onConfigureAvailable()
			}
			17 -> {
				DeferrableSurfaces.b(payload as ListenableFuture<*>)
			}
			18 -> {
				Futures.g(payload as ResultCallback)
			}
			19 -> {
				DualSurfaceProcessor.d(payload as DualSurfaceProcessor)
			}
			20 -> {
				DualSurfaceProcessorNode.a(payload as DualSurfaceProcessorNode)
			}
			21 -> {
				// bare static read only forces class initialization
				ProcessLifecycleOwner.i
				val owner = payload as ProcessLifecycleOwner
				val resumed = owner.b
				val registry = owner.f
				// When b is zero, c is set and ON_PAUSE is dispatched. ON_STOP follows only when a
				// is zero and c is set, so a run with both at zero dispatches pause before stop.
				if (resumed == 0) {
					owner.c = true
					registry.e(Lifecycle.Event.ON_PAUSE)
				}
				if (owner.a == 0 && owner.c) {
					registry.e(Lifecycle.Event.ON_STOP)
					owner.d = true
				}
			}
			22 -> {
				val tracker = payload as SettleTracker
				// Clearing posted first lets another settle runnable be posted while this one
				// runs.
				tracker.posted = false
				val behavior = tracker.behavior as SideSheetBehavior<*>
				val dragHelper = behavior.j
				// While the drag helper still reports settling, settling continues toward the
				// target state; otherwise the target state is committed only when i is STATE_SETTLING.
				if (dragHelper != null && dragHelper.continueSettling()) {
					tracker.continueSettlingToState(tracker.targetState)
				} else if (behavior.i == SideSheetBehavior.STATE_SETTLING) {
					behavior.setStateInternal(tracker.targetState)
				}
			}
			23 -> {
				val registry = payload as InstanceRegistry
				// A stopped registry neither drains nor re-posts, which ends the periodic cleanup.
				if (!registry.stopped) {
					while (true) {
						// Drains every reference queued so far; a reference with no recorded id is
						// simply discarded.
						val reference = registry.referenceQueue.poll() as InstanceReference? ?: break
						val id = registry.referenceIds.remove(reference)
						if (id != null) {
							// Both maps drop the id before the removal message is sent with the id
							// as a one-element list.
							registry.weakInstances.remove(id)
							registry.strongInstances.remove(id)
							val listener = registry.finalizationListener
							val callback = IdCallback(1, id)
							val api = listener.target as InstanceManagerApi
							com.google.firebase.messaging.r_2.e
							val codec = InstanceManagerApi.codec.value
							val messenger = api.messenger
							com.google.firebase.messaging.r_2(messenger,
								"dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
								codec, null).L(Lists.singletonOf(id), com.ixrevan.sns.internal.core.domain.ResultAdapter(17, callback))
						}
					}
					// Re-posts the cleanup task after cleanupDelay, so draining repeats until
					// stopped is set.
					registry.handler.postDelayed(registry.cleanupTask, registry.cleanupDelay)
				}
			}
			24 -> {
				val runner = payload as OnceRunner
				val action = runner.action
				// Runs the action at most once per assignment and clears it afterwards.
				if (action != null) {
					action.run()
					runner.action = null
				}
			}
			25 -> {
				ActivityTask.execute(payload as ActivityTask)
			}
			26 -> {
				AFLogger.c(payload as Function1<*, *>)
			}
			27 -> {
				com.geetest.captcha.b0_2.a_2.a(payload as com.geetest.captcha.b0_2.a_2)
			}
			28 -> {
				GTC4WebView.c.a(payload as GTC4WebView)
			}
			else -> {
				// Every kind above 28, and any negative kind, lands here.
				com.geetest.captcha.views.a_2.a(payload as CaptchaTask)
			}
		}
	}
}
