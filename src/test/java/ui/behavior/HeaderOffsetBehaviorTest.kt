/*
 * Tests HeaderOffsetBehavior's layout and ViewOffsetHelper's inset handling in Robolectric. Layout
 * places the child inside the parent's padding and stores that position in a helper that is kept
 * across layouts. A top system-bar inset is added to the view's base height and top padding.
 */
package ui.behavior

import android.graphics.Insets
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import viewsupport.WindowInsetsData

@RunWith(RobolectricTestRunner::class)
class HeaderOffsetBehaviorTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun View.box() = listOf(left, top, right, bottom)

    @Test
    fun laysChildOutAndKeepsOffsets() {
        val parent = CoordinatorLayout(context).apply { setPadding(5, 7, 0, 0) }
        val child = View(context)
        parent.addView(child)
        child.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY))
        val behavior = object : HeaderOffsetBehavior() {}
        assertTrue(behavior.onLayoutChild(parent, child, View.LAYOUT_DIRECTION_LTR))
        // Left and top come from the parent padding (5, 7); right and bottom add the measured 40
        // by 30, giving 45 and 37.
        assertEquals(listOf(5, 7, 45, 37), child.box())
        val helper = behavior.viewHelper
        assertEquals(listOf(7, 5), listOf(helper.layoutTop, helper.layoutLeft))
        // A second layout must reuse the helper made by the first.
        behavior.onLayoutChild(parent, child, View.LAYOUT_DIRECTION_LTR)
        assertSame(helper, behavior.viewHelper)
    }

    @Test
    fun topInsetGoesToHeightAndPadding() {
        val insets = WindowInsetsData(WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 0)).build())
        val view = View(context).apply { layoutParams = ViewGroup.LayoutParams(100, 50); setPadding(1, 2, 3, 4) }
        assertSame(insets, ViewOffsetHelper(view, 56, 8).onApplyInsets(view, insets))
        // A base height of 56 plus the 24 top inset gives 80.
        assertEquals(80, view.layoutParams.height)
        // Top padding is the base 8 plus 24; the other sides keep their own values.
        assertEquals(listOf(1, 32, 3, 4), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
        // a negative base height leaves the height alone
        val other = View(context).apply { layoutParams = ViewGroup.LayoutParams(100, 50) }
        ViewOffsetHelper(other, -1, 0).onApplyInsets(other, insets)
        // The top padding still becomes 0 plus 24.
        assertEquals(listOf(50, 24), listOf(other.layoutParams.height, other.paddingTop))
    }
}
