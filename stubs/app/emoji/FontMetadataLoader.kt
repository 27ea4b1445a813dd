/*
 * Stand-in for EmojiCompat's FontRequestMetadataLoader: fetches the emoji font through a font
 * provider and has a kind-4 TaskRunnable build the metadata repo from it.
 */
package app.emoji

import android.content.Context
import android.provider.FontRequest
import android.provider.FontsContract
import app.dispatch.TaskRunnable
import com.google.firebase.messaging.r_2
import java.util.concurrent.Executor

class FontMetadataLoader(val context: Context, val fontHelper: FontProviderHelper, private val request: FontRequest) {
    val lock = Any()
    var callback: LoaderCallback? = null

    fun load(callback: LoaderCallback, executor: Executor) {
        synchronized(lock) { this.callback = callback }
        executor.execute(TaskRunnable(4, this))
    }

    fun fetchFontInfo(): FontsContract.FontInfo {
        val result = fontHelper.fetchFonts(context, request)
        if (result.statusCode != FontsContract.FontFamilyResult.STATUS_OK) {
            throw RuntimeException("fetchFonts failed (" + result.statusCode + ")")
        }
        val fonts = result.fonts
        if (fonts == null || fonts.isEmpty()) {
            throw RuntimeException("fetchFonts failed (empty result)")
        }
        return fonts[0]
    }

    /**
     * Only the callback is dropped here; emoji2's loader also unregisters its content observer and
     * releases the handler and executor it made.
     */
    fun cleanUp() {
        synchronized(lock) { callback = null }
    }

    interface LoaderCallback {
        fun onLoaded(repo: r_2)
        fun onFailed(error: Throwable)
    }

    open class FontProviderHelper {
        open fun fetchFonts(context: Context, request: FontRequest): FontsContract.FontFamilyResult =
            FontsContract.fetchFonts(context, null, request)
    }
}
