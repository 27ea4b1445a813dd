/*
 * Stand-ins for geetest captcha's views: GTC4WebView the captcha page (c.a tears it down) and
 * a_2 the task closing a manager's captcha and telling its listener.
 */
package com.geetest.captcha.views

import android.content.Context
import android.webkit.WebView
import com.geetest.captcha.e_2

class GTC4WebView(context: Context) : WebView(context) {
    class c {
        companion object {
            fun a(view: GTC4WebView) {
                view.stopLoading()
                view.destroy()
            }
        }
    }
}

class a_2(val manager: e_2) {
    companion object {
        fun a(task: a_2) {
            val manager = task.manager
            manager.webView?.let { GTC4WebView.c.a(it) }
            manager.webView = null
            manager.listener?.let { com.geetest.captcha.b0_2.a_2.a(it) }
        }
    }
}
