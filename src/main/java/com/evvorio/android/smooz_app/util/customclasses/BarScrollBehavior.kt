/*
 * Subclasses supply only range. Each vertical nested pre-scroll shifts the bar by dy in range's
 * direction, then clamps the result between zero and range.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import kotlin.math.sign

/**
 * Moves its bar with the page's nested scroll, as far as [range] allows (below 0 up, above 0
 * down), and back as the page scrolls back. The bar keeps its place by translation only.
 */
abstract class BarScrollBehavior : CoordinatorLayout.Behavior<View>() {
    protected abstract fun range(child: View): Float

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View,
                                     target: View, axes: Int, type: Int): Boolean =
        axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View,
                                   dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val range = range(child)
        // consumed is left untouched, so the page still scrolls the full dy. With range -100 and
        // translationY 0, dy 30 gives -30; a later dy of -50 gives 0, not 20.
        child.translationY = (child.translationY + range.sign * dy).coerceIn(minOf(range, 0f), maxOf(range, 0f))
    }
}
