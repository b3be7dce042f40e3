/*
 * A WebView that joins AndroidX nested scrolling and reports touch gestures through optional
 * listener lambdas. Each touch goes through onTouchEvent: it feeds a GestureDetector, asks the
 * page's JavaScript whether the point is on a carousel, copies the event, shifts the copy by the
 * distance a nested-scrolling parent has absorbed, and hands the copy to WebView. The gesture
 * listener posts a delayed link-check runnable on show-press, and a scroll, fling, up or cancel
 * removes it. initialize must be called after construction to set view flags and WebSettings;
 * private mode turns off storage and caching.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.migration.UserAgentGenerator
import kotlin.math.abs

/**
 * Implements NestedScrollingChild, so that nested scrolling can be enabled and disabled using setNestedScrollingEnabled.
 */
class NestedWebView : WebView, NestedScrollingChild {

    /**
     * Receives the horizontal distance of each GestureDetector scroll step; positive and negative
     * values both come through unchanged.
     */
    var onScrollListener: ((distanceX: Float) -> Unit)? = null
    var onFlingListener: (() -> Unit)? = null
    var onLongClickListener: ((longClickEvent: LongClickEvent) -> Unit)? = null
    var onTouchActionUpListener: (() -> Unit)? = null
    var onTouchActionCancelListener: (() -> Unit)? = null

    /**
     * Invoked after every overscroll with the current gesture's large-vertical-scroll flag, which
     * is cleared only on ACTION_UP.
     */
    var onOverScrolledListener: ((disabledByVerticalScroll: Boolean) -> Unit)? = null
    var onTouchEventListener: ((isCarousel: Boolean) -> Unit)? = null

    internal val srcImageAnchorHandlerCallback: Handler.Callback
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the view.
     */
    private val linkCheckHandler: Handler
    /**
     * Posted 200 ms after a show-press and removed by scroll, fling, up and cancel, so it runs
     * only when a press stays still long enough.
     */
    private var startLinkCheck: Runnable
    var animating: Boolean = false

