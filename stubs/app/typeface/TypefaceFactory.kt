/*
 * Stand-in for androidx TypefaceCompat's implementation: copies the font behind the uri to a
 * cache file and loads it with Typeface.createFromFile; null when that fails.
 */
package app.typeface

import android.content.Context
import android.graphics.Typeface
import android.provider.FontsContract
import java.io.File

object TypefaceFactory {
    val impl = Impl()

    class Impl {
        fun createTypeface(context: Context, fonts: Array<FontsContract.FontInfo>, style: Int): Typeface? {
            val font = fonts.firstOrNull() ?: return null
            val file = File.createTempFile(".font", null, context.cacheDir)
            return try {
                context.contentResolver.openInputStream(font.uri)!!.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                Typeface.createFromFile(file)
            } catch (e: Exception) {
                null
            } finally {
                file.delete()
            }
        }
    }
}
