/*
 * Stand-in for Flutter's MessageCodec, with a JSON codec (Flutter's JSONMessageCodec, org.json)
 * that decodes arrays as lists, as Pigeon's codec does.
 */
package app.channel

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.nio.ByteBuffer

interface MessageCodec {
    fun encodeMessage(message: Any?): ByteBuffer?
    fun decodeMessage(message: ByteBuffer?): Any?
}

open class JsonMessageCodec : MessageCodec {
    open fun wrap(value: Any?): Any? =
        if (value is List<*>) JSONArray(value.map { wrap(it) }) else JSONObject.wrap(value)

    override fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val json = wrap(message)
        val text = if (json is String) JSONObject.quote(json) else json.toString()
        return ByteBuffer.wrap(text.toByteArray())
    }

    override fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        val bytes = ByteArray(message.remaining())
        message.get(bytes)
        // Any text after the first JSON value is ignored here, while Flutter's JSONMessageCodec
        // rejects it as invalid JSON.
        return unwrap(JSONTokener(String(bytes)).nextValue())
    }

    private fun unwrap(value: Any?): Any? = when (value) {
        is JSONArray -> List(value.length()) { unwrap(value.opt(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}
