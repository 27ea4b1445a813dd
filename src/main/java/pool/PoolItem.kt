/*
 * Type of the instances ObjectPool.addUnchecked takes.
 */
package pool

open class PoolItem
