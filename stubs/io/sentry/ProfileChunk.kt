/*
 * Stand-in for Sentry's ProfileChunk and its builder (shrunk u0_2: a profiler id, b chunk id,
 * c measurements, d trace file, e timestamp, f platform, g debug meta).
 */
package io.sentry

import java.io.File

class ProfileChunk(
    val profilerId: String,
    val chunkId: String,
    val traceFile: File,
    val measurements: Map<String, Any?>,
    val timestamp: Double,
    val platform: String,
    options: SentryOptions,
) {
    val release: String? = options.release
    val environment: String? = options.environment
    var k: Any? = null
}

class u0_2(
    val a: String,
    val b: String,
    val c: Map<String, Any?>,
    val d: File,
    val e: Double,
    val f: String,
    val g: Any?,
)
