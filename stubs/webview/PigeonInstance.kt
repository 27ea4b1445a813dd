/*
 * Stand-in for webview_flutter's WebViewClient implementation and its proxy API: the registrar
 * (codecProvider) holds the instance manager, the messenger and a codec sending registered
 * instances as their ids.
 */
package webview

import app.channel.JsonMessageCodec
import app.channel.MessageCodec
import app.webview.InstanceRegistry

class PigeonInstance(val proxy: Proxy) {
    init {
        count++
    }

    companion object {
        private var count = 0L
        val idCount: Long get() = count
    }
}

class Proxy(val codecProvider: CodecProvider)

class CodecProvider(val binaryMessenger: Any?, val instanceRegistry: Any?) {
    private val messageCodec: MessageCodec by lazy {
        object : JsonMessageCodec() {
            override fun wrap(value: Any?): Any? =
                (instanceRegistry as InstanceRegistry).getIdentifier(value) ?: super.wrap(value)
        }
    }

    fun getCodec(): MessageCodec = messageCodec
}
