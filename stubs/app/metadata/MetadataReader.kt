/*
 * Stand-in for EmojiCompat's MetadataListReader: finds the emoji metadata ("Emji" entry of the
 * OpenType "meta" table) in a font and returns it as a buffer.
 */
package app.metadata

import java.io.IOException
import java.nio.ByteBuffer

object MetadataReader {
    private const val META = 0x6D657461
    private const val EMJI = 0x456D6A69
    private const val EMJI_OLD = 0x656D6A69

    fun read(font: ByteBuffer): ByteBuffer {
        val buffer = font.duplicate()
        buffer.position(4)
        val tables = buffer.short.toInt() and 0xFFFF
        if (tables > 100) throw IOException("Cannot read metadata.")
        buffer.position(12)
        for (t in 0 until tables) {
            val tag = buffer.int
            buffer.int
            val offset = buffer.int
            buffer.int
            if (tag != META) continue
            buffer.position(offset + 12)
            val maps = buffer.int
            for (m in 0 until maps) {
                val mapTag = buffer.int
                val dataOffset = buffer.int
                val length = buffer.int
                if (mapTag == EMJI || mapTag == EMJI_OLD) {
                    buffer.position(offset + dataOffset)
                    buffer.limit(offset + dataOffset + length)
                    // Hands back the raw Emji data as a buffer, while emoji2's MetadataListReader
                    // parses it into a MetadataList.
                    return buffer.slice()
                }
            }
            break
        }
        throw IOException("Cannot read metadata.")
    }
}
