/*
 * Tests the shared TaskExecutorHolder and DefaultExecutor's handler factory under Robolectric. The
 * holder's executor must run four blocking tasks at once on threads named arch_disk_io_0 to
 * arch_disk_io_3. A handler made for a looper must mark the messages it sends as asynchronous.
 */
package task.executor;

import static org.junit.Assert.*;

import android.os.*;

import java.util.Set;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorHolderTest {

    @Test
    public void oneHolderRunsWorkOnFourPoolThreads() throws Exception {
        TaskExecutorHolder holder = TaskExecutorHolder.getInstance();
        assertSame(holder, TaskExecutorHolder.getInstance());
        // Each task waits until all four have counted down, so the latch opens only if four pool
        // threads run together; with fewer threads the outer wait below gives up after 5 seconds.
        CountDownLatch together = new CountDownLatch(4);
        Set<String> names = ConcurrentHashMap.newKeySet();
        for (int i = 0; i < 4; i++) {
            holder.delegate.executor.execute(() -> {
                names.add(Thread.currentThread().getName());
                together.countDown();
                try {
                    together.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        assertTrue(together.await(5, TimeUnit.SECONDS));
        assertEquals(Set.of("arch_disk_io_0", "arch_disk_io_1", "arch_disk_io_2", "arch_disk_io_3"), names);
    }

    @Test
    public void createHandlerIsAsynchronousOnTheLooper() {
        Looper looper = Looper.getMainLooper();
        // An asynchronous Android handler sets the asynchronous flag on each message as it
        // enqueues it, which the last assertion reads back.
        Handler handler = DefaultExecutor.createHandler(looper);
        assertSame(looper, handler.getLooper());
        Message message = Message.obtain(handler);
        handler.sendMessage(message);
        assertTrue(message.isAsynchronous());
    }
}
