/*
 * Drives DispatchRunnable, a Runnable whose last constructor argument picks which action run
 * performs on the other arguments. The kinds covered include surface and image capture, surface
 * processors, camera binding, WebView client events sent over a binary messenger, a captcha page
 * load, a plugin error reply, camera2 capture callbacks, and Sentry observer, profile chunk and
 * screenshot work. Each test builds the host objects for a group of kinds, calls run directly on
 * the test thread and checks the side effects left on those objects. Robolectric supplies the
 * Android framework.
 */
package app.callback

import android.app.Activity
import android.graphics.*
import android.hardware.camera2.*
import android.os.*
import android.view.*
import android.webkit.WebView
import androidx.camera.core.*
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.channel.JsonMessageCodec
import app.util.Holder
import app.webview.InstanceRegistry
import capture.CaptureHolder
import com.geetest.captcha.*
import com.ixrevan.sns.internal.core.presentation.camera.CameraX
import concurrent.CameraXWrapper
import futures.*
import io.flutter.plugin.common.MethodChannel
import io.sentry.*
import io.sentry.android.core.*
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicReference
import messenger.BinaryMessenger
import org.junit.Test
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import plugin.PluginHolder
import webview.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
	private val app = RuntimeEnvironment.getApplication()

	// Host objects the runnable only passes on, made without their hidden constructors.
	private fun <T> alloc(type: Class<T>): T {
		val field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }
		@Suppress("UNCHECKED_CAST")
		return (field.get(null) as sun.misc.Unsafe).allocateInstance(type) as T
	}

	// A proxy WebResourceRequest whose equals is identity and whose other methods answer with the
	// identity hash. Each proxy is therefore a distinct key that can be registered in the instance
	// registry.
	private fun request() = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(android.webkit.WebResourceRequest::class.java)) {
		p, m, a -> if (m.name == "equals") p === a[0] else System.identityHashCode(p)
	}

	@Test
	fun surfaceCaptureProcessorsAndBinding() {
		val outer = TextureViewSurface()
		var released = 0
		outer.releaseListener = TextureViewSurface.ReleaseListener { released++ }
		val pending = ProcessorRequest()
		outer.pendingRequest = pending
		outer.surfaceRequest = SurfaceRequest()
		val surface = Surface(SurfaceTexture(0))
		// Running kind 0 twice with the same pending request counts only one release. It clears
		// pendingRequest but leaves surfaceRequest set.
		repeat(2) { DispatchRunnable(outer, surface, pending, SurfaceRequest(), 0).run() }
		assertEquals(1, released)
		assertNull(outer.pendingRequest)
		assertNotNull(outer.surfaceRequest)
		val file = File(app.cacheDir, "shot.jpg")
		var saved: File? = null
		val capture = ImageCapture().apply { frame = byteArrayOf(1, 2) }
		// Kind 1 writes the capture's frame bytes to the output file and reports that file through
		// the callback on the given executor. The direct executor keeps this synchronous, and
		// onError rethrows so that a failure fails the test.
		DispatchRunnable(capture, ImageCapture.OutputFileOptions(file), Executor { it.run() }, object : ImageCapture.OnImageSavedCallback {
			override fun onImageSaved(file: File) { saved = file }
			override fun onError(error: Exception) = throw error
		}, 1).run()
		assertEquals(file, saved)
		assertArrayEquals(byteArrayOf(1, 2), file.readBytes())
		val range = DynamicRange(1, 8)
		val processor = DefaultSurfaceProcessor()
		val done = ResultCallback()
		// Kind 2 hands the dynamic range to the default processor and completes the future
		// normally. Kind 3, on a dual processor passed through DualSurfaceProcessor.d, completes
		// it exceptionally.
		DispatchRunnable(processor, range, emptyMap<Any, Any>(), done, 2).run()
		assertTrue(done.isDone && !done.isCompletedExceptionally)
		assertSame(range, processor.dynamicRange)
		val dual = DualSurfaceProcessor().also { DualSurfaceProcessor.d(it) }
		val failed = ResultCallback()
		DispatchRunnable(dual, range, emptyMap<Any, Any>(), failed, 3).run()
		assertTrue(failed.isCompletedExceptionally)
		val camera = CameraX()
		val owner = object : LifecycleOwner { override val lifecycle: Lifecycle get() = error("not used") }
		var ready = false
		// The wrapper is completed beforehand, so kind 9 sees a finished future. It stores the
		// value "provider" and the lifecycle owner on CameraX, then calls the ready callback. The
		// owner's lifecycle throws if read, so the run must not touch it.
		DispatchRunnable(CameraXWrapper().apply { complete("provider") }, camera, owner, { ready = true }, 9).run()
		assertTrue(ready && camera.provider == "provider" && camera.lifecycleOwner === owner)
	}

	@Test
	fun webViewClientEventsGoOutOnlyForRegisteredInstances() {
		val codec = JsonMessageCodec()
		val sent = mutableListOf<Pair<String, Any?>>()
		val messenger = object : BinaryMessenger {
			override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
				sent += channel.substringAfterLast('.') to codec.decodeMessage(message)
				// Replying with an encoded empty list gives the sender a success reply, so each
				// event call completes.
				callback!!.reply(codec.encodeMessage(emptyList<Any>()))
			}
		}
		val registry = InstanceRegistry(Holder(null), 1000)
		val instance = PigeonInstance(Proxy(CodecProvider(messenger, registry)))
		val stranger = PigeonInstance(Proxy(CodecProvider(messenger, registry)))
		val webView = WebView(app)
		// Kinds 4 to 7 map to the argument pairs for the form resubmission, SSL error, request
		// error and HTTP error events, in that order.
		val values = mapOf(
			4 to listOf(Message.obtain(), Message.obtain()),
			5 to listOf(alloc(android.webkit.SslErrorHandler::class.java), alloc(android.net.http.SslError::class.java)),
			6 to listOf(request(), object : android.webkit.WebResourceError() {
				override fun getErrorCode() = 0
				override fun getDescription() = ""
			}),
			7 to listOf(request(), alloc(android.webkit.WebResourceResponse::class.java)))
		// Every object is registered first, so the expected messages can be written as the ids the
		// registry handed out.
		val ids = (listOf(instance, webView) + values.values.flatten()).associateWith { registry.addHostCreatedInstance(it).toInt() }
		for ((kind, pair) in values) {
			// stranger was never registered, so its runs send nothing. Only the registered
			// instance's events reach the messenger, which gives one message per kind.
			DispatchRunnable(stranger, webView, pair[0], pair[1], kind).run()
			DispatchRunnable(instance, webView, pair[0], pair[1], kind).run()
		}
		val names = listOf("onFormResubmission", "onReceivedSslError", "onReceivedRequestError", "onReceivedHttpError")
		// Each message is the method name, taken as the last dot segment of the channel, with the
		// ids of the instance, the WebView and both event arguments.
		assertEquals(names.zip(values.values.map { listOf(instance, webView, it[0], it[1]).map(ids::getValue) }), sent)
	}

	@Test
	fun captchaPluginErrorAndCaptureCallbacks() {
		val manager = e_2()
		val listener = b0_2.a_2 {}
		// Kind 8 loads the given asset URL into the manager's WebView, as the shadow's last loaded
		// URL shows.
		DispatchRunnable(manager, app, d_2("file:///android_asset/captcha.html"), listener, 8).run()
		assertEquals("file:///android_asset/captcha.html", shadowOf(manager.webView).lastLoadedUrl)
		val calls = mutableListOf<Any?>()
		val binding = object : MethodChannel.Result {
			override fun success(result: Any?) {}
			override fun error(code: String, message: String?, details: Any?) { calls.add(listOf(code, message, details)) }
			override fun notImplemented() {}
		}
		// Kind 15 reports error "code" with a null message and details 5 through the result held
		// by the plugin.
		DispatchRunnable(PluginHolder(binding), "code", null, 5, 15).run()
		val callback = object : CameraCaptureSession.CaptureCallback() {
			override fun onCaptureCompleted(s: CameraCaptureSession, r: CaptureRequest, result: TotalCaptureResult) { calls += 16 }
			override fun onCaptureProgressed(s: CameraCaptureSession, r: CaptureRequest, result: CaptureResult) { calls += 17 }
			override fun onCaptureFailed(s: CameraCaptureSession, r: CaptureRequest, failure: CaptureFailure) { calls += 18 }
		}
		val session = alloc(Class.forName("android.hardware.camera2.impl.CameraCaptureSessionImpl"))
		val request = alloc(CaptureRequest::class.java)
		// Kinds 16 and 17 forward completed and progressed results. Kind -1 takes the failure path
		// and reaches onCaptureFailed, so calls end with 16, 17, 18.
		DispatchRunnable(CaptureHolder(callback), session, request, ShadowTotalCaptureResult.newTotalCaptureResult(), 16).run()
		DispatchRunnable(CaptureHolder(callback), session, request, ShadowCaptureResult.newCaptureResult(), 17).run()
		DispatchRunnable(CaptureHolder(callback), session, request, CaptureFailure(request, 0, false, 1, 1L, null), -1).run()
		assertEquals(listOf(listOf("code", null, 5), 16, 17, 18), calls)
	}

	@Test
	fun sentryObserverProfileChunkAndScreenshots() {
		val options = SentryOptions().apply { release = "1.0" }
		val dir = app.cacheDir.path
		val open = EnvelopeFileObserverIntegration()
		// The integration with c set ends with no observer, while the open one starts an observer
		// that has to be stopped afterwards.
		val closed = EnvelopeFileObserverIntegration().apply { c = true }
		val failing = object : EnvelopeFileObserverIntegration() {
			override fun b(scopes: IScopes, options: SentryOptions, path: String) = throw IllegalStateException()
		}
		DispatchRunnable(open, ScopesAdapter(), options, dir, 10).run()
		DispatchRunnable(closed, ScopesAdapter(), options, dir, 10).run()
		// None of the three leaves d locked, including the one whose b threw.
		assertThrows(IllegalStateException::class.java) { DispatchRunnable(failing, ScopesAdapter(), options, dir, 10).run() }
		open.observer!!.stopWatching()
		assertNull(closed.observer)
		assertFalse(open.d.isLocked || closed.d.isLocked || failing.d.isLocked)
		val chunks = mutableListOf<ProfileChunk>()
		val scopes = object : IScopes {
			override fun getOptions() = options
			override fun captureProfileChunk(chunk: ProfileChunk) { chunks += chunk }
		}
		val profiler = o0_2()
		val trace = File("trace")
		// Kind 11 turns the chunk data into a ProfileChunk captured on the scopes, carrying the
		// trace file, measurements and meta, plus the release from options. The second run, with l
		// set and a plain string payload, captures nothing, so exactly one chunk exists.
		DispatchRunnable(profiler, scopes, u0_2("p", "c", mapOf("m" to 1), trace, 2.0, "android", "meta"), options, 11).run()
		profiler.l.set(true)
		DispatchRunnable(profiler, scopes, "not a chunk", options, 11).run()
		val chunk = chunks.single()
		assertTrue(chunk.traceFile === trace && chunk.measurements == mapOf("m" to 1) && chunk.k == "meta" && chunk.release == "1.0")
		val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
		// The latch starts at 3 because two kind-12 runs and one kind-14 run each count it down
		// once, even when the screenshot or the draw throws; it must end at 0.
		val latch = CountDownLatch(3)
		val shot = AtomicReference<Any?>()
		DispatchRunnable(ScreenshotEventProcessor(), shot, activity, latch, 12).run()
		val broken = object : ScreenshotEventProcessor() { override fun a(activity: Activity) = throw IllegalStateException() }
		assertThrows(IllegalStateException::class.java) { DispatchRunnable(broken, shot, activity, latch, 12).run() }
		val logged = mutableListOf<String>()
		val logger = object : ILogger { override fun h(level: SentryLevel, message: String, throwable: Throwable) { logged += message } }
		val view = object : View(app) { override fun draw(canvas: Canvas) = throw IllegalStateException() }
		// Kind 14 draws the view on the canvas. A throwing draw is logged with the message checked
		// below instead of escaping.
		DispatchRunnable(view, Canvas(), logger, latch, 14).run()
		assertEquals(0, latch.count)
		assertEquals(listOf("Taking screenshot failed (view.draw)."), logged)
		var drawn = false
		// Kind 13 runs the given Runnable on a later draw of the window's decor view. Dispatching
		// a draw and idling the main looper makes that happen.
		DispatchRunnable(activity.window, activity.window.callback, Runnable { drawn = true }, T_2(), 13).run()
		activity.window.decorView.viewTreeObserver.dispatchOnDraw()
		shadowOf(Looper.getMainLooper()).idle()
		assertTrue(drawn)
	}
}
