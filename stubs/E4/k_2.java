/*
 * Stand-in for Firebase's UiExecutor (shrunk name E4.k_2): runs work on the main looper.
 */
package E4;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum k_2 implements Executor {
    INSTANCE;

    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
