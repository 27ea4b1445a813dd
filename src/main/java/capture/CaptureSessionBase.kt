package capture

/**
 * Capture session waiting for its surfaces.
 */
class CaptureSessionBase
