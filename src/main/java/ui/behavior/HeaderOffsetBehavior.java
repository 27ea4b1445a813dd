/*
 * Coordinator behavior that lays out its child through the parent, then records the child's
 * laid-out top and left in a ViewOffsetHelper. The helper is created on the first layout and
 * reused afterwards, so other code can read its positions.
 */
package ui.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import coordinator.LayoutBehavior;

import java.util.WeakHashMap;

import viewsupport.ViewSupport;

public abstract class HeaderOffsetBehavior extends LayoutBehavior {
    public ViewOffsetHelper viewHelper;

    @Override // coordinator.LayoutBehavior
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Layout must run before the positions are read, since the recorded top and left come from
        // this fresh layout.
        layoutChild(parent, child, layoutDirection);
        if (this.viewHelper == null) {
            this.viewHelper = new ViewOffsetHelper(child);
        }
        ViewOffsetHelper viewOffsetHelper = this.viewHelper;
        View view = viewOffsetHelper.view;
        viewOffsetHelper.layoutTop = view.getTop();
        viewOffsetHelper.layoutLeft = view.getLeft();
        ViewOffsetHelper viewOffsetHelper2 = this.viewHelper;
        view = viewOffsetHelper2.view;
        // layoutTop was just set from getTop, so this offset and the left one both come out as
        // zero and the child stays where layout put it.
        int top = 0 - (view.getTop() - viewOffsetHelper2.layoutTop);
        WeakHashMap weakHashMap = ViewSupport.viewMap;
        view.offsetTopAndBottom(top);
        view.offsetLeftAndRight(0 - (view.getLeft() - viewOffsetHelper2.layoutLeft));
        return true;
    }

    /**
     * Public and non-final so a subclass can lay the child out differently; the default defers to
     * the parent's standard layout.
     */
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
