/*
 * Stand-in for the Flutter loader's font prefetch: FlutterJNI's default font manager is loaded
 * ahead of the first frame (Typeface.DEFAULT here).
 */
package app.flutter

import android.graphics.Typeface

class FontPrefetcher(val loader: FlutterLoader)

class FlutterLoader(val flutterJni: FlutterJni)

class FlutterJni {
    @Volatile
    var defaultFontManager: Typeface? = null

    fun prefetchDefaultFontManager() {
        defaultFontManager = Typeface.DEFAULT
    }
}
