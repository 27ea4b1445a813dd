/*
 * Base of the project's coroutine continuations: runs invokeSuspend on each resume and completes
 * completion unless it suspended; intercepted() wraps it once with the context's interceptor.
 */
package app.coroutine.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class ContinuationImpl(completion: Continuation<*>, override val context: CoroutineContext) : Continuation<Any?> {
	@Suppress("UNCHECKED_CAST")
	val completion = completion as Continuation<Any?>
	private var intercepted: Continuation<*>? = null

	protected abstract fun invokeSuspend(result: Result<Any?>): Any?

	override fun resumeWith(result: Result<Any?>) {
		val outcome = try {
			val value = invokeSuspend(result)
			if (value === COROUTINE_SUSPENDED) return
			Result.success(value)
		} catch (e: Throwable) {
			Result.failure(e)
		}
		completion.resumeWith(outcome)
	}

	fun intercepted(): Continuation<*> =
		intercepted ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).also { intercepted = it }
}

interface CreatableFunction {
	fun create(value: Any?, completion: Continuation<*>): Continuation<*>
}
