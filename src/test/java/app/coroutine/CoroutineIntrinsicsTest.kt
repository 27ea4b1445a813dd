/*
 * Tests the coroutine start helpers: createUnintercepted wraps a two-argument function into a
 * continuation tied to a receiver and a completion, intercept routes it through an interceptor
 * found in the context, and startUninterceptedOrReturn runs a function at once. A Completion
 * records whatever result reaches it, so delivery is checked by reading its field.
 */
package app.coroutine

import app.coroutine.impl.CreatableFunction
import event.EventScope
import event.EventSource
import flow.collect.ActionCollector
import flow.collect.TimedEmitCollector
import kotlinx.coroutines.CoroutineName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

@Suppress("UNCHECKED_CAST")
class CoroutineIntrinsicsTest {
	/**
	 * Keeps the last result it is resumed with; the context parameter lets a test see its context
	 * carried onto the created continuation.
	 */
	private class Completion(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<Any?> {
		var result: Result<Any?>? = null
		override fun resumeWith(result: Result<Any?>) {
			this.result = result
		}
	}

	/**
	 * JUnit builds a fresh test instance per test, so this recorder starts each test with a null
	 * result.
	 */
	private val receiver = Completion()

	@Test
	fun creatableFunctionCreatesItsOwnContinuation() {
		val function = object : (Any?, Any?) -> Any?, CreatableFunction {
			override fun invoke(p1: Any?, p2: Any?): Any? = error("not invoked")
			override fun create(value: Any?, completion: Continuation<*>): Continuation<*> = receiver
		}
		// A function that also implements CreatableFunction is not wrapped; whatever its create
		// returns comes back as is.
		assertSame(receiver, createUnintercepted(Completion(), Completion(), function))
	}

	@Test
	fun wrappedFunctionRunsWithReceiverOnResumeAndCompletes() {
		for (context in listOf(EmptyCoroutineContext, CoroutineName("scope"))) {
			val completion = Completion(context)
			var seen: Any? = null
			// The function's first argument is the receiver given here, and the continuation takes
			// its context from the completion.
			val continuation = createUnintercepted(receiver, completion, { r: Any?, _: Any? -> seen = r; "done" }) as Continuation<Any?>
			assertSame(context, continuation.context)
			continuation.resumeWith(Result.success(Unit))
			assertSame(receiver, seen)
			assertEquals(Result.success("done"), completion.result)
		}
		// A throw inside the function reaches the completion as a failed Result instead of
		// escaping resumeWith.
		val failing = Completion()
		(createUnintercepted(receiver, failing, { _: Any?, _: Any? -> error("boom") }) as Continuation<Any?>).resumeWith(Result.success(Unit))
		assertEquals("boom", failing.result!!.exceptionOrNull()!!.message)
	}

	@Test
	fun interceptWrapsWithTheContextInterceptorElseReturnsItself() {
		val interceptor = object : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
			override fun <T> interceptContinuation(continuation: Continuation<T>) = receiver as Continuation<T>
		}
		// With an interceptor in the completion's context, intercept returns whatever that
		// interceptor wraps the continuation into.
		assertSame(receiver, createUnintercepted(receiver, Completion(interceptor), { _: Any?, _: Any? -> null }).intercept())
		val plain = createUnintercepted(receiver, Completion(), { _: Any?, _: Any? -> null })
		assertSame(plain, plain.intercept())
	}

	@Test
	fun startReturnsDirectResultOrHandsSuspendedResultToCompletion() {
		var resume: Continuation<Any?>? = null
		// Stores the continuation passed as second argument and suspends, so the later resume must
		// deliver to the completion.
		val suspending: (Any?, Any?) -> Any? = { _, c -> resume = c as Continuation<Any?>; COROUTINE_SUSPENDED }
		assertSame(COROUTINE_SUSPENDED, suspending.startUninterceptedOrReturn("r", receiver))
		resume!!.resumeWith(Result.success("late"))
		assertEquals(Result.success("late"), receiver.result)
		// A value returned directly comes straight back without touching the completion.
		assertEquals("r!", { r: Any?, _: Any? -> "$r!" }.startUninterceptedOrReturn("r", Completion(CoroutineName("x"))))
	}

	@Test
	fun collectorsRunOnTheScope() {
		val scope = EventScope()
		val source = EventSource()
		var acted: Any? = null
		assertEquals(Unit, ActionCollector({ s: Any? -> acted = s }, null).startUninterceptedOrReturn(scope, receiver))
		assertSame(scope, acted)
		// Stores the given time under the source in the scope's values map.
		TimedEmitCollector(source, 1234L, null).startUninterceptedOrReturn(scope, receiver)
		assertEquals(1234L, scope.values[source])
	}
}
