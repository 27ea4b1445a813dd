package upload

/**
 * Uploader role: the store of events to send and the store of client metrics.
 */
class Uploader(val eventStore: Any?, val clientStore: Any?)
