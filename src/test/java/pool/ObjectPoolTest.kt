/*
 * Unit tests of ObjectPool: the expected results of a and b at capacity 2, refusing an instance
 * already held, and rejecting a size of 0.
 */
package pool

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ObjectPoolTest {
	@Test
	fun releaseAndAcquireLastInFirstOut() {
		val pool = ObjectPool(2)
		val first = Any()
		val second = Any()
		assertTrue(pool.a(first))
		assertTrue(pool.a(second))
		assertFalse(pool.a(Any()))
		assertSame(second, pool.b())
		assertSame(first, pool.b())
		assertNull(pool.b())
	}

	@Test
	fun sameInstanceTwiceAndEmptySizeAreRefused() {
		val pool = ObjectPool(1)
		val item = PoolItem()
		pool.addUnchecked(item)
		// Both unchecked adds go in at capacity 1 without error; a on item must then throw, and b
		// must return item.
		pool.addUnchecked(PoolItem())
		assertEquals("Already in the pool!", assertThrows(IllegalStateException::class.java) { pool.a(item) }.message)
		assertSame(item, pool.b())
		assertEquals("The max pool size must be > 0", assertThrows(IllegalArgumentException::class.java) { ObjectPool(0) }.message)
	}
}
