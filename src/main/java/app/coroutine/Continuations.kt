/*
 * Continuations that CoroutineIntrinsics wraps around a completion: the coroutines run a plain
 * Function2 on their first resume, the receivers hand the function's result on.
 */
package app.coroutine

import app.coroutine.impl.ContinuationImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ProbeCoroutine(completion: Continuation<*>, private val receiver: Any?, private val function: Function2<*, *, *>) :
	ContinuationImpl(completion, EmptyCoroutineContext) {
	private var label = 0

	override fun invokeSuspend(result: Result<Any?>): Any? = runOnce(label++, result, receiver, function, this)
}

class ScopedCoroutine(completion: Continuation<*>, context: CoroutineContext, private val function: Function2<*, *, *>, private val receiver: Any?) :
	ContinuationImpl(completion, context) {
	private var label = 0

	override fun invokeSuspend(result: Result<Any?>): Any? = runOnce(label++, result, receiver, function, this)
}

class EmptyReceiver(completion: Continuation<*>) : ContinuationImpl(completion, EmptyCoroutineContext) {
	override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
}

class ContextReceiver(completion: Continuation<*>, context: CoroutineContext) : ContinuationImpl(completion, context) {
	override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
}

// Step 0 starts the function with the receiver, step 1 is the function resuming with its result.
@Suppress("UNCHECKED_CAST")
private fun runOnce(step: Int, result: Result<Any?>, receiver: Any?, function: Function2<*, *, *>, self: Continuation<*>): Any? {
	val value = result.getOrThrow()
	return when (step) {
		0 -> (function as Function2<Any?, Any?, Any?>).invoke(receiver, self)
		1 -> value
		else -> error("This coroutine had already completed")
	}
}
