/*
 * Helpers for the push client that share no state beyond the companion's instance fields.
 * buildErrorChain turns a throwable's cause chain into records, deepest cause first. getApkPaths
 * feeds listAbiDirs and findNativeLibrary, which scan APK zip entries under lib/<abi>/.
 * sendAckProtocol and reportStatus pack data into packets for InAppNotifier, and
 * handleNotification decides whether reportStatus runs.
 */
package app.utils

import android.content.Context
import android.media.CamcorderProfile
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.internal.ObjectConstructor
import errors.WrappedThrowable
import model.TraceInfo
import model.ValueHolder
import ipc.InAppNotifier
import okhttp3.Protocol
import okio.Buffer
import org.json.JSONObject
import packet.PacketWriter
import protocol.ProtocolPacket as BinaryPacket
import protocol.ReportPacket as JsonPacket
import report.ExceptionRecord
import report.StackFrame
import errors.ErrorReporter as ErrorLog
import trace.StackTraceRecord
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.TreeMap
import java.util.regex.Pattern
import java.util.zip.ZipFile

class PushUtils : ObjectConstructor<Any>, O0.b_2, v.e_2 {

	constructor(mapper: StackTraceMapper)

	constructor()

	/**
	 * Returns a fresh TreeMap on each call, so its keys must be mutually comparable.
	 */
	override fun construct(): Any {
		return TreeMap<Any, Any>()
	}


	override fun c(cameraId: Int, quality: Int): CamcorderProfile {
		return CamcorderProfile.get(cameraId, quality)
	}

	override fun d(cameraId: Int, quality: Int): Boolean {
		return CamcorderProfile.hasProfile(cameraId,quality)
	}

	/**
	 * Every record goes in with addFirst, so the deepest cause comes first: e caused by c yields
	 * [record of c, record of e]. A throwable met twice ends the walk, so a cyclic cause chain
	 * still terminates.
	 */
	fun buildErrorChain(e: Throwable): ArrayList<ExceptionRecord> {
		val errorChain = ArrayDeque<ExceptionRecord>()
		// Stops at a throwable that was already seen in the cause chain
		val exceptions: MutableSet<Throwable> = HashSet()
		var t: Throwable? = e
		while (t != null) {
			if (!exceptions.add(t)) {
				break
			}
			val thread : Thread?
			val traceInfo: TraceInfo?
			val snapshot: Boolean
			val current: Throwable
			// A WrappedThrowable supplies its own thread, trace info and snapshot flag and is
			// unwrapped to its inner throwable; any other throwable is attributed to the current
			// thread.
			if (t is WrappedThrowable) {
				thread = t.thread
				traceInfo = t.traceInfo
				snapshot = t.snapshot
				current = t.throwable
			} else {
				thread = Thread.currentThread()
				traceInfo = null
				snapshot = false
				current = t
			}
			val pkg = current.javaClass.getPackage()
			var clsName = current.javaClass.name
			val errorChainItem = ExceptionRecord()
			errorChainItem.threadId = (-1L) // -1 when no thread is known
			val errMsg = current.message
			if (pkg != null) {
				// Strips the package prefix, so java.io.IOException becomes IOException.
				clsName = clsName.replace(pkg.name.toString() + ".", "")
			}
			val pkgName = pkg?.name
			val backtrace: ArrayList<StackFrame>? = StackTraceMapper.toFrames(current.stackTrace)
			var skipped = false
			// A null or empty backtrace never drops the record, but leaves stackTrace unset.
			if (backtrace != null && backtrace.isNotEmpty()) {
				// Outside the SDK's own threads only traces with a flagged frame are kept
				if (thread?.name?.contains("ENGAGELAB-PRIVATES-") != true) {
					skipped = !backtrace.any { it.inApp }
				}
				if (!skipped) {
					val bt = StackTraceRecord(backtrace)
					if (snapshot) {
						bt.snapshot = true
					}
					errorChainItem.stackTrace = bt
				}
			}
			if (!skipped) {
				if (thread != null) {
					errorChainItem.threadId = thread.id
				}
				errorChainItem.className = clsName
				errorChainItem.traceInfo = traceInfo
				errorChainItem.packageName = pkgName
				errorChainItem.message = errMsg
				errorChain.addFirst(errorChainItem)
			}
			// The next cause is read from the unwrapped throwable, not from the wrapper.
			t = current.cause
		}
		return ArrayList(errorChain)
	}

	companion object {

        @Volatile
        @JvmField
        var instance: PushUtils? = null
        @JvmField
        var backupInstance: PushUtils? = null

        @JvmStatic
        fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
            // Drops every HTTP_1_0 entry and keeps the rest in their order.
            val names = protocols.filter { Protocol.HTTP_1_0 != it }
                .map { it.toString() }
            return ArrayList<String>(names)
        }

		@JvmStatic
		fun sendAckProtocol(cmd: Int, mid: Long, context: Context) {
			// 11 bytes fit exactly: a 2-byte zero, the 1-byte cmd and the 8-byte mid.
			val buffer = PacketWriter(11)
			buffer.writeShort(0)
			buffer.writeByte(cmd.toByte()) //cmd
			buffer.writeLong(mid) //mid

			val ack = BinaryPacket()
			ack.type = 4
			ack.action = 2
			ack.body = buffer.toByteArray()
			ack.tag = "ENGAGELAB-PRIVATES-PUSH"

			val bundle = Bundle()
			bundle.putParcelable("protocol", ack)
			InAppNotifier.sendEvent(context, bundle, 2222)
		}

		@JvmStatic
		fun isDalvik(): Boolean {
			return "Dalvik" == System.getProperty("java.vm.name")
		}