    /**
     * Last touch Y in offset coordinates; each ACTION_MOVE subtracts the new Y from it to get the
     * scroll delta.
     */
    private var lastY: Int = 0
    /**
     * These two arrays are reused as output buffers for every nested dispatch, and index 1 holds
     * the vertical value.
     */
    private val scrollConsumed: IntArray = IntArray(2)
    private val scrollOffset: IntArray = IntArray(2)
    private val childHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this)
    /**
     * Total vertical shift applied to events in the current gesture; ACTION_DOWN resets it so a
     * new touch starts unshifted.
     */
    private var nestedOffsetY: Int = 0

    var isPrivate = false
        private set
    /**
     * Written by overScrollBy on every call and read in ACTION_MOVE to skip nested vertical
     * handling.
     */
    private var horizontalScrolling: Boolean = false
    /**
     * Set when one scroll step moves more than 50 px vertically and reset on ACTION_UP, so it
     * lasts one gesture.
     */
    private var disabledByVerticalScroll: Boolean = false
    
    private val webViewGestureDetector: GestureDetector
    /**
     * Position of the last event before the nested offset is applied.
     */
    internal var touchPoint = PointF()
    internal var isCarousel = false
    private var longClickY: Float? = 0.toFloat()
    private var scrollAdjusted = true
    private var originalHeight = -1


    /**
     * Creates the gesture detector, handler and callbacks; the WebView settings are applied
     * separately by initialize.
     */
    constructor(context: Context) : super(context) {
        webViewGestureDetector = GestureDetector(context, WebViewGestureListener())
        srcImageAnchorHandlerCallback = SrcImageAnchorCallback(this)

        linkCheckHandler = Handler()
        startLinkCheck = StartLinkCheckRunnable(this)
    }

    private inner class WebViewGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling turns nested scrolling back on through the child helper before listeners are
            // told.
            setNestedScrollingEnabled(true)
            linkCheckHandler.removeCallbacks(startLinkCheck)
            onFlingListener?.invoke()

            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // For example, a step with distanceY of -60 sets the flag because abs gives 60, while
            // a step of 30 leaves it unchanged.
            if (abs(distanceY) > 50) {
                disabledByVerticalScroll = true
            }

            linkCheckHandler.removeCallbacks(startLinkCheck)
            onScrollListener?.invoke(distanceX)

            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onShowPress(e: MotionEvent) {
            linkCheckHandler.postDelayed(startLinkCheck, 200)
            super.onShowPress(e)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val test = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
            }
        }

        this.viewTreeObserver.addOnGlobalLayoutListener(test)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * Lets WebView handle the overscroll first, then passes the vertical-scroll flag to the
     * listener.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)

        this.onOverScrolledListener?.invoke(disabledByVerticalScroll)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees the original event, before any nested offset is applied.
        webViewGestureDetector.onTouchEvent(ev)

        // Runs page JavaScript for every touch event, including each move; the answer arrives
        // later through CarouselCallback.
        evaluateCarousel(ev)

        this.requestFocus()

        // A copy is shifted so the caller's event stays unchanged; the copy is recycled once
        // WebView has handled it.
        val trackedEvent = MotionEvent.obtain(ev)
        touchPoint.x = trackedEvent.x
        touchPoint.y = trackedEvent.y

        val action = ev.actionMasked

        // Reset nested offset each time a new touch starts.
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }

        // Offset the MotionEvent to compensate for nested scrolling.
        trackedEvent.offsetLocation(0f, nestedOffsetY.toFloat())
        // Y of the shifted copy, used both for the delta and for lastY.
        val eventY = trackedEvent.y.toInt()

        when (action) {
            MotionEvent.ACTION_MOVE -> {
                if (!horizontalScrolling) { //Only scroll vertically if not scrolling horizontally

                    // Calculate the scroll delta.
                    var deltaY = lastY - eventY

                    // See if the parent wants to consume part of the scroll.
                    if (this.dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                        // The parent consumed part of the scroll.  Compensate for
                        // any scrolling that the parent handled.
                        deltaY -= scrollOffset[1]
                        // Moves the copied event by what the parent consumed and adds the same
                        // amount to the running shift applied to later events in this gesture.
                        trackedEvent.offsetLocation(0f, -scrollConsumed[1].toFloat())
                        nestedOffsetY += scrollConsumed[1]
                    }

                    // Save the new touched position.
                    lastY = eventY - scrollConsumed[1]

                    // Report the scroll to the nested scrolling parent.
                    if (this.dispatchNestedScroll(0, scrollConsumed[1], 0, deltaY, scrollConsumed)) {
                        // The scroll was dispatched.  Compensate for
                        // the actual offset amount.
                        lastY -= scrollConsumed[1]
                        // Same shift and running total as after the pre-scroll, using what
                        // dispatchNestedScroll wrote into scrollConsumed.
                        trackedEvent.offsetLocation(0f, scrollConsumed[1].toFloat())
                        nestedOffsetY += scrollConsumed[1]
                    }
                }
            }
            MotionEvent.ACTION_DOWN -> {
                // Starting a vertical nested scroll here lets the parent receive the pre-scroll
                // and scroll dispatches of the following moves.
                animating = false
                lastY = eventY
                this.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                longClickY = trackedEvent.y
            }
            MotionEvent.ACTION_UP -> {
                // Ends the nested scroll, clears the per-gesture flags, cancels any pending link
                // check, and then notifies the listener.
                this.stopNestedScroll()
                animating = false
                scrollAdjusted = false
                if (disabledByVerticalScroll) disabledByVerticalScroll = false
                linkCheckHandler.removeCallbacks(startLinkCheck)
                onTouchActionUpListener?.invoke()
            }
            MotionEvent.ACTION_CANCEL -> {
                // Cancel ends nested scrolling and the link check like ACTION_UP, but it leaves
                // animating, scrollAdjusted and the vertical flag as they are.
                this.stopNestedScroll()
                linkCheckHandler.removeCallbacks(startLinkCheck)
                onTouchActionCancelListener?.invoke()
            }
        }

        // WebView receives the shifted copy, not the original event.
        val handled = super.onTouchEvent(trackedEvent)
        trackedEvent.recycle()

        return handled
    }

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
        // Only a positive deltaX sets the flag: a deltaX of 5 sets true, while 0 or -5 sets false.
        horizontalScrolling = deltaX > 0 //If horizontal scrolling is occurring, do not vertical scroll

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
    }

    /**
     * These NestedScrollingChild methods delegate to childHelper, which holds the enabled state
     * and the current parent.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.setNestedScrollingEnabled(enabled)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        childHelper.stopNestedScroll()
    }

    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled()
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    private fun evaluateCarousel(ev: MotionEvent) {
        // Sends the touch coordinates and view size to a page function named isCarousel; this
        // depends on JavaScript being enabled, which initialize does.
        this.evaluateJavascript("isCarousel(${ev.x}, ${ev.y}, ${this.height}, ${this.width});", CarouselCallback(this))
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initialize(isPrivate: Boolean) {
        // Stored before the settings below are applied, because the storage and cache branch
        // depends on it.
        this.isPrivate = isPrivate

        this.isHapticFeedbackEnabled = false
        this.setScrollContainer(false)
        this.isVerticalScrollBarEnabled = true
        this.isHorizontalScrollBarEnabled = true
        this.isFocusableInTouchMode = true
        this.isFocusable = true
        // Gives each instance a fresh generated id, so view-state saving can tell instances apart.
        this.id = View.generateViewId()
        this.isSaveEnabled = true
        this.setNetworkAvailable(true)
        this.setBackgroundColor(Color.WHITE)

        this.filterTouchesWhenObscured = false
        this.isDrawingCacheEnabled = false
        this.setWillNotCacheDrawing(true)
        this.drawingCacheBackgroundColor = Color.WHITE

        // Third-party cookies are accepted for this view in both private and normal mode.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        this.settings.apply {
            // Image blocking is read from preferences once, when initialize runs.
            blockNetworkImage = AppPreferences.isImageBlockingEnabled()
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = true
            displayZoomControls = false
            setLoadWithOverviewMode(true)
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            // The user-agent string comes from UserAgentGenerator with false as its argument.
            userAgentString = UserAgentGenerator.buildUserAgent(false)
            allowContentAccess = true
            allowUniversalAccessFromFileURLs = false
            allowFileAccess = true
            javaScriptEnabled = true
            setSupportZoom(true)
            setGeolocationEnabled(true)
            setSupportMultipleWindows(true)

            // Private mode turns off DOM storage, app cache and databases, never uses the cache,
            // and blocks mixed content. Normal mode enables all of these and uses compatibility
            // mode for mixed content.
            if (isPrivate) {
                domStorageEnabled = false
                setAppCacheEnabled(false)
                databaseEnabled = false
                cacheMode = WebSettings.LOAD_NO_CACHE
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            } else {
                domStorageEnabled = true
                setAppCacheEnabled(true)
                databaseEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }

    }

    // Whether the last touch was on a carousel of the page
    fun isCarousel2(): Boolean = isCarousel

    companion object
}
