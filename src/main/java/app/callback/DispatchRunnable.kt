/*
 * Defers a fixed set of actions behind one Runnable. The constructor captures a target and up to
 * three values, and run picks the action by kind, casting each value to the type that action
 * needs. Kinds 0 to 3 and 9 work on camera surfaces and processors, 4 to 7 forward WebViewClient
 * events to Flutter over Pigeon channels, 8 starts a captcha, 10 to 14 drive Sentry observers,
 * profiling and screenshots, 15 reports a plugin error, and every other kind forwards camera
 * capture results.
 * The Runnable keeps no state of its own, so the thread it runs on is set by whoever posts it.
 */
package app.callback

import futures.ProcessorRequest
import futures.ResultCallback
import messenger.BinaryMessenger
import pigeon.PigeonCallback
import app.webview.InstanceRegistry
import webview.PigeonInstance
import com.ixrevan.sns.internal.core.domain.ResultAdapter
import errors.ErrorFactory
import plugin.PluginHolder
import com.google.common.util.concurrent.ListenableFuture
import logging.LogHelper
import capture.CaptureHolder
import codec.PigeonCodec

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.net.http.SslError
import android.os.Message
import android.view.Surface
import android.view.View
import android.view.Window
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.Logger
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.lifecycle.LifecycleOwner

import com.geetest.captcha.b0_2
import com.google.firebase.messaging.r_2
import com.ixrevan.sns.internal.core.presentation.camera.CameraX

import io.sentry.ILogger
import io.sentry.IScopes
import io.sentry.ProfileChunk
import io.sentry.ScopesAdapter
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.core.ScreenshotEventProcessor
import io.sentry.android.core.T_2
import io.sentry.android.core.o0_2
import io.sentry.u0_2

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.functions.Function0

/**
 * Runs one of several deferred actions, selected by [kind], on up to four captured values.
 */
