/*
 * Stand-in for a shrunk class name that carries three roles here: EmojiCompat's MetadataRepo
 * (typeface and emoji metadata), Flutter's BasicMessageChannel (L sends on a named channel) and
 * ReLinker's logger (C).
 */
package com.google.firebase.messaging

import android.graphics.Typeface
import android.util.Log
import app.channel.MessageCodec
import messenger.BinaryMessenger
import java.nio.ByteBuffer
import java.util.Locale

class r_2 private constructor(
    val typeface: Typeface?,
    val metadata: ByteBuffer?,
    val messenger: BinaryMessenger?,
    val name: String?,
    val codec: MessageCodec?,
) {
    constructor(typeface: Typeface, metadata: ByteBuffer) : this(typeface, metadata, null, null, null)

    constructor(messenger: BinaryMessenger, name: String, codec: MessageCodec, taskQueue: Any?) :
        this(null, null, messenger, name, codec)

    // Logger role.
    constructor() : this(null, null, null, null, null)

    // Gets the decoded answer to a message sent with L.
    fun interface Reply {
        fun reply(message: Any?)
    }

    fun L(message: Any?, callback: Reply?) {
        val codec = codec!!
        messenger!!.send(name!!, codec.encodeMessage(message),
            callback?.let { BinaryMessenger.BinaryReply { reply -> it.reply(codec.decodeMessage(reply)) } })
    }

    fun C(format: String, vararg args: Any?) {
        Log.d("ReLinker", String.format(e, format, *args))
    }

    companion object {
        val e: Locale = Locale.US
    }
}
