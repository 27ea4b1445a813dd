/*
 * Serves several unrelated callback interfaces through one class, and the constructor index
 * decides what each callback does. Component creation in d returns Firebase registrar products,
 * executors or a W4.b_2. The a method forwards to one of several c0_2 methods, and g runs a
 * Message, Certificate or CustomViewCallback operation and replies through c_2.k with a success or
 * error value. The same object also answers Flutter method calls with API URLs, a custom toast or
 * a JPEG image, and reads transport contexts from SQLite. Every callback reads the same index, so
 * the value chosen at construction shapes all of them.
 */
package app.components

import A1.d_2
import D4.e_2
import D4.u_2
import Q6.b_2
import Z0.c0_2
import Z0.d0_2
import Z0.e0_2
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Message
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.internal.CameraUseCaseAdapter
import b3.f_2
import bridge.BridgeState
import com.chainup.ExChainUp.MyApp
import com.chainup.ExChainUp.R
import com.google.gson.FormattingStyle
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.stream.JsonWriter
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import i2.c_2
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringWriter
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.util.Timer
import java.util.concurrent.ScheduledExecutorService
import ui.ToastHelper
import ui.ToastTimerTask

class NativeBridgeHandler(val index:Int): e_2,
    MethodChannel.MethodCallHandler, d0_2,
    ImageReaderProxy.OnImageAvailableListener, Preview.SurfaceProvider, f_2, b_2 {

    // 附加参数不使用
    constructor(index: Int, extra: Any?) : this(index)

    /**
     * 根据 index 创建各种组件的实例。
     * @param container 组件提供者容器，用于解析依赖.
     * @return 创建好的组件实例.
     *
     */
    override fun d(container: d_2): Any? {
        // Indices 15 and 10 to 12 delegate to the Firebase registrars with the container. Indices
        // 5 to 7 return the executors held by ExecutorsRegistrar.a, c and b. Any index not listed,
        // such as 0 or 9, goes to the else branch.
        return when (index) {
            15 -> FirebaseInstallationsRegistrar.a(container)
            10 -> TransportRegistrar.c(container)
            11 -> TransportRegistrar.b(container)
            12 -> TransportRegistrar.a(container)

            5 -> {
                // The cast throws ClassCastException if the stored value is not a
                // ScheduledExecutorService.
                ExecutorsRegistrar.a.get() as ScheduledExecutorService
            }

            6 -> {
                ExecutorsRegistrar.c.get() as ScheduledExecutorService
            }

            7 -> {
                ExecutorsRegistrar.b.get() as ScheduledExecutorService
            }

            8 -> {
                ExecutorsRegistrar.a
                // For index 8 the result is the E4.k_2.INSTANCE object.
                E4.k_2.INSTANCE
            }

            else -> {
                val set = container.b(u_2.a(W4.a_2::class.java))
                // 双重检查加锁获取单例
                var registrar = W4.c_2.c
                // The registrar is created lazily once. The unlocked read skips the lock on later
                // calls, and the second read inside synchronized stops two threads that both saw
                // null from each creating a registrar.
                if (registrar == null) {
                    synchronized(W4.c_2::class.java) {
                        registrar = W4.c_2.c
                        if (registrar == null) {
                            registrar = W4.c_2(0, 0.toByte())
                            W4.c_2.c = registrar
                        }
                    }
                }
                // A new W4.b_2 is built on every call, and only the registrar inside it is shared.
                W4.b_2(set, registrar)
            }
        }
    }

    override fun a(listener: c0_2, target: e0_2, reverse: Boolean) {
        // Indices 19, 20 and 21 pass target to listener.g, b and a. Index 22 calls c(), and every
        // other index calls e(), so those two ignore target.
        when (index) {
            19 -> listener.g(target)
            20 -> listener.b(target)
            21 -> listener.a(target)
            22 -> listener.c()
            else -> listener.e()
        }
    }

    /**
     * 处理消息并回复结果，出现异常时回复错误信息.
     *
     */
    override fun g(message: Any?, reply: c_2) {
        // Each branch takes the first element of message, so message must be a non-empty List. A
        // wrong type throws before the try and is not turned into an error reply.
        if (index == 27) {
            val msg = (message as List<Any>).get(0) as Message
            // The reply is listOf(null) once sendToTarget returns, or else a three-element
            // list. For b7.a_2 that list holds its fields a, b and c. For any other
            // Throwable it holds the simple class name, toString() and a string with the cause and
            // stack trace.
            reply.k(
                try {
                    msg.sendToTarget()
                    listOf(null)
                } catch (exception: b7.a_2) {
                    listOf<Any?>(exception.a, exception.b, exception.c)
                } catch (exception: Throwable){
                    listOf<Any?>(
                        exception.javaClass.simpleName, exception.toString(),
                        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
                    )
                }
            )
        }else if (index == 28) {
            // Index 28 replies with the certificate's encoded bytes.
            val certificate = (message as List<Any>).get(0) as Certificate
            reply.k(
                try {
                    listOf(

                        try {
                            certificate.encoded
                        } catch (cause: CertificateEncodingException) {
                            // Wrapping the checked exception routes it to the generic Throwable
                            // branch. The reported class name is then RuntimeException, and the
                            // cause text carries the original exception.
                            throw java.lang.RuntimeException(cause)
                        }
                    )
                } catch (exception: b7.a_2) {
                    listOf<Any?>(exception.a, exception.b, exception.c)
                } catch (exception: Throwable){
                    listOf<Any?>(
                        exception.javaClass.simpleName, exception.toString(),
                        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
                    )
                }
            )
        }else {
            // Any index other than 27 or 28 treats the argument as a CustomViewCallback and
            // replies null after onCustomViewHidden returns.
            val callback = (message as List<Any>).get(0) as WebChromeClient.CustomViewCallback
            reply.k(
                try {
                    callback.onCustomViewHidden()
                    listOf(null)
                } catch (exception: b7.a_2) {
                    listOf<Any?>(exception.a, exception.b, exception.c)
                } catch (exception: Throwable){
                    listOf<Any?>(
                        exception.javaClass.simpleName, exception.toString(),
                        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
                    )
                }
            )
        }
    }



    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        ImageCapture.b(imageReader)
    }

    override fun onSurfaceRequested(request: SurfaceRequest) {
        CameraUseCaseAdapter.a(request)
    }

    /**
     * 查询存在事件的 transport context，并构建为列表返回.
     *
     */
    override fun apply_2(database: Any?): Any? {
        // The query has no placeholders, so an empty bind array is enough.
        val selectionArgs = arrayOfNulls<String>(0)
        // The join with events plus DISTINCT returns each context once, and only if at least one
        // event references it.
        val cursor = (database as SQLiteDatabase).rawQuery(
            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
            selectionArgs
        )
        val contexts = ArrayList<Any?>()
        try {
            while (cursor.moveToNext()) {
                // Columns 1 to 3 fill backend name, priority and extras, while column 0 (_id) is
                // not copied into the builder.
                val builder = U2.i.a()
                builder.d0(cursor.getString(1))
                builder.d = e3.a_2.b(cursor.getInt(2))
                val extras = cursor.getString(3)
                // Null extras stay null, and anything else is Base64-decoded with
                // Base64.DEFAULT.
                builder.c = if (extras == null) null else Base64.decode(extras, Base64.DEFAULT)
                contexts.add(builder.y())
            }
            return contexts
        } finally {
            cursor.close()
        }
    }





    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val instance = BridgeState.value
        println("methodCall.method："+call.method)
        // Unknown method names get notImplemented().
        when (call.method) {
            "get_api_domain" -> {
                // Each URL comes from a string resource, and the !! throws NullPointerException if
                // MyApp.context has not been set yet.
                var map = HashMap<String,String>()
                map.put("baseSpotApiUrl", MyApp.context!!.resources.getString(R.string.future_url))
                map.put("baseContractApiUrl", MyApp.context!!.resources.getString(R.string.contract_url))
                map.put("baseOtcApiUrl", MyApp.context!!.resources.getString(R.string.fabi_url))
                map.put("baseSpotWsUrl", MyApp.context!!.resources.getString(R.string.future_wss_url))
                map.put("baseContractWsUrl", MyApp.context!!.resources.getString(R.string.contract_wss_url))
                map.put("baseOtcWsUrl", MyApp.context!!.resources.getString(R.string.fabi_wss_url))
                // 将 map 序列化为 JSON 字符串
                val gson = Gson()
                val type = map.javaClass
                val writer = StringWriter()
                try {
                    val jsonWriter = JsonWriter(writer)
                    jsonWriter.formattingStyle = FormattingStyle.COMPACT
                    jsonWriter.isHtmlSafe = false
                    jsonWriter.serializeNulls = false
                    gson.toJson(map, type, jsonWriter)
                } catch (e: IOException) {
                    throw JsonIOException(e)
                }
                // Flutter receives one JSON string with keys such as baseSpotApiUrl, not a map.
                result.success(writer.toString())
            }
            "show_native_toast" -> {
                // arguments must be a HashMap with a message key, or the cast or the !! throws.
                val arguments = call.arguments as HashMap<String, String>
                val message = arguments["message"]!!
                val applicationContext = MyApp.context!!.applicationContext
                // 先取消并清空已显示的 toast
                val toasts = ToastHelper.toasts
                // Clearing the list after cancelling keeps at most one toast from this handler in
                // it at a time.
                if (!toasts.isEmpty()) {
                    for (toast in toasts) {
                        toast.cancel()
                    }
                    toasts.clear()
                }
                // Inflates a custom layout and puts the message into its TextView.
                val view = LayoutInflater.from(applicationContext).inflate(R.layout.native_toast, null)
                view.findViewById<TextView>(R.id.toast_text)!!.text = message
                val toast = Toast(applicationContext)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.duration = Toast.LENGTH_LONG
                toast.view = view
                // Stored in ToastHelper.toasts so the next call can cancel it.
                toasts.add(toast)
                val timer = Timer()
                // Task 0 runs at once with the toast. After 2500 ms the same timer runs task 1,
                // which cancels that timer, and ToastTimerTask decides what each mode does.
                timer.schedule(ToastTimerTask(0, toast), 0L)
                timer.schedule(ToastTimerTask(1, timer), 2500L)
            }
            "get_native_image" -> {
                //读取资源下图片
                val bitmap = BitmapFactory.decodeResource(MyApp.context!!.getApplicationContext().resources,
                    R.mipmap.forceupdate_bg
                )
                //bitmap 转为字节，Stream
                var baos: ByteArrayOutputStream? = null
                var bytes :ByteArray? = null
                // decodeResource returns null when the resource cannot be decoded, and then bytes
                // stays null.
                if (bitmap != null) {
                    try {
                        //初始化一个流对象
                        baos = ByteArrayOutputStream()
                        //把bitmap100%高质量压缩 到 output对象里
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                        baos.flush()
                        baos.close()
                        // toByteArray still works after close, because closing a
                        // ByteArrayOutputStream leaves its buffer readable.
                        bytes = baos.toByteArray() // 压缩的字节数组
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                if (baos != null) {
                    try {
                        baos.flush()
                        baos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // Flutter gets null if decoding failed or compress threw IOException, and
                // otherwise gets the JPEG bytes.
                result.success(bytes)
            }
            else -> result.notImplemented()
        }
    }

}
