/*
 * Checks that ExecutorComponentFactory fetches a qualified Executor from the container and returns
 * a coroutine dispatcher wrapping that same executor. The four shared instances map in order to
 * four qualifier classes, and an instance built with index 9 resolves like the fourth.
 */
package app.components

import A1.d_2
import D4.u_2
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.concurrent.Executor

@Suppress("UNCHECKED_CAST")
class ExecutorComponentFactoryTest {
	@Test
	fun eachIndexWrapsItsQualifiedExecutorAsDispatcher() {
		val qualifiers = listOf(C4.a_2::class.java, C4.c_2::class.java, C4.b_2::class.java, C4.d_2::class.java)
		val executors = qualifiers.associate { u_2(it, Executor::class.java) to Executor { r -> r.run() } }
		val container = object : d_2 {
			override fun <T> d(qualified: u_2<T>): T = executors.getValue(qualified as u_2<Executor>) as T
			override fun <T> b(qualified: u_2<T>): Set<T> = error("unused")
		}
		val factories = with(ExecutorComponentFactory) { listOf(defaultInstance, secondInstance, thirdInstance, fourthInstance) }
		(factories + ExecutorComponentFactory(9)).forEachIndexed { i, factory ->
			val dispatcher = factory.d(container) as ExecutorCoroutineDispatcher
			// minOf caps the expected qualifier at the fourth, so the extra factory at position 4
			// is checked against the same executor as fourthInstance.
			assertSame(executors[u_2(qualifiers[minOf(i, 3)], Executor::class.java)], dispatcher.executor)
		}
	}
}
