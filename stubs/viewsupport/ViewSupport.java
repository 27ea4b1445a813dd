// Stands in for androidx ViewCompat (its view-to-animator map).
package viewsupport;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static WeakHashMap<View, Object> viewMap = new WeakHashMap<>();
}
