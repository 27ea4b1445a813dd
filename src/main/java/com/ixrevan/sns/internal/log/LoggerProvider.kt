/*
 * The SDK's loggers, written to the Android log; a logger of a type prefixes its messages with it.
 */
package com.ixrevan.sns.internal.log

import android.util.Log

enum class LoggerType { KIBANA }

class Logger(private val type: LoggerType) {
    fun e(tag: String, msg: String) {
        Log.e(tag, "$type: $msg")
    }
}

object LoggerProvider {
    fun v(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    fun e(tag: String, msg: String, t: Throwable? = null) {
        Log.e(tag, msg, t)
    }

    fun getLogger(type: LoggerType): Logger = Logger(type)
}

object LogTagFactory {
    // "EkycLogTags.sources" for EkycLogTags.sources
    fun getTag(tag: Enum<*>): String = "${tag.declaringJavaClass.simpleName}.${tag.name}"
}

fun logTag(obj: Any): String = obj.javaClass.simpleName
