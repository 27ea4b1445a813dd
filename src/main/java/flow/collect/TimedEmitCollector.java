/*
 * Suspend lambda that, given an EventScope, records a fixed time for a fixed EventSource on that
 * scope through set. invoke makes a fresh bound copy through create and runs invokeSuspend
 * straight away; no step suspends, so the call completes synchronously with Unit.
 */
package flow.collect;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import event.EventScope;
import event.EventSource;

public final class TimedEmitCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final EventSource source;
    /**
     * Boxed value passed unchanged to EventScope.set; this class never checks it for null.
     */
    public final Long time;

    public TimedEmitCollector(EventSource eventSource, Long time, Continuation continuation) {
        super(2, continuation);
        this.source = eventSource;
        this.time = time;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TimedEmitCollector timedEmitCollector = new TimedEmitCollector(this.source, this.time, continuation);
        timedEmitCollector.scope = obj;
        return timedEmitCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts throw ClassCastException if the first argument is not an EventScope or the
        // second is not a Continuation.
        return ((TimedEmitCollector) create((EventScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ((EventScope) this.scope).set(this.source, this.time);
        return Unit.INSTANCE;
    }
}
