/*
 * Default methods forward each coach-mark stage to the screen's CoachMarkView, so an implementer
 * only supplies coachMarkView. Stage two needs more than that: it first searches the window's view
 * tree for the web view on screen, then passes that view with the box.
 */
package com.evvorio.android.smooz_app.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.evvorio.android.smooz_app.view.CoachMarkView
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment

/**
 * A screen that shows coach marks through its CoachMarkView; the tabs and the search screen ask it for them.
 */
interface CoachMarkable {
    val coachMarkView: CoachMarkView

    /** Closes the spotlight shown, if any. */
    fun cancel() {
        coachMarkView.dismissSpotlight()
    }

    /** Stage one: the search field. */
    fun showSearchCoach(target: View) {
        coachMarkView.showTargetSpotlight(target)
    }

    /**
     * Stage two: the box the walkthrough script found on the page, as fractions of the page view's size, in the
     * web view shown on screen.
     */
    fun showWalkthroughBox(x: Float, y: Float, width: Float, height: Float) {
        // Only an Activity has a window to search; any other implementer, or a window with no
        // shown web view, returns without showing anything.
        val webView = (this as? Activity)?.window?.decorView?.let { shownWebView(it) } ?: return
        coachMarkView.showLongClickSpotlight(webView, x, y, width, height)
    }

    fun showPinTabCoachMark(activity: Activity, fragment: WebViewChildFragment) {
        coachMarkView.showPinTabTip(activity, fragment)
    }

    private fun shownWebView(view: View): WebView? {
        // isShown is false when this view or any ancestor is not visible, so a hidden tab's web
        // view is skipped. The search goes depth first in child order and stops at the first web
        // view that is shown.
        if (view is WebView) return view.takeIf { it.isShown }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) shownWebView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
