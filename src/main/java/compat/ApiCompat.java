/*
 * API 28+ calls kept apart from callers that also run on older releases.
 */
package compat;

import android.os.Handler;
import android.os.Looper;

public final class ApiCompat {

    private ApiCompat() {
    }

    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
