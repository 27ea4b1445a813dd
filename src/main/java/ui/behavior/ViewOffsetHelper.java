/*
 * Holds a view with two stored ints and, as an insets listener, resizes and pads that view by the
 * top inset it receives.
 */
package ui.behavior;

import android.view.View;

import viewsupport.InsetsListener;
import viewsupport.WindowInsetsData;

public final class ViewOffsetHelper implements InsetsListener {
    public final View view;
    public int layoutTop;
    public int layoutLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    @Override // viewsupport.InsetsListener
    public final WindowInsetsData onApplyInsets(View view, WindowInsetsData insets) {
        // Example: with insetTop 24, layoutTop 56 and layoutLeft 8, the height becomes 80 and the
        // top padding 32.
        int insetTop = insets.impl.getInsets(519).top;
        View target = this.view;
        int baseHeight = this.layoutTop;
        // A negative layoutTop leaves the height untouched; only the top padding changes.
        if (baseHeight >= 0) {
            target.getLayoutParams().height = baseHeight + insetTop;
            // Reassigning the params makes the view request a new layout with the changed height.
            target.setLayoutParams(target.getLayoutParams());
        }
        target.setPadding(target.getPaddingLeft(), insetTop + this.layoutLeft, target.getPaddingRight(), target.getPaddingBottom());
        return insets;
    }

    public ViewOffsetHelper(View view, int layoutTop, int layoutLeft) {
        this.layoutTop = layoutTop;
        this.view = view;
        this.layoutLeft = layoutLeft;
    }
}
