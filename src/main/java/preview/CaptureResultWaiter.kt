package preview

/**
 * Waits for a capture result of the camera.
 */
class CaptureResultWaiter
