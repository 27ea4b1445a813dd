/*
 * Holds up to a fixed number of reusable instances in an array used as a stack: a pushes onto the
 * top and b pops the newest; capacity defaults to 256.
 */
package pool

class ObjectPool : u0.c_2 {
	val items: Array<Any?>
	var size: Int = 0

	constructor() : this(DEFAULT_MAX_POOL_SIZE)

	constructor(maxSize: Int) {
		require(maxSize > 0) { "The max pool size must be > 0" }
		items = arrayOfNulls(maxSize)
	}

    override fun a(instance: Any): Boolean {
        // Scans every slot by identity, so pushing the same instance twice throws.
        check(!items.any { it === instance }) { "Already in the pool!" }
        return if (size < items.size) {
            items[size] = instance
            size++
            true
        } else false
    }

    override fun b(): Any? {
		if (size > 0) {
			size--
			val instance = items[size]
			// Clearing the slot drops the pool's reference.
			items[size] = null
			return instance
		}
		return null
	}

	// Adds without the duplicate check; does nothing when the pool is full.
	fun addUnchecked(instance : PoolItem) {
		if (size < items.size) {
			items[size] = instance
			size++
		}
	}

	companion object {
		private const val DEFAULT_MAX_POOL_SIZE = 256
	}
}
