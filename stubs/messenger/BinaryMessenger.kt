/*
 * Stand-in for Flutter's BinaryMessenger: sends an encoded message on a named channel; the
 * answer comes back to the reply.
 */
package messenger

import java.nio.ByteBuffer

interface BinaryMessenger {
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)

    fun interface BinaryReply {
        fun reply(reply: ByteBuffer?)
    }
}
