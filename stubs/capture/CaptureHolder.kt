/*
 * Stand-in for camera2's capture-callback forwarder: holds the CaptureCallback results go to.
 */
package capture

class CaptureHolder(val callback: Any?)
