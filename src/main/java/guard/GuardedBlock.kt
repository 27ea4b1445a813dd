package guard

/**
 * SynchronizationGuard.CriticalSection role: work run while the store is held.
 */
interface GuardedBlock {
    fun execute(): Any?
}
