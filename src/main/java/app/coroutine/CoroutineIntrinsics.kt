/*
 * Helpers that build, intercept and start coroutine continuations, wrapping the completion in a
 * context-dependent adapter when the function cannot create its own continuation.
 */
package app.coroutine

import app.coroutine.impl.ContinuationImpl
import app.coroutine.impl.CreatableFunction
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

fun createUnintercepted(receiver: Continuation<*>, completion: Continuation<*>, function: Function2<*, *, *>): Continuation<*> {
	// Functions that can create their own continuation skip the wrapper types below.
	if (function is CreatableFunction) {
		return function.create(receiver, completion)
	}
	val context = completion.context
	return if (context == EmptyCoroutineContext) ProbeCoroutine(completion, receiver,
		function
	) else ScopedCoroutine(completion, context, function, receiver)
}

fun Continuation<*>.intercept(): Continuation<*> {
	// Anything that is not a ContinuationImpl, or whose intercepted() gives null, is returned
	// unchanged.
	return (this as? ContinuationImpl)?.intercepted() ?: this
}

fun Function2<*, *, *>.startUninterceptedOrReturn(receiver: Any?, completion: Continuation<*>): Any? {
	val context = completion.context
	@Suppress("UNCHECKED_CAST")
	return (this as Function2<Any?, Any?, Any?>).invoke(receiver,
        if (context == EmptyCoroutineContext) EmptyReceiver(completion) else ContextReceiver(completion, context))
}
