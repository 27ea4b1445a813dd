package signals

/**
 * A signal passed to listeners.
 */
class Signal
