/*
 * Wraps a one-argument action as a two-argument suspend lambda over an EventScope. invoke binds
 * the scope to a fresh instance through create, then invokeSuspend runs the action once and
 * returns Unit without ever suspending, so each call completes synchronously.
 */
package flow.collect;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import event.EventScope;

public final class ActionCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Function1 action;

    public ActionCollector(Function1 action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ActionCollector actionCollector = new ActionCollector(this.action, continuation);
        // The scope is stored on the new copy, never on this instance, so one collector can be
        // invoked many times with different scopes.
        actionCollector.scope = obj;
        return actionCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ActionCollector) create((EventScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure; otherwise the value is ignored.
        ResultKt.throwOnFailure(obj);
        this.action.invoke((EventScope) this.scope);
        return Unit.INSTANCE;
    }
}