class DispatchRunnable(
    val target: Any,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Only the casts tie a kind to its values: if the values have the wrong types,
     * ClassCastException is thrown at the bad cast. Casts without a question mark also reject
     * null, so only the values cast to nullable types may be null.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Releases the surface in three steps: notify the release listener, release the
                // surface, then clear the stored requests that still match the ones captured here.
                val outer = target as TextureViewSurface
                val surface = first as Surface
                val processorRequest = second as ProcessorRequest?
                val surfaceRequest = third as SurfaceRequest?
                Logger.d("TextureViewImpl", "Safe to release surface.")
                // The listener is notified once and then cleared, so a later run on the same outer
                // object does not notify it again.
                val listener = outer.releaseListener
                if (listener != null) {
                    listener.onSurfaceReleased()
                    outer.releaseListener = null
                }
                surface.release()
                // Identity comparison clears the pending request only if it is still the one
                // captured here, so a newer request stored since then is kept. If processorRequest
                // is null, the field is cleared only when it is already null, so nothing changes.
                if (outer.pendingRequest === processorRequest) {
                    outer.pendingRequest = null
                }
                // Same rule for the surface request: a different SurfaceRequest stored since
                // capture is left in place.
                if (outer.surfaceRequest === surfaceRequest) {
                    outer.surfaceRequest = null
                }
            }
            1 -> {
                // Forwards to the static ImageCapture.e, with the target first and the other
                // values in capture order.
                val imageCapture = target as ImageCapture
                val outputFileOptions = first as ImageCapture.OutputFileOptions
                val executor = second as Executor
                val imageSavedCallback = third as ImageCapture.OnImageSavedCallback
                ImageCapture.e(imageCapture, outputFileOptions, executor, imageSavedCallback)
            }
            2 -> {
                // Passes the target, dynamic range, output config map and result callback, in that
                // order, to the processor's static helper. The map is cast only to Map<*, *>, so
                // its key and value types are not checked here.
                val defaultSurfaceProcessor = target as DefaultSurfaceProcessor
                val dynamicRange = first as DynamicRange
                val surfaceOutputConfigMap = second as Map<*, *>
                val resultCallback = third as ResultCallback
                DefaultSurfaceProcessor.d(defaultSurfaceProcessor, dynamicRange, surfaceOutputConfigMap, resultCallback)
            }
            3 -> {
                // Mirrors kind 2 for the dual processor, with the same argument order and the same
                // unchecked map.
                val dualSurfaceProcessor = target as DualSurfaceProcessor
                val dynamicRange = first as DynamicRange
                val surfaceOutputConfigMap = second as Map<*, *>
                val resultCallback = third as ResultCallback
                DualSurfaceProcessor.h(dualSurfaceProcessor, dynamicRange, surfaceOutputConfigMap, resultCallback)
            }
            4 -> {
                // Kinds 4 to 7 share one shape. If the instance is still in the registry, a
                // channel is built on the messenger with that event's channel name, the instance
                // and three event values are wrapped, and the reply goes to a ResultAdapter with a
                // per-kind tag around a PigeonCallback(6).
                val callback = PigeonCallback(6)
                val instance = target as PigeonInstance
                val proxy = instance.proxy
                val webView = first as WebView
                val dontResend = second as Message
                val resend = third as Message
                val apiMessageCodecProvider = proxy.codecProvider
                // If the registry no longer holds the instance, an error object is created with
                // the missing-instance code and this event's name. No message is sent on the
                // channel, and run returns normally.
                if (!(apiMessageCodecProvider.instanceRegistry as InstanceRegistry).containsInstance(instance)) {
                    val failure = LogHelper.failure
                    ErrorFactory.create(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.",
                        ""
                    )
                    val idCount = PigeonInstance.idCount
                } else {
                    val codec = apiMessageCodecProvider.getCodec()
                    val channel = r_2(
                        apiMessageCodecProvider.binaryMessenger as BinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission",
                        codec,
                        null
                    )
                    // wrapArguments receives the instance first, then the web view and both
                    // messages in capture order.
                    channel.L(PigeonCodec.wrapArguments(instance, webView, dontResend, resend), ResultAdapter(27, callback))
                }
            }
            5 -> {
                val callback = PigeonCallback(6)
                val instance = target as PigeonInstance
                val proxy = instance.proxy
                val webView = first as WebView
                val errorHandler = second as SslErrorHandler
                val sslError = third as SslError
                val apiMessageCodecProvider = proxy.codecProvider
                // Same registry check as kind 4; only the channel name, the SSL values and the
                // adapter tag differ.
                if (!(apiMessageCodecProvider.instanceRegistry as InstanceRegistry).containsInstance(instance)) {
                    val failure = LogHelper.failure
                    ErrorFactory.create(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.",
                        ""
                    )
                    val idCount = PigeonInstance.idCount
                } else {
                    val codec = apiMessageCodecProvider.getCodec()
                    val channel = r_2(
                        apiMessageCodecProvider.binaryMessenger as BinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError",
                        codec,
                        null
                    )
                    // The SSL handler and error object are sent in that order after the web view.
                    channel.L(PigeonCodec.wrapArguments(instance, webView, errorHandler, sslError), ResultAdapter(28, callback))
                }
            }
            6 -> {
                val callback = PigeonCallback(6)
                val instance = target as PigeonInstance
                val proxy = instance.proxy
                val webView = first as WebView
                val request = second as WebResourceRequest
                val error = third as WebResourceError
                val apiMessageCodecProvider = proxy.codecProvider
                // Same shape for request errors: the request comes before the error in the wrapped
                // arguments.
                if (!(apiMessageCodecProvider.instanceRegistry as InstanceRegistry).containsInstance(instance)) {
                    val failure = LogHelper.failure
                    ErrorFactory.create(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.",
                        ""
                    )
                    val idCount = PigeonInstance.idCount
                } else {
                    val codec = apiMessageCodecProvider.getCodec()
                    val channel = r_2(
                        apiMessageCodecProvider.binaryMessenger as BinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                        codec,
                        null
                    )
                    channel.L(PigeonCodec.wrapArguments(instance, webView, request, error), ResultAdapter(24, callback))
                }
            }
            7 -> {
                val callback = PigeonCallback(6)
                val instance = target as PigeonInstance
                val proxy = instance.proxy
                val webView = first as WebView
                val request = second as WebResourceRequest
                val response = third as WebResourceResponse
                val apiMessageCodecProvider = proxy.codecProvider
                // Same shape for HTTP errors: the request comes before the response in the wrapped
                // arguments.
                if (!(apiMessageCodecProvider.instanceRegistry as InstanceRegistry).containsInstance(instance)) {
                    val failure = LogHelper.failure
                    ErrorFactory.create(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.",
                        ""
                    )
                    val idCount = PigeonInstance.idCount
                } else {
                    val codec = apiMessageCodecProvider.getCodec()
                    val channel = r_2(
                        apiMessageCodecProvider.binaryMessenger as BinaryMessenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError",
                        codec,
                        null
                    )
                    channel.L(PigeonCodec.wrapArguments(instance, webView, request, response), ResultAdapter(17, callback))
                }
            }
            8 -> {
                // Forwards the context, the verify object and the callback to the static a on the
                // target's type, with the target first.
                val geeManager = target as com.geetest.captcha.e_2
                val activity = first as Context
                val captchaVerify = second as com.geetest.captcha.d_2
                val callback = third as b0_2.a_2
                com.geetest.captcha.e_2.a(geeManager, activity, captchaVerify, callback)
            }
            9 -> {
                // Forwards to the static CameraX.a with the wrapper first; the Function0 is cast
                // only to its raw type, so its result type is not checked.
                val future = target as ListenableFuture<*>
                val camera = first as CameraX
                val lifecycleOwner = second as LifecycleOwner
                val function0 = third as Function0<*>
                CameraX.a(future, camera, lifecycleOwner, function0)
            }
            10 -> {
                val observer = target as EnvelopeFileObserverIntegration
                val scopes = first as ScopesAdapter
                val options = second as SentryOptions
                val path = third as String
                // lock.close runs on both the normal and the failing path. If close itself throws
                // during a failure, that error is attached as suppressed and the original
                // Throwable is rethrown, so callers see the first failure.
                val lock = observer.d
                lock.b()
                try {
                    // observer.b runs only when observer.c is false, and only after lock.b has
                    // returned.
                    if (!observer.c) {
                        observer.b(scopes, options, path)
                    }
                } catch (t: Throwable) {
                    try {
                        lock.close()
                    } catch (suppressed: Throwable) {
                        t.addSuppressed(suppressed)
                    }
                    throw t
                }
                lock.close()
            }
            11 -> {
                val cache = target as o0_2
                // The chunk, scopes and options are cast only when cache.l reads false. Otherwise
                // run does nothing, and values of the wrong type go unnoticed.
                if (!cache.l.get()) {
                    val chunk = second as u0_2
                    val options = third as SentryOptions
                    // The constructor receives chunk.d before chunk.c. Any change to either side
                    // must keep the positions in step.
                    val profileChunk = ProfileChunk(
                        chunk.a,
                        chunk.b,
                        chunk.d,
                        chunk.c,
                        chunk.e,
                        chunk.f,
                        options
                    )
                    // chunk.g is copied into k after construction rather than passed to the
                    // constructor.
                    profileChunk.k = chunk.g
                    val scopes = first as IScopes
                    scopes.captureProfileChunk(profileChunk)
                }
            }
            12 -> {
                val screenshotProcessor = target as ScreenshotEventProcessor
                @Suppress("UNCHECKED_CAST")
                val atomicRef = first as AtomicReference<Any?>
                val activity = second as Activity
                val latch = third as CountDownLatch
                // The finally block counts the latch down even when the screenshot call throws, so
                // a thread waiting on the latch is released. In that case atomicRef keeps its
                // previous value and the Throwable propagates out of run.
                try {
                    atomicRef.set(screenshotProcessor.a(activity))
                } finally {
                    latch.countDown()
                }
            }
            13 -> {
                val window = target as Window
                // Everything after this, including the casts of first, second and third, happens
                // only when peekDecorView returns non-null; with null the run does nothing.
                val decorView = window.peekDecorView()
                if (decorView != null) {
                    // The callback is set before the helper call, so the helper already sees the
                    // new callback.
                    window.setCallback(first as Window.Callback)
                    val runnable = second as Runnable
                    val drawOnNextDraw = third as T_2
                    io.sentry.android.core.internal.util.i.b(decorView, runnable, drawOnNextDraw)
                }
            }
            14 -> {
                val view = target as View
                val canvas = first as Canvas
                val logger = second as ILogger
                val latch = third as CountDownLatch
                // A failing draw is logged at ERROR and swallowed, so run returns normally and the
                // canvas may hold a partial drawing. The finally block still counts down the
                // latch.
                try {
                    view.draw(canvas)
                } catch (t: Throwable) {
                    logger.h(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", t)
                } finally {
                    latch.countDown()
                }
            }
            15 -> {
                val plugin = target as PluginHolder
                val binding = plugin.binding
                // The error code must be non-null and the message may be null. third is passed
                // through without a cast.
                val errorCode = first as String
                val errorMessage = second as String?
                binding.error(errorCode, errorMessage, third)
            }
            16 -> {
                // Kinds 16, 17 and the fallback read the callback from the holder on every run and
                // cast it to CaptureCallback, so a holder whose callback has another type fails at
                // this cast.
                val holder = target as CaptureHolder
                val captureCallback = holder.callback as CameraCaptureSession.CaptureCallback
                val session = first as CameraCaptureSession
                val request = second as CaptureRequest
                val captureResult = third as TotalCaptureResult
                captureCallback.onCaptureCompleted(session, request, captureResult)
            }
            17 -> {
                val holder = target as CaptureHolder
                val captureCallback = holder.callback as CameraCaptureSession.CaptureCallback
                val session = first as CameraCaptureSession
                val request = second as CaptureRequest
                val partialCaptureResult = third as CaptureResult
                captureCallback.onCaptureProgressed(session, request, partialCaptureResult)
            }
            else -> {
                // Any kind not matched above, for example 18 or -1, lands here and is treated as a
                // capture failure. In that case third must be a CaptureFailure or the cast throws.
                val holder = target as CaptureHolder
                val captureCallback = holder.callback as CameraCaptureSession.CaptureCallback
                val session = first as CameraCaptureSession
                val request = second as CaptureRequest
                val captureFailure = third as CaptureFailure
                captureCallback.onCaptureFailed(session, request, captureFailure)
            }
        }
    }
}
