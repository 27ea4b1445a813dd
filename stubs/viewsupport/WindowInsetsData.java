// Stands in for androidx WindowInsetsCompat over the platform WindowInsets.
package viewsupport;

import android.view.WindowInsets;

public final class WindowInsetsData {
    public final WindowInsets impl;

    public WindowInsetsData(WindowInsets impl) {
        this.impl = impl;
    }
}
