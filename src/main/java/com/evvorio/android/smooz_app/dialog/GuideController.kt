/*
 * Runs the in-app tutorial. Each show method measures a view, or a region of a web view, on screen
 * and builds a single-target spotlight with that stage's text. The spotlight field holds at most
 * one spotlight: showSpotlight queues a new one behind a held one, and each stage listener clears
 * the field in onEnded so the next stage can start at once. The swipe-up stage also shows a
 * bouncing guide icon, and touching it dismisses the spotlight.
 */
package com.evvorio.android.smooz_app.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.webkit.WebView
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget

class GuideController(private val activity: Activity) {
    /**
     * The spotlight being shown or closed, or null when none is held; this class and the
     * listeners' onEnded write it.
     */
    internal var spotlight: Spotlight? = null
    /**
     * Set on the swipe-up stage; the listeners stop it and hide it.
     */
    internal var guideView: View? = null
    private val resources = AppContextHolder.context.resources

    /**
     * The target's root view must be a ViewGroup that contains guideSearchViewIcon; otherwise the
     * cast or the !! throws.
     */
    private fun showGuideIcon(target: View) {
        val frame = target.rootView as ViewGroup
        guideView = frame.findViewById(R.id.guideSearchViewIcon)
        guideView!!.let {
            it.setOnTouchListener(GuideTouchListener(this))
            it.visibility = View.VISIBLE
            // Moves the icon only vertically, from a quarter of its height below its place to half
            // its height above. For a 40 px icon that is +10 px to -20 px.
            val guideAnim = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, 0.25F,
                    Animation.RELATIVE_TO_SELF, -0.5F)
            // 30 repeats in REVERSE mode give 31 one-second passes that alternate direction, about
            // 31 s, before GuideAnimationListener hides the icon.
            guideAnim.setRepeatCount(30)
            guideAnim.duration = 1000
            guideAnim.setRepeatMode(Animation.REVERSE)
            guideAnim.interpolator = AccelerateInterpolator()
            guideAnim.setAnimationListener(GuideAnimationListener(this))
            it.startAnimation(guideAnim)
        }
    }

    /**
     * Shows the guide icon first, then a circle spotlight centred on the target that a touch
     * outside can close.
     */
    fun showSwipeUpSpotlight(target: View) {
        showGuideIcon(target)
        val pos = intArrayOf(0, 0)
        target.getLocationOnScreen(pos)
        Logger.instance.ignore("position x,y = ${pos[0]}, ${pos[1]}")
        Logger.instance.ignore("(x,y,w,h) = ${target.x}, ${target.y}, ${target.width}, ${target.height}")

        fun createTarget(): SimpleTarget {
            val first = SimpleTarget.Builder(activity)
            // Screen-space centre. width / 2 uses integer division, so an 81 px view at x 100
            // gives 140.0.
            first.setPoint(pos[0].toFloat() + target.width / 2, pos[1].toFloat() + target.height / 2)
            first.setShape(Circle(target.width.toFloat()))
            first.setDescription(resources.getString(R.string.stage_five_text))
            return first.build()
        }
        val swipeUpSpotlight = Spotlight.with(activity)
        swipeUpSpotlight.setOverlayColor(R.color.spotlight_background)
        swipeUpSpotlight.setDuration(300L)
        swipeUpSpotlight.setAnimation(DecelerateInterpolator(2f))
        swipeUpSpotlight.setTargets(createTarget())
        swipeUpSpotlight.setClosedOnTouchedOutside(true)
        swipeUpSpotlight.setOnSpotlightStateListener(SwipeUpSpotlightListener(this))
        showSpotlight(swipeUpSpotlight)
    }

    /**
     * Unlike the other stages, the rectangle is anchored at the target's top-left and a touch
     * outside cannot close it. It is also started directly rather than through showSpotlight, so
     * it replaces the held reference.
     */
    fun showTargetSpotlight(target: View) {
        val pos = intArrayOf(0, 0)
        target.getLocationOnScreen(pos)
        Logger.instance.ignore("(x,y,w,h) = ${target.x}, ${target.y}, ${target.width}, ${target.height}")

        fun createTarget(): SimpleTarget {
            val first = SimpleTarget.Builder(activity)
            first.setPoint(pos[0].toFloat(), pos[1].toFloat())
            first.setShape(RectShape(target.width, target.height))
            first.setDescription(resources.getString(R.string.stage_one_text))
            return first.build()
        }
        val spotlight = Spotlight.with(activity)
        spotlight.setOverlayColor(R.color.spotlight_background)
        spotlight.setDuration(300L)
        spotlight.setAnimation(DecelerateInterpolator(2f))
        spotlight.setTargets(createTarget())
        spotlight.setClosedOnTouchedOutside(false)
        spotlight.setOnSpotlightStateListener(StageOneListener(this))

        this.spotlight = spotlight
        this.spotlight?.start()
    }

    /**
     * x, y, width and height are fractions of the web view's size. The page is scrolled so the
     * region avoids the top and bottom thirds, and a rectangle spotlight is then shown there.
     */
    fun showLongClickSpotlight(webView: WebView, x: Float, y: Float, width: Float, height: Float) {
        val pos = intArrayOf(0, 0)
        webView.getLocationOnScreen(pos)

        val targetTop = pos[1]
        val targetX = webView.width * x
        // Only y is offset by the view's top on screen; x stays a plain fraction of the width.
        val targetY = (webView.height * y) + targetTop
        val targetWidth = (webView.width * width).toInt()
        val targetHeight = (webView.height * height).toInt()
        Logger.instance.ignore("target position in pixel: (x,y,w,h) = ($targetX, $targetY, $targetWidth, $targetHeight)")

        // A zero height would divide by zero below, so in that case nothing is scrolled or shown.
        if (webView.height == 0)
            return
        val interval = webView.height / 3

        // Scroll by whole pages, shifting a third so the target stays out of the top and bottom edges.
        var rX = (targetY.toInt() / webView.height) * webView.height
        var rY = targetY.toInt() % webView.height

        // Example: height 900 gives interval 300. targetY 1990 gives rX 1800 and rY 190, which
        // falls in the top third, so the scroll becomes 1500 and the point 490. On the first page
        // rX is 0 and nothing shifts. An rY of 700 moves the scroll down 300 and the point up to
        // 400.
        if (rY < interval) {
            if (rX > interval) {
                rX -= interval
                rY += interval
            }
        } else if (rY > webView.height - interval) {
            rX += interval
            rY -= interval
        }
        webView.scrollTo(0, rX)

        fun createTarget(): SimpleTarget {
            val first = SimpleTarget.Builder(activity)
            // rY is measured from the scroll offset set above.
            first.setPoint(targetX, rY.toFloat())
            first.setShape(RectShape(targetWidth, targetHeight))
            first.setDescription(resources.getString(R.string.stage_two_text))
            return first.build()
        }
        val longClickSpotLight = Spotlight.with(activity)
        longClickSpotLight.setOverlayColor(R.color.spotlight_background)
        longClickSpotLight.setDuration(300L)
        longClickSpotLight.setAnimation(DecelerateInterpolator(2f))
        longClickSpotLight.setTargets(createTarget())
        longClickSpotLight.setClosedOnTouchedOutside(true)
        longClickSpotLight.setOnSpotlightStateListener(LongClickSpotlightListener(this))
        showSpotlight(longClickSpotLight)
    }

    /**
     * Centres the circle as the swipe-up stage does, but shows no guide icon.
     */
    fun showNewSearchSpotlight(target: View) {
        val pos = intArrayOf(0, 0)
        target.getLocationOnScreen(pos)
        Logger.instance.ignore("position x,y = ${pos[0]}, ${pos[1]}")
        Logger.instance.ignore("(x,y,w,h) = ${target.x}, ${target.y}, ${target.width}, ${target.height}")

        fun createTarget(): SimpleTarget {
            val first = SimpleTarget.Builder(activity)
            first.setPoint(pos[0].toFloat() + target.width / 2, pos[1].toFloat() + target.height / 2)
            first.setShape(Circle(target.width.toFloat()))
            first.setDescription(resources.getString(R.string.stage_six_text))
            return first.build()
        }
        val newSearchSpotlight = Spotlight.with(activity)
        newSearchSpotlight.setOverlayColor(R.color.spotlight_background)
        newSearchSpotlight.setDuration(300L)
        newSearchSpotlight.setAnimation(DecelerateInterpolator(2f))
        newSearchSpotlight.setTargets(createTarget())
        newSearchSpotlight.setClosedOnTouchedOutside(true)
        newSearchSpotlight.setOnSpotlightStateListener(NewSearchSpotlightListener(this))
        showSpotlight(newSearchSpotlight)
    }

    /**
     * Both buttons mark the tip as seen, and only the positive one pins the tab. The dialog is
     * built on the activity passed in, not the controller's.
     */
    fun showPinTabTip(activity: Activity, fragment: WebViewChildFragment) {
        val builder = MaterialDialog.Builder(activity)
        builder.content(R.string.pin_tab_tip_text)
        builder.positiveText(R.string.pin_tab_tip_positive)
        builder.negativeText(R.string.pin_tab_tip_negative)
        builder.onPositive(PinTabYesListener(fragment))
        builder.onNegative(PinTabNoListener)
        builder.show()
    }

    /**
     * The held spotlight's listener then clears the field or starts a queued spotlight in its
     * onEnded.
     */
    fun dismissSpotlight() {
        spotlight?.closeSpotlight()
    }

    /**
     * When one is already held, the new spotlight waits. SpotlightReplaceListener stores it and
     * calls its start() from the held spotlight's onEnded(), after closeSpotlight() is called here.
     */
    private fun showSpotlight(spotlight: Spotlight) {
        if (this.spotlight == null) {
            this.spotlight = spotlight
            this.spotlight?.start()
        } else {
            this.spotlight?.apply {
                setOnSpotlightStateListener(SpotlightReplaceListener(this@GuideController, spotlight))
                closeSpotlight()
            }
        }
    }
}
