/*
 * A ViewPager that gives each touch to a GestureHandler before normal dispatch. Swiping between
 * pages is allowed only when the swipe preference is on, isPagingEnabled is true and the pager is
 * not in carousel mode. When the handler reports a finished gesture on touch up,
 * customGestureHandled makes onInterceptTouchEvent claim that event, so child views get a cancel
 * instead. setCustomGesture must be called before the first touch, because customGestures is
 * lateinit.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.GestureHandler
import com.evvorio.android.smooz_app.view_presenter.panel.GuideArrowAnimator
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment

class CustomViewPager : ViewPager {

    private lateinit var customGestures: GestureHandler
    private var tabAnimation: GuideArrowAnimator? = null

    private var customGestureHandled: Boolean = false

    var isCarousel: Boolean = false

    var isPagingEnabled: Boolean = true

    lateinit var parentFragment: ParentFragment

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        // In carousel mode, no child view is reported as able to scroll.
        if (isCarousel) return false
        return super.canScroll(v, checkV, dx, x, y)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The flag is cleared at the start of each gesture, so a gesture that was handled
                // does not affect the next one.
                customGestureHandled = false
                customGestures.downAction(ev)
            }
            MotionEvent.ACTION_UP -> customGestureHandled = customGestures.upAction(ev)
            MotionEvent.ACTION_MOVE -> customGestures.moveAction(ev)
            /* Do nothing */
        }

        // Custom handling runs first, so a flag set on touch up is already visible when the base
        // dispatch calls onInterceptTouchEvent.
        return super.dispatchTouchEvent(ev)
    }

    fun updatePreferences() {
        customGestures.updatePreferences()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // While isFakeDragging holds, only a touch down gets through, and it stops the tab animation
        if (isFakeDragging) {
            if (event.action != MotionEvent.ACTION_DOWN) return false
            tabAnimation?.stop()
        }
        if (customGestureHandled) return true
        return if (AppPreferences.isSwipeToMoveTab && isPagingEnabled && !isCarousel) {
            try {
                super.onInterceptTouchEvent(event)
            } catch (e: IllegalArgumentException) {
                false
            }
        } else {
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while paging is off leaves the touch to the parent, and no page moves.
        return if (AppPreferences.isSwipeToMoveTab && isPagingEnabled && !isCarousel) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

    fun setCustomGesture(gesture: GestureHandler) {
        customGestures = gesture
    }

    fun setTabAnimation(animation: GuideArrowAnimator) {
        tabAnimation = animation
    }
}
