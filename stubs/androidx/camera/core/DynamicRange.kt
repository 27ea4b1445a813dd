/*
 * Stand-in for CameraX's DynamicRange: an encoding and a bit depth.
 */
package androidx.camera.core

data class DynamicRange(val encoding: Int, val bitDepth: Int)
