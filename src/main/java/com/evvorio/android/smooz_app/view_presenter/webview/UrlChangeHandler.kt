/*
 * Function object that applies a newly loaded URL to the presenter and the parent fragment's
 * address bar. Per-load fields are reset for every call. The URL becomes currentUrl only when
 * suggestions exist. Bar, progress, lock icon and loading indicator are updated only when
 * CurrentUserId accepts presenter.url. Every parent view access is null-safe, so a missing parent
 * or view skips that step.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.CurrentUserId
import com.evvorio.android.smooz_app.prefs.BrowsingPreferences
import com.evvorio.android.smooz_app.util.Constants
import com.evvorio.android.smooz_app.util.UiUtil
import com.crashlytics.android.Crashlytics
import java.net.MalformedURLException
import java.net.URL

internal class UrlChangeHandler(private val presenter: WebViewChildFragment) : (String) -> Unit {
    override fun invoke(url: String) {
        updateUrlBar(url)
    }


    fun updateUrlBar(url: String) {
        // These resets run for every URL, whatever the later checks decide.
        presenter.urlLoading = true

        presenter.pendingMessage = null
        presenter.findAllAsync(url)
        presenter.cancelSearch()
        presenter.isImageBlocking = BrowsingPreferences.isImagesEnabled()
        presenter.urlPreRedirect = ""
        presenter.blockNetworkImage = false

        // Only with suggestions does the presenter adopt the argument as currentUrl and clear
        // pageFinished.
        if (presenter.hasSuggestions()) {
            presenter.currentUrl = url
            presenter.quickActionException.update(presenter.pinnedStatus, false)
            presenter.pageFinished = false
        }


        // The check reads presenter.url, not the url argument; when it fails, no bar widget is
        // touched.
        if (CurrentUserId.isCurrentId(presenter.url)) {
            Crashlytics.setString("active_url", url)
            presenter.parentFrag?.urlReload?.setImageResource(R.drawable.ic_urlbar_close)
            // Raises progress to at least PROGRESS_VERY_POOR, so a bar at 0 jumps to that floor. A
            // missing bar reads as 0. The title replaces the bar text only when this raise
            // happens.
            if ((presenter.parentFrag?.pBar?.progress ?: 0) < Constants.PROGRESS_VERY_POOR) {
                presenter.parentFrag?.pBar?.progress = Constants.PROGRESS_VERY_POOR
                presenter.parentFrag?.urlBar?.text = presenter.urlTitle
            }
            presenter.parentFrag?.lockIcon?.visibility = View.INVISIBLE

            presenter.parentFrag?.pBar?.setmProgressColor(Constants.tabColors[presenter.titleResId])
            // Private mode shows a fixed string and white colors instead of the host.
            if (presenter.isPrivateMode()) {
                presenter.parentFrag?.lockIcon?.setImageResource(R.drawable.ic_urlbar_private)
                //privacy mode
                presenter.parentFrag?.lockIcon?.setColorFilter(UiUtil.getColor(presenter.resources, R.color.white100))
                presenter.parentFrag?.urlBar?.setTextColor(UiUtil.getColor(presenter.resources, R.color.white100))
                presenter.parentFrag?.urlBar?.setText(R.string.url_bar_privacy_mode_text)

                presenter.parentFrag?.addressBarLayout?.setBackgroundColor(UiUtil.getColor(presenter.resources, R.color.private_mode_address_bar_color))
            } else {
                presenter.parentFrag?.lockIcon?.setColorFilter(UiUtil.getColor(presenter.resources, R.color.dark_gray))
                presenter.parentFrag?.urlBar?.setText(UiUtil.getHost(presenter.url2)?.let { host ->
                    (try {
                        URL(host)
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                        null
                    })?.let { url2 ->
                        url2.toString().removeSuffix(url2.path).removeSuffix("/")
                    } ?: host
                })
            }

            presenter.parentFrag?.startLoadingIndicator(presenter.url)
            presenter.longClickAnimation.cancel()

            // Google search pages, judged by url2, also get the preload image script.
            if (UiUtil.isGoogleSearch(presenter.url2)) presenter.loadPreLoadImageJS()

        }
    }
}
