/*
 * Core push helpers plus small interface implementations. The companion reads login and register
 * values from DeviceInfo and passes them to InAppNotifier.sendState, and it builds the single
 * AppConfig once from a builder. For a control packet it sends an ack first and then forwards the
 * decoded JSON. findSuffix is a standalone binary search over a sorted byte list. The instance
 * methods create Signature objects, write and parse stack snapshots in one binary layout, and wrap
 * component factories in TaskDispatcher.
 */
package app.utils

import android.content.Context
import android.media.CamcorderProfile
import android.os.Bundle
import app.dispatch.TaskDispatcher
import com.google.firebase.components.ComponentRegistrar
import com.google.crypto.tink.subtle.EngineWrapper
import com.google.gson.internal.ObjectConstructor
import config.ActivityTracker
import config.AppConfig
import config.AppConfigBuilder
import logging.Logger2
import ipc.InAppNotifier
import org.json.JSONObject
import packet.PacketWriter
import protocol.ProtocolPacket as BinaryPacket
import errors.ErrorReporter as ErrorLog
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.concurrent.ConcurrentHashMap

class PushCore : ObjectConstructor<Any>, O0.b_2, io.sentry.cache.tape.e_2, m.x_2, v.e_2, EngineWrapper<Any> {


	companion object {

		@Volatile
		@JvmField
		var instance: PushCore? = null

		/**
		 * Creates the instance on a call that finds none stored; otherwise returns the stored one.
		 */
		@JvmStatic
		fun getInstance(): PushCore? {
			if (instance == null) {
				synchronized(PushCore::class.java) {
					if (instance == null) {
						instance = PushCore()
					}
				}
			}
			return instance
		}

		@JvmStatic
		fun reportLoginInfo(context: Context) {
			// When these prefs are unset, code is sent as -1, and seed_id and server_time as 0.
			val code = DeviceInfo.getPrefs(context).getInt("login_code", -1)
			val seedId = DeviceInfo.getPrefs(context).getInt("seed_id", 0)
			val serverTime = DeviceInfo.getPrefs(context).getLong("server_time", 0)

			val bundle = Bundle()
			bundle.putInt("code",code)
			bundle.putInt("seed_id", seedId)
			bundle.putLong("server_time", serverTime)
			InAppNotifier.sendState(context, bundle, 2102)
		}

		@JvmStatic
		fun reportRegisterInfo(context: Context) {
			// register_code defaults to -1 when unset; the other values come straight from
			// DeviceInfo.
			val code = DeviceInfo.getPrefs(context).getInt("register_code", -1)
			val uid = DeviceInfo.getUserId(context)
			val rid = DeviceInfo.getRegistrationId(context)
			val pwd = DeviceInfo.getPassword(context)

			val bundle = Bundle()
			bundle.putInt("code",code)
			bundle.putLong("user_id", uid)
			bundle.putString("registration_id", rid)
			bundle.putString("pwd", pwd)
			InAppNotifier.sendState(context, bundle, 2101)
		}

		@JvmStatic
		fun initConfig(builder: AppConfigBuilder?): AppConfig? {

			// Only the first call with a non-null builder builds the config. Later calls return
			// that config and ignore their builder. A null builder before then returns null.
			if (AppConfig.instance == null) {
				if (builder==null){
					return null
				}

                val config = AppConfig()
				config.application=builder.application
				config.mode=builder.mode
				config.scope=builder.scope
				config.source=builder.source

				config.state=Int.MIN_VALUE
				config.label=""

				// Without a builder cacheDir, the path comes from the package name: package a.b
				// gives /storage/emulated/0/Android/data/a.b/cache.
				config.cacheDir = builder.cacheDir
					?: String.format("/storage/emulated/0/Android/data/%s/cache", builder.application.packageName)

				config.filter=builder.filter
				config.limit=builder.limit
				config.interval=builder.interval
				config.policy=builder.policy
				config.callback=null
				config.handler=builder.handler
				config.listener=builder.listener
				config.reporter=builder.reporter
				config.uploader=builder.uploader
				config.storage=builder.storage
				config.strategy=builder.strategy
				config.tags=builder.tags
				config.extras=builder.extras
				config.timeout=builder.timeout
				config.threshold=builder.threshold

				builder.application.registerActivityLifecycleCallbacks(ActivityTracker(config))
				AppConfig.instance = config
			}
			return AppConfig.instance
		}

		/**
		 * The body is big-endian: an 8-byte local id, a 2-byte length, then that many UTF-8 bytes
		 * of control JSON.
		 */
		@JvmStatic
		fun handleCtrl(context: Context,bundle: Bundle) {
			try {
				// A missing packet fails the !! and, like any error here, is only logged.
				val protocol = bundle.getParcelable<BinaryPacket>("protocol")!!
				var buffer = ByteBuffer.wrap(protocol.body)
				val localId = buffer.getLong()
				val datalen = buffer.getShort()
				val data = ByteArray(datalen.toInt())
				buffer.get(data)
				val ctrlJson = String(data, Charsets.UTF_8)

				// The 10-byte ack is a 2-byte zero and the 8-byte local id. It goes out before the
				// JSON is parsed, so even malformed control JSON is acknowledged.
				var ackBody = PacketWriter(32)
				ackBody.writeShort(0)
				ackBody.writeLong(localId) //local_id
				ackBody.writeBytes("".toByteArray())
				val ack = BinaryPacket()
				ack.longExtra = localId
				ack.type = 25
				ack.action = 1
				ack.body = ackBody.toByteArray()
				val ackBundle = Bundle()
				ackBundle.putParcelable("protocol", ack)
				InAppNotifier.sendEvent(context, ackBundle, 2222)


				val jsonObject = JSONObject(ctrlJson)
				Logger2.log("MTCoreBusiness", "onCtrl ${Logger2.format(jsonObject)}")
				val cmd = jsonObject.optInt("cmd")
				val content = jsonObject.optJSONObject("content")

				// The same bundle is sent twice, first with the cmd value as its event code and
				// then with 2235.
				val ctrlBundle = Bundle()
				ctrlBundle.putInt("cmd", cmd)
				ctrlBundle.putString("protocol", content.toString())

				InAppNotifier.sendEvent(context, ctrlBundle, cmd)
				InAppNotifier.sendEvent(context, ctrlBundle, 2235)

			} catch (e: Throwable) {
				ErrorLog.logFailure(e, StringBuilder("onCtrl failed "), "MTCoreBusiness")
			}
		}




		// Binary search over newline-separated entries for the one that matches the labels from the given index on.
		@JvmStatic
		fun findSuffix(publicSuffixListBytes: ByteArray,
					   labels: Array<ByteArray>, firstLabelIndex: Int
					   ): String? {
			// The list must be sorted bytewise, and every line, the last included, must end with a
			// newline, because the line-end scan relies on it.
			var rangeStart = 0
			var rangeEnd = publicSuffixListBytes.size

			while (rangeStart < rangeEnd) {
				var pos = (rangeStart + rangeEnd) / 2
				// Backs up from the midpoint to the previous newline; reaching -1 means the first
				// line, which starts at 0.
				while (pos > -1 && publicSuffixListBytes[pos] != '\n'.code.toByte()) {
					pos--
				}
				val lineStart = pos + 1

				var length = 1
				var end = 0
				while (true) {
					end = lineStart + length
					if (publicSuffixListBytes[end] == '\n'.code.toByte()) {
						break
					}
					length++
				}
				val publicSuffixLength = end - lineStart

				var compareResult = 0

				// Compares the labels from firstLabelIndex onward, joined by dots,
				// with the line as unsigned bytes; expectDot inserts the dot between labels.
				var labelIndex = firstLabelIndex
				var byteIndex = 0
				var start = 0

				var expectDot = false

				while (true) {
					val codePoint: Int
					if (expectDot) {
						codePoint = '.'.code
						expectDot = false
					} else {
						codePoint = labels[labelIndex][byteIndex].toInt() and 0xff
					}

					compareResult = codePoint - (publicSuffixListBytes[lineStart + start].toInt() and 0xff)
					if((compareResult != 0)){ break }
					start++
					byteIndex++
					if (start == publicSuffixLength){ break }
					if (labels[labelIndex].size != byteIndex) {
						continue
					}
					if (labelIndex == labels.size - 1) {
						break
					}
					labelIndex++
					expectDot = true
					// Set to -1 so that the increment after matching the dot lands on byte 0 of
					// the next label.
					byteIndex = -1
				}

				// Labels greater than the line move the search past it; smaller labels fall
				// through to rangeEnd = pos, which keeps the lines before it.
				if (compareResult >= 0) {
					if (compareResult > 0) {
						rangeStart = end + 1
						continue
					}
					val publicSuffixBytesLeft = publicSuffixLength - start

					// Labels [co, uk] against the line co.uk use up all 5 bytes with 0 left on
					// both sides, so co.uk is returned. Against the line co, 2 label bytes remain,
					// so the search moves later.
					var labelBytesLeft = labels[labelIndex].size - byteIndex
					for (i in labelIndex + 1 until labels.size) {
						labelBytesLeft += labels[i].size
					}

					if (labelBytesLeft >= publicSuffixBytesLeft) {
						if (labelBytesLeft <= publicSuffixBytesLeft) {
							return String(
								publicSuffixListBytes, lineStart, publicSuffixLength, StandardCharsets.UTF_8
							)
						}
						rangeStart = end + 1
						continue
					}
				}
				rangeEnd = pos
			}

			return null
		}

	}

