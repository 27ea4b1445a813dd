/*
 * Exercises NativeBridgeHandler, whose constructor index selects the role an instance plays. The
 * roles tested here are a Flutter method call handler, a message handler that replies with success
 * or error lists, a transition listener dispatcher, a SQLite query over transport contexts,
 * CameraX image and surface callbacks, and a component factory resolving Firebase registrars. Each
 * test builds handlers with the indices it needs and checks their results against Android
 * resources, Robolectric shadows or local fakes.
 */
package app.components

import A1.d_2
import D4.u_2
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import android.view.Surface
import android.webkit.WebChromeClient
import android.widget.TextView
import androidx.camera.core.SurfaceRequest
import com.chainup.ExChainUp.R
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import eventstore.EventStore
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import priorities.Priority
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException

@RunWith(RobolectricTestRunner::class)
class NativeBridgeHandlerTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Keeps the last success value and whether notImplemented was called; errors are dropped
     * because no test here checks them.
     */
    private class Reply : MethodChannel.Result {
        var value: Any? = null
        var notImplemented = false
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() { notImplemented = true }
    }

    /**
     * Every Flutter call uses index 0 and a fresh Reply, so calls share no state.
     */
    private fun call(method: String, args: Any? = null) = Reply().also { NativeBridgeHandler(0).onMethodCall(MethodCall(method, args), it) }

    /**
     * java.util.Timer names its threads "Timer-" followed by a number, which lets the toast test
     * count the timers it started.
     */
    private fun timerThreads() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive }.toSet()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun flutterMethodCallsAnswerUrlsImageOrNotImplemented() {
        // get_api_domain answers with a JSON string of exactly six URLs, and each key matches a
        // string resource by position. For example, "baseSpotApiUrl" must equal
        // R.string.future_url, and "baseOtcWsUrl" must equal R.string.fabi_wss_url.
        val json = JSONObject(call("get_api_domain").value as String)
        val ids = listOf(R.string.future_url, R.string.contract_url, R.string.fabi_url, R.string.future_wss_url,
            R.string.contract_wss_url, R.string.fabi_wss_url)
        val keys = listOf("Api", "Ws").flatMap { k -> listOf("Spot", "Contract", "Otc").map { "base$it${k}Url" } }
        assertEquals(6, json.length())
        assertEquals(ids.map(app::getString), keys.map(json::getString))

        val jpeg = call("get_native_image").value as ByteArray
        // 0xFF 0xD8 is the JPEG start-of-image marker. Native graphics mode is needed for decoding
        // to give a real width.
        assertEquals(0xFF.toByte(), jpeg[0]); assertEquals(0xD8.toByte(), jpeg[1])
        assertTrue(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).width > 0)

        // Method names the handler does not know answer notImplemented.
        assertTrue(call("open_settings").notImplemented)
    }

    @Test
    fun toastCancelsTheEarlierOneShowsAtOnceAndEndsItsTimer() {
        val before = timerThreads()
        // Toasts appear asynchronously, so the test polls the shown count against one 2 s deadline
        // shared by both waits.
        call("show_native_toast", hashMapOf("message" to "one"))
        val deadline = System.currentTimeMillis() + 2000
        while (ShadowToast.shownToastCount() < 1 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val first = ShadowToast.getLatestToast()
        call("show_native_toast", hashMapOf("message" to "two"))
        while (ShadowToast.shownToastCount() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(10)

        // Showing the second toast cancels the first, and the new toast's custom view shows its
        // own message.
        assertTrue(org.robolectric.Shadows.shadowOf(first).isCancelled)
        val view = ShadowToast.getLatestToast().view!!
        assertEquals("two", view.findViewById<TextView>(2131297115)!!.text.toString())
        // Timer threads alive now but absent before are the ones the two calls started, one per
        // call.
        val started = timerThreads() - before
        assertEquals(2, started.size)
        Thread.sleep(2800)
        // Each call's one timer is cancelled after 2.5 s.
        assertTrue(started.none { it.isAlive })
    }

    @Test
    fun pigeonRepliesSuccessOrErrorLists() {
        val replies = ArrayList<Any?>()
        // Wraps one argument in a list and collects each reply the handler sends for that index.
        fun g(index: Int, arg: Any) = NativeBridgeHandler(index).g(listOf(arg), i2.c_2 { replies.add(it) })

        // Index 27 replies [null] for a message with a main-looper target. A message without a
        // target fails, and the failure comes back as [class name, message, "Cause: ...,
        // Stacktrace: ..."].
        g(27, Message.obtain(Handler(Looper.getMainLooper())))
        g(27, Message.obtain())
        // Index 28 replies with the certificate's encoded bytes. A CertificateEncodingException
        // arrives wrapped in RuntimeException, whose details name the original cause.
        g(28, certificate(byteArrayOf(1, 2)))
        g(28, certificate(null))
        // Index 0 invokes the custom view callback. An exception that carries a code, message and
        // details is replied as exactly those three values rather than wrapped.
        g(0, WebChromeClient.CustomViewCallback {})
        g(0, WebChromeClient.CustomViewCallback { throw b7.a_2("code", "message", "details") })

        assertEquals(listOf(null), replies[0])
        val npe = replies[1] as List<*>
        assertEquals("NullPointerException", npe[0])
        assertTrue((npe[2] as String).startsWith("Cause: null, Stacktrace: java.lang.NullPointerException"))
        assertArrayEquals(byteArrayOf(1, 2), (replies[2] as List<*>)[0] as ByteArray)
        val wrapped = replies[3] as List<*>
        assertEquals("RuntimeException", wrapped[0])
        assertTrue((wrapped[2] as String).startsWith("Cause: java.security.cert.CertificateEncodingException: bad"))
        assertEquals(listOf(null), replies[4])
        assertEquals(listOf("code", "message", "details"), replies[5])
    }

    private fun certificate(encoded: ByteArray?) = object : Certificate("X.509") {
        override fun getEncoded() = encoded ?: throw CertificateEncodingException("bad")
        override fun verify(key: java.security.PublicKey?) {}
        override fun verify(key: java.security.PublicKey?, sigProvider: String?) {}
        override fun toString() = "cert"
        override fun getPublicKey() = null
    }

    @Test
    fun transitionNotificationRoutesByIndex() {
        val calls = ArrayList<String>()
        val transition = Z0.e0_2()
        val listener = object : Z0.c0_2 {
            override fun g(t: Z0.e0_2) { calls.add("g" + (t === transition)) }
            override fun b(t: Z0.e0_2) { calls.add("b" + (t === transition)) }
            override fun a(t: Z0.e0_2) { calls.add("a" + (t === transition)) }
            override fun c() { calls.add("c") }
            override fun e() { calls.add("e") }
        }
        // Indices 19 to 23 each call one listener method, in the order g, b, a, c, e. The first
        // three receive the same transition object, as the "true" suffixes show.
        for (index in 19..23) NativeBridgeHandler(index).a(listener, transition, false)
        assertEquals(listOf("gtrue", "btrue", "atrue", "c", "e"), calls)
    }

    @Test
    fun transportContextsWithEventsComeFromSqlite() {
        // Creates the event store's schema, then adds three transport contexts and events for only
        // the first two.
        val db = EventStore(null, null, EventStore.Config(10)).database()
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, ?), (2, 'log', 1, NULL), (3, 'idle', 0, NULL)",
            arrayOf(Base64.encodeToString(byteArrayOf(7, 8), 0)))
        db.execSQL("INSERT INTO events VALUES (1, 1, 'a'), (2, 1, 'b'), (3, 2, 'c')")

        // apply_2 returns only contexts that have events, so "idle" is left out. Stored priority 2
        // comes back as Priority.HIGHEST, cct's Base64 column decodes to bytes 7, 8, and the null
        // extras of "log" stay null.
        @Suppress("UNCHECKED_CAST")
        val contexts = NativeBridgeHandler(0).apply_2(db) as List<U2.i>

        assertEquals(listOf("cct", "log"), contexts.map { it.backendName }.sorted())
        val cct = contexts.first { it.backendName == "cct" }
        assertEquals(Priority.HIGHEST, cct.priority)
        assertArrayEquals(byteArrayOf(7, 8), cct.extras)
        assertEquals(null, contexts.first { it.backendName == "log" }.extras)
    }

    @Test
    fun imageAndSurfaceCallbacksReachCameraX() {
        var closed = false
        // The image that the lambda hands out must be closed by the handler.
        NativeBridgeHandler(0).onImageAvailable { AutoCloseable { closed = true } }
        assertTrue(closed)

        val request = SurfaceRequest()
        // The handler provides a valid surface for the request, and closing the request
        // invalidates that surface.
        NativeBridgeHandler(0).onSurfaceRequested(request)
        val surface: Surface = request.surface
        assertTrue(surface.isValid)
        request.close()
        assertTrue(!surface.isValid)
    }

    @Test
    fun componentFactoryResolvesExecutorsAndRegistrarsFromTheContainer() {
        // The container yields a set only for W4.a_2, and resolves a single dependency only for
        // Context; every other lookup throws or returns an empty set.
        val versions = setOf(W4.a_2("kotlin", "2.2"))
        val container = object : d_2 {
            @Suppress("UNCHECKED_CAST")
            override fun <T> d(q: u_2<T>): T = if (q.type == Context::class.java) app as T else throw IllegalArgumentException()
            @Suppress("UNCHECKED_CAST")
            override fun <T> b(q: u_2<T>): Set<T> = if (q.type == W4.a_2::class.java) versions as Set<T> else emptySet()
        }
        fun d(index: Int) = NativeBridgeHandler(index).d(container)

        // Indices 5 to 7 return the executors held by ExecutorsRegistrar, and index 8 returns a
        // shared singleton.
        assertSame(ExecutorsRegistrar.a.get(), d(5))
        assertSame(ExecutorsRegistrar.c.get(), d(6))
        assertSame(ExecutorsRegistrar.b.get(), d(7))
        assertSame(E4.k_2.INSTANCE, d(8))
        // Indices 10, 11 and 12 build transport factories from the container's Context, with
        // legacy off only for index 10.
        for ((index, legacy) in listOf(10 to false, 11 to true, 12 to true)) {
            val factory = d(index) as TransportRegistrar.Factory
            assertEquals(legacy, factory.legacy)
            assertSame(app, factory.context)
        }
        assertSame(app, (d(15) as FirebaseInstallationsRegistrar.Installations).context)
        // Indices 0 and 9 both build W4.b_2. Index 0 holds the container's version set, and both
        // hold the same b.
        val publisher = d(0) as W4.b_2
        assertSame(versions, publisher.a)
        assertSame(publisher.b, (d(9) as W4.b_2).b)
    }
}
