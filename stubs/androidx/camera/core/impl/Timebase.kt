/*
 * Stand-in for CameraX's Timebase: the clock of the frames' timestamps.
 */
package androidx.camera.core.impl

enum class Timebase { UPTIME, REALTIME }