	/**
	 * Unknown algorithms throw NoSuchAlgorithmException; with a provider, only that provider is
	 * asked.
	 */
	@Throws(NoSuchAlgorithmException::class)
	override fun getInstance(algo: String, prov: Provider?): Any {
		return if (prov == null) {
			Signature.getInstance(algo)
		} else {
			Signature.getInstance(algo,prov)
		}
	}

	override fun b(menu: m.m_2, closeAll: Boolean) {
	}

	override fun c(cameraId: Int, quality: Int): CamcorderProfile {
		return CamcorderProfile.get(cameraId, quality)
	}

	override fun d(cameraId: Int, quality: Int): Boolean {
		return CamcorderProfile.hasProfile(cameraId, quality)
	}

	/**
	 * Any other argument type throws ClassCastException; use closes the DataOutputStream, which
	 * also closes sink.
	 */
	@Throws(IOException::class)
	override fun e(comparable: Comparable<*>, sink: OutputStream) {
		val data = comparable as io.sentry.android.core.anr.f_2
		DataOutputStream(sink).use {
			data.a(it)
			it.flush()
			sink.flush()
		}
	}

	override fun i(menu: m.m_2): Boolean {
		return false
	}

	/**
	 * The layout is a short version that must be 1, a long timestamp, and an int frame count in
	 * 0..1000. Each frame then holds a class, a method, a null flag, a file-name string written
	 * even when the flag is set, and an int line. A wrong version, a bad count or truncated input
	 * gives null.
	 */
	override fun m(source: ByteArray): Any? {

		DataInputStream(source.inputStream()).use {
			try {
				val version = it.readShort()
				if (version.toInt() != 1) return null
				val timestamp = it.readLong()
				val framesSize = it.readInt()
				if (framesSize !in 0..1000) return null
				val frames = arrayOfNulls<StackTraceElement>(framesSize)
				for (i in 0 until framesSize) {
					val declaringClass = it.readUTF()
					val methodName = it.readUTF()
					val isFileNameNull = it.readBoolean()
					val utf = it.readUTF()
					val fileName: String? = if (isFileNameNull) {
						null
					} else {
						utf
					}
					val lineNumber = it.readInt()
					frames[i] = StackTraceElement(declaringClass, methodName, fileName, lineNumber)
				}
				return io.sentry.android.core.anr.f_2(timestamp, frames)
			} catch (eof: EOFException) {
				// Ignore and return null
			}
			return null
		}
	}

	/**
	 * Components with a non-null a are rebuilt with a TaskDispatcher from that key and the
	 * original as the new factory, keeping the other fields; all others pass through unchanged.
	 */
	fun wrapComponents(registrar: ComponentRegistrar): MutableList<D4.b_2<*>> {
		val bizComps = mutableListOf<D4.b_2<*>>()
		for (component in registrar.components) {
			val wrapped = component.a?.let { key ->
				val newFactory = TaskDispatcher(6, key, component)
                D4.b_2<Any?>(key, component.b, component.c, component.d, component.e, newFactory, component.g)
            } ?: component
			bizComps += wrapped
		}
		return bizComps
	}

	/**
	 * Returns a fresh ConcurrentHashMap on each call, and that map rejects null keys and values.
	 */
	override fun construct(): Any {
		return ConcurrentHashMap<Any, Any>()
	}
}
