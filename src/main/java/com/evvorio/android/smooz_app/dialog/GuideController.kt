package com.evvorio.android.smooz_app.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.webkit.WebView
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment

/**
 * Holds at most one spotlight at a time. Listeners reset it to null, and showSpotlight queues a
 * new spotlight behind any that is still held.
 */
class GuideController(private val activity: Activity) {
    internal var spotlight: c.k.a.m? = null
    internal var guideView: View? = null
    private val resources = AppContextHolder.context.resources

    private fun showGuideIcon(target: View) {
        val frame = target.rootView as ViewGroup
        // The icon is found in the target's root view, so that layout must contain
        // guideSearchViewIcon or the !! below throws.
        guideView = frame.findViewById(R.id.guideSearchViewIcon)
        guideView!!.let {
            it.setOnTouchListener(GuideTouchListener(this))
            it.visibility = View.VISIBLE
            // Moves the icon from a quarter of its own height below its position to half its
            // height above it.
            val guideAnim = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0.25F,
                    Animation.RELATIVE_TO_SELF, -0.5F)
            // 30 repeats plus the first run in REVERSE mode give 31 one-second passes, about 31 s
            // of bouncing.
            guideAnim.setRepeatCount(30)
            guideAnim.duration = 1000
            guideAnim.setRepeatMode(Animation.REVERSE)
            guideAnim.interpolator = AccelerateInterpolator()
            guideAnim.setAnimationListener(GuideAnimationListener(this))
            it.startAnimation(guideAnim)
        }
    }

    fun showSwipeUpSpotlight(target: View) {
        showGuideIcon(target)
        val pos = intArrayOf(0, 0)
        target.getLocationOnScreen(pos)
        Logger.instance.ignore("position x,y = ${pos[0]}, ${pos[1]}")
        Logger.instance.ignore("(x,y,w,h) = ${target.x}, ${target.y}, ${target.width}, ${target.height}")

        fun createTarget(): c.k.a.b.d_2 {
            val first = c.k.a.b.d_2.a_2(activity)
            // This is the view's centre on screen. target.width / 2 is integer division, so a view
            // 75 px wide gives 37.
            first.a(pos[0].toFloat() + target.width / 2, pos[1].toFloat() + target.height / 2)
            first.a(c.k.a.a.a_2(target.width.toFloat()))
            first.a(resources.getString(R.string.stage_five_text))
            return first.c()
        }
        val swipeUpSpotlight = c.k.a.m.a(activity)
        swipeUpSpotlight.a(R.color.spotlight_background)
        swipeUpSpotlight.a(300L)
        swipeUpSpotlight.a(DecelerateInterpolator(2f))
        swipeUpSpotlight.a(createTarget())
        swipeUpSpotlight.a(true)
        swipeUpSpotlight.a(SwipeUpSpotlightListener(this))
        showSpotlight(swipeUpSpotlight)
    }

    fun showTargetSpotlight(target: View) {
        val pos = intArrayOf(0, 0)
        target.getLocationOnScreen(pos)
        Logger.instance.ignore("(x,y,w,h) = ${target.x}, ${target.y}, ${target.width}, ${target.height}")

        fun createTarget(): c.k.a.b.d_2 {
            val first = c.k.a.b.d_2.a_2(activity)
            // Unlike the other targets, this passes the view's top-left corner rather than its
            // centre.
            first.a(pos[0].toFloat(), pos[1].toFloat())
            first.a(RectShape(target.width, target.height))
            first.a(resources.getString(R.string.stage_one_text))
            return first.c()
        }
        val spotlight = c.k.a.m.a(activity)
        spotlight.a(R.color.spotlight_background)
        spotlight.a(300L)
        spotlight.a(DecelerateInterpolator(2f))
        spotlight.a(createTarget())
        spotlight.a(false)
        spotlight.a(StageOneListener(this))

        // Assigned directly instead of through showSpotlight, so any spotlight already held is
        // replaced in the field without waiting for it.
        this.spotlight = spotlight
        this.spotlight?.d()
    }

    /**
     * x, y, width and height are fractions of the web view's size, and y is then shifted by the
     * view's top on screen.
     */
    fun showLongClickSpotlight(webView: WebView, x: Float, y: Float, width: Float, height: Float) {
        val pos = intArrayOf(0, 0)
        webView.getLocationOnScreen(pos)

        val targetTop = pos[1]
        val targetX = webView.width * x
        val targetY = (webView.height * y) + targetTop
        val targetWidth = (webView.width * width).toInt()
        val targetHeight = (webView.height * height).toInt()
        Logger.instance.ignore("target position in pixel: (x,y,w,h) = ($targetX, $targetY, $targetWidth, $targetHeight)")

        // This avoids division by zero below; the target values above are already computed but go
        // unused on this path.
        if (webView.height == 0)
            return
        val interval = webView.height / 3

        // Scroll by whole pages, shifting a third so the target stays out of the top and bottom edges.
        var rX = (targetY.toInt() / webView.height) * webView.height
        // Example: height 900, interval 300, targetY 2000 gives rX 1800, rY 200, then rX 1500, rY
        // 500. With rY 700, rX becomes 2100 and rY 400.
        var rY = targetY.toInt() % webView.height

        if (rY < interval) {
            // On the first page rX is 0, so a target near the top is not shifted.
            if (rX > interval) {
                rX -= interval
                rY += interval
            }
        } else if (rY > webView.height - interval) {
            rX += interval
            rY -= interval
        }
        // Scrolls vertically only, and targetX is used unchanged.
        webView.scrollTo(0, rX)

        fun createTarget(): c.k.a.b.d_2 {
            val first = c.k.a.b.d_2.a_2(activity)
            first.a(targetX, rY.toFloat())
            first.a(RectShape(targetWidth, targetHeight))
            first.a(resources.getString(R.string.stage_two_text))
            return first.c()
        }
        val longClickSpotLight = c.k.a.m.a(activity)
        longClickSpotLight.a(R.color.spotlight_background)
        longClickSpotLight.a(300L)
        longClickSpotLight.a(DecelerateInterpolator(2f))
        longClickSpotLight.a(createTarget())
        longClickSpotLight.a(true)
        longClickSpotLight.a(LongClickSpotlightListener(this))
        showSpotlight(longClickSpotLight)
    }

    fun showNewSearchSpotlight(target: View) {
        val pos = intArrayOf(0, 0)
        target.getLocationOnScreen(pos)
        Logger.instance.ignore("position x,y = ${pos[0]}, ${pos[1]}")
        Logger.instance.ignore("(x,y,w,h) = ${target.x}, ${target.y}, ${target.width}, ${target.height}")

        fun createTarget(): c.k.a.b.d_2 {
            val first = c.k.a.b.d_2.a_2(activity)
            first.a(pos[0].toFloat() + target.width / 2, pos[1].toFloat() + target.height / 2)
            first.a(c.k.a.a.a_2(target.width.toFloat()))
            first.a(resources.getString(R.string.stage_six_text))
            return first.c()
        }
        val newSearchSpotlight = c.k.a.m.a(activity)
        newSearchSpotlight.a(R.color.spotlight_background)
        newSearchSpotlight.a(300L)
        newSearchSpotlight.a(DecelerateInterpolator(2f))
        newSearchSpotlight.a(createTarget())
        newSearchSpotlight.a(true)
        newSearchSpotlight.a(NewSearchSpotlightListener(this))
        showSpotlight(newSearchSpotlight)
    }

    /**
     * The activity parameter shadows the class field, so the dialog is built on the activity
     * passed in.
     */
    fun showPinTabTip(activity: Activity, fragment: WebViewChildFragment) {
        val builder = c.a.a.l.a_2(activity)
        builder.a(R.string.pin_tab_tip_text)
        builder.f(R.string.pin_tab_tip_positive)
        builder.d(R.string.pin_tab_tip_negative)
        builder.d(PinTabYesListener(fragment))
        builder.b(PinTabNoListener)
        builder.c()
    }

    /**
     * Does nothing when no spotlight is held.
     */
    fun dismissSpotlight() {
        spotlight?.c()
    }

    /**
     * When one is already held, the new spotlight waits. SpotlightReplaceListener stores it and
     * calls its d() from the held spotlight's b(), after c() is called here.
     */
    private fun showSpotlight(spotlight: c.k.a.m) {
        if (this.spotlight == null) {
            this.spotlight = spotlight
            this.spotlight?.d()
        } else {
            this.spotlight?.apply {
                a(SpotlightReplaceListener(this@GuideController, spotlight))
                c()
            }
        }
    }
}
