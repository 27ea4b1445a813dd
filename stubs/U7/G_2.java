/*
 * Stand-in for kotlinx.coroutines' ExecutorsKt (shrunk name U7.G_2): h is asCoroutineDispatcher,
 * handed on to the served kotlinx-coroutines.
 */
package U7;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class G_2 {

    private G_2() {
    }

    public static CoroutineDispatcher h(Executor executor) {
        return ExecutorsKt.from(executor);
    }
}
