/*
 * Stand-ins for geetest captcha's shrunk classes: e_2 the manager showing the captcha page,
 * d_2 its configuration, b0_2.a_2 the listener told when the captcha closes.
 */
package com.geetest.captcha

import android.content.Context
import com.geetest.captcha.views.GTC4WebView

class d_2(val url: String)

class b0_2 {
    fun interface a_2 {
        fun onClosed()

        companion object {
            fun a(listener: a_2) = listener.onClosed()
        }
    }
}

class e_2 {
    var webView: GTC4WebView? = null
    var listener: b0_2.a_2? = null

    companion object {
        // Shows the captcha page of config in a new web view.
        fun a(manager: e_2, context: Context, config: d_2, listener: b0_2.a_2) {
            manager.listener = listener
            manager.webView = GTC4WebView(context).also { it.loadUrl(config.url) }
        }
    }
}