		/**
		 * A null closeable is ignored; only IOException is swallowed, and other exceptions still
		 * propagate.
		 */
		@JvmStatic
		fun closeQuietly(closeable: Closeable?) {
			try {
				closeable?.close()
			} catch (ignored: IOException) {
			}
		}

		@JvmStatic
		fun encodeProtocols(protocols: List<Protocol>): ByteArray {
			// Each name from protocolNames is passed to the buffer as its length followed by the
			// name, in list order.
			val buffer = Buffer()
            for (protocol in protocolNames(protocols)) {
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }
			return buffer.readByteArray(buffer.size())
		}

		@JvmStatic
		fun listAbiDirs(context: Context, suffix: String?): Array<String?> {
			val separator = File.separatorChar
			// Matches lib/<dir>/<suffix>, where dir holds no separator, and captures dir; suffix
			// is used as regex, so a dot in it matches any character. For suffix libx.so, the
			// entry lib/arm64-v8a/libx.so yields arm64-v8a.
			val pattern = Pattern.compile("lib" + separator + "([^\\" + separator + "]*)" + separator + suffix)
			val result = HashSet<String>()
			for (apk in getApkPaths(context)) {
				var zipFile: ZipFile?
				try {
					zipFile = ZipFile(File(apk), ZipFile.OPEN_READ)
				} catch (_: IOException) {
					// An APK that cannot be opened is skipped.
					continue
				}
				val entries = zipFile.entries()
				while (entries.hasMoreElements()) {
					val entry = entries.nextElement()
					val matcher = pattern.matcher(entry.name)
					if (matcher.matches()) {
						val arch = matcher.group(1)
						result.add(arch)
					}
				}
				zipFile.close()
			}
			return result.toTypedArray<String?>()
		}

		/**
		 * Base APK first, then the split APKs in their given order; with two splits the result
		 * holds three paths.
		 */
		@JvmStatic
		fun getApkPaths(context: Context): Array<String?> {
			val applicationInfo = context.applicationInfo
			val splitSourceDirs = applicationInfo.splitSourceDirs
			if (splitSourceDirs == null || splitSourceDirs.isEmpty()) {
				return arrayOf<String?>(applicationInfo.sourceDir)
			}

			return Array<String?>(splitSourceDirs.size + 1) {
				when (it) {
					0 -> {
						applicationInfo.sourceDir
					}
					else -> {
						splitSourceDirs[it - 1]
					}
				}
			}
		}

		/**
		 * APKs are tried in getApkPaths order and abis in the given order, so the first
		 * lib/<abi>/<mappedName> entry found wins.
		 */
		@JvmStatic
		fun findNativeLibrary(
			context: Context, abis: Array<out String>, mappedName: String?, logger: com.google.firebase.messaging.r_2
		): ValueHolder? {
			for (apk in getApkPaths(context)) {
				var zipFile: ZipFile? = null
				val tries = 0 until 5
				// Up to five open attempts per APK; IOExceptions are ignored, and an APK that
				// never opens is skipped.
				for (j in tries) {
					try {
						zipFile =ZipFile(File(apk), ZipFile.OPEN_READ)
						if (zipFile != null) break else continue
					} catch (e: IOException) {
					}
				}
				if (zipFile == null) continue
				for (i in tries) {
					for (abi in abis) {
						val entryPath = "lib" + File.separatorChar + abi + File.separatorChar + mappedName
						logger.C("Looking for %s in APK %s...", *arrayOf<Any?>(entryPath, apk))
						val entry = zipFile.getEntry(entryPath)
						if (entry != null) {
							val library = ValueHolder(5,false)
							library.first=zipFile
							library.second=entry
							// The zip comes back still open with its entry, so closing it falls to
							// the caller.
							return library
						}
					}
				}

				try {
					// Only a zip without a matching entry is closed here.
					zipFile.close()
				} catch (ignored: IOException) {
				}
			}
			return null
		}

		/**
		 * Reports only when code is not 105, json is non-empty and parses, and n_only is 1 or
		 * show_type is 4. optInt gives 0 for a missing key, so {"show_type":4} reports and {} does
		 * not. A parse failure returns silently.
		 */
		@JvmStatic
		fun handleNotification(context: Context,code:Byte,json:String?,msgId:String?,appKey:String?,result:Int){

			try {
				if (code==105.toByte()){
					return
				}
				if (TextUtils.isEmpty(json)) {
					return
				}

				val jsonObject = JSONObject(json)
                val nOnlyFlag = jsonObject.optInt("n_only")
                val showType = jsonObject.optInt("show_type")
				if (nOnlyFlag != 1 && showType != 4) {
					return
				}

			} catch (e: Throwable) {
				return
			}

			reportStatus(context, msgId, result, appKey)
		}

		/**
		 * The content is {msg_id, result}; JSONObject.put with a null msgId leaves that key out.
		 * Failures are logged, not thrown.
		 */
		@JvmStatic
		fun reportStatus(context: Context, msgId: String?, result: Int, appKey: String?) {
			try {
				val json = JSONObject()
				json.put("msg_id", msgId)
				json.put("result", result)

				val packet = JsonPacket()
				packet.type = "msg_status"
				packet.content = json.toString()
				packet.appKey = appKey

				val bundle = Bundle()
				bundle.putParcelable("protocol", packet)

				InAppNotifier.sendEvent(context, bundle, 2233)

			} catch (e: Throwable) {
				ErrorLog.logFailure(e, StringBuilder("reportAttritionCode failed "), "MTMessageBusiness")
			}

		}



	}

}
