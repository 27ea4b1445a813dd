/*
 * Implementers receive each Signal passed to them through onSignal.
 */
package listeners

import signals.Signal

interface SignalListener {
    fun onSignal(signal: Signal)
}
