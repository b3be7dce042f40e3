/*
 * Routes browser menu and gesture-list selections to actions on the current tab, and offers
 * standalone helpers for sharing, opening downloaded files, quick-access links, vibration and the
 * download-complete snackbar. handleMenuItem is the entry point: it matches the chosen label
 * against localized string resources, handling most main-menu labels inline with an analytics
 * event and sending list_action_ labels to a private helper that shows a toast naming the action.
 * Most actions only take effect when the ParentFragment's current child is a WebViewChildFragment.
 * Helpers that launch activities from AppContextHolder.context add FLAG_ACTIVITY_NEW_TASK, because
 * that context is not an Activity.
 */
package com.evvorio.android.smooz_app.migration

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.extensions.showToast
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.util.PermissionUtil
import com.evvorio.android.smooz_app.util.StorageUtil
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.browser.CachedViewFragment
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.comments.CommentViewer
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.SmoozDownloadActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.HistoryAndBookmarks
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.crashlytics.android.Crashlytics
import com.google.android.material.snackbar.Snackbar
import java.io.File

/**
 * Holds no state of its own; every action reads the current tab from the ParentFragment it is
 * given, so calls can come in any order.
 */
object MenuActions {
    /**
     * Resolves resId through the application context held by AppContextHolder rather than through
     * a fragment.
     */
    private fun showToast(resId: Int) = AppContextHolder.context.showToast(resId)

    /**
     * Copies the current web page's url2 to the system clipboard. Nothing is copied and no toast
     * appears when the current child is not a web view or its url2 is null.
     */
    private fun copyUrl(parentFrag: ParentFragment) {
        val frag = parentFrag.currentFragment as? WebViewChildFragment
        val url = frag?.url2
        url?.let {
            val clip =
                ClipData.newPlainText("label_copy_url_text", url)
            val manager =
                AppContextHolder.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            manager?.primaryClip = clip
            showToast(R.string.copied_url_toast)
        }
    }

    /**
     * Each list-action helper below that checks for WebViewChildFragment does nothing, not even
     * the toast, when another child type, such as a search view, is showing.
     */
    private fun findInPage(parentFrag: ParentFragment) {
        val cur = parentFrag.currentFragment
        if (cur is WebViewChildFragment) {
            showToast(R.string.list_action_find_in_page)
            cur.showFindInPageControls()
        }
    }

    private fun previousPage(parentFrag: ParentFragment) {
        val cur = parentFrag.currentFragment
        if (cur is WebViewChildFragment) {
            showToast(R.string.list_action_previous_page)
            cur.goBack()
        }
    }

    private fun pageForward(parentFrag: ParentFragment) {
        val cur = parentFrag.currentFragment
        if (cur is WebViewChildFragment) {
            showToast(R.string.list_action_page_forward)
            cur.goForward()
        }
    }

    /**
     * Started from the fragment, so the result for request code 1 goes to the fragment's
     * onActivityResult, unlike the history-and-bookmarks menu branch, which starts it from the
     * activity.
     */
    private fun openBookmarks(parentFrag: ParentFragment) {
        showToast(R.string.list_action_open_bookmarks)
        val intent = Intent(parentFrag.context, HistoryAndBookmarks::class.java)
        parentFrag.startActivityForResult(intent, 1)
    }

    private fun openNewTab(parentFrag: ParentFragment) {
        parentFrag.addTab()
        showToast(R.string.list_action_open_new_tab)
    }

    private fun tabManagement(parentFrag: ParentFragment) {
        showToast(R.string.list_action_tab_management)
        parentFrag.openTabManagement()
    }

    private fun reloadPage(parentFrag: ParentFragment) {
        val cur = parentFrag.currentFragment
        if (cur is WebViewChildFragment) {
            showToast(R.string.list_action_reload)
            cur.reload()
        }
    }

    private fun scrollToTop(parentFrag: ParentFragment) {
        val cur = parentFrag.currentFragment
        if (cur is WebViewChildFragment) {
            showToast(R.string.list_action_scroll_to_top)
            cur.scrollToTop()
        }
    }

    private fun scrollToBottom(parentFrag: ParentFragment) {
        val cur = parentFrag.currentFragment
        if (cur is WebViewChildFragment) {
            showToast(R.string.list_action_scroll_to_bottom)
            cur.scrollToBottom()
        }
    }

    private fun sharePage(parentFrag: ParentFragment) {
        val cur = parentFrag.currentFragment
        if (cur is WebViewChildFragment) {
            showToast(R.string.list_action_share)
            shareText(cur.title, cur.url2)
        }
    }

    /**
     * Saves a screenshot only when the storage permission check passes; with no permission the
     * action ends silently here.
     */
    private fun takeScreenshot(parentFrag: ParentFragment) {
        val activity = parentFrag.activity
        if (PermissionUtil.checkStoragePermission(activity)) {
            val view = parentFrag.screenView
            StorageUtil.saveScreenshot(activity!!.application, view)
            showToast(R.string.list_action_screenshot)
        }
    }

    private fun toggleFullScreen(parentFrag: ParentFragment) {
        parentFrag.toggleFullScreen()
        showToast(R.string.list_action_full_screen)
    }

    private fun translatePage(parentFrag: ParentFragment) {
        val cur = parentFrag.currentFragment
        if (cur is WebViewChildFragment) {
            showToast(R.string.translate_page)
            cur.translatePage()
        }
    }

    /**
     * Closing needs both a web view child and isCloseable(); the tab to delete is picked by the
     * child's uid.
     */
    private fun closeTab(parentFrag: ParentFragment) {
        val cur = parentFrag.currentFragment
        if (cur is WebViewChildFragment && parentFrag.isCloseable()) {
            showToast(R.string.list_action_close_tab)
            parentFrag.deleteTab(cur.uid)
        }
    }

    /**
     * Dispatches the selected label to its action. A null activity or current child ends the call
     * before any matching. The when compares the label with each resource string in turn and runs
     * only the first branch that matches; an unknown label falls through to the empty else. url is
     * used only by the open-URL action, and a non-null url also triggers the short vibration
     * afterwards. Any exception thrown by an action is logged to Crashlytics and printed instead
     * of being rethrown, and then no vibration happens.
     */
    fun handleMenuItem(parentFrag: ParentFragment, listItemName: String, url: String? = null) {
        val activity = parentFrag.activity ?: return
        val cur = parentFrag.currentFragment ?: return
        try {
            when (listItemName) {
                activity.getString(R.string.menu_close_all_tabs) -> {
                    parentFrag.closeAllTabs()
                    AnalyticsEvent.MENU_CLOSE.track()
                }
                // The list_action_ variants duplicate menu entries but go through helpers that
                // show a toast instead of tracking analytics.
                activity.getString(R.string.list_action_close_all_tabs) -> closeAllTabs(parentFrag)
                // Started from the activity with request code 1, so the activity's
                // onActivityResult receives the result.
                activity.getString(R.string.menu_history_and_bookmark_page) -> {
                    val intent = Intent(activity, HistoryAndBookmarks::class.java)
                    activity.startActivityForResult(intent, 1)
                    AnalyticsEvent.MENU_HISTORY_AND_BOOKMARKS.track()
                }
                activity.getString(R.string.list_action_open_bookmarks) -> openBookmarks(parentFrag)
                activity.getString(R.string.list_action_open_url) -> openUrl(cur, listItemName, url)
                activity.getString(R.string.share_page) -> {
                    if (cur is WebViewChildFragment) {
                        shareText(cur.title, cur.url2)
                        AnalyticsEvent.MENU_SHARE.track()
                    }
                }
                activity.getString(R.string.list_action_share) -> sharePage(parentFrag)
                activity.getString(R.string.copy_url) -> copyUrl(parentFrag)
                // Both labels share one branch because toggleDesktopMode flips the current mode;
                // the analytics event is recorded even when the child is not a web view.
                activity.getString(R.string.request_desktop_mode), activity.getString(R.string.request_mobile_mode) -> {
                    AnalyticsEvent.MENU_REQUEST_DESKTOP_SITE.track()
                    if (cur is WebViewChildFragment) {
                        cur.toggleDesktopMode()
                    }
                }
                // The menu entry passes false so no toast appears; the list action below passes
                // true.
                activity.getString(R.string.menu_privacy_mode) -> {
                    AnalyticsEvent.MENU_PRIVATE_MODE.track()
                    togglePrivateMode(parentFrag, false)
                }
                activity.getString(R.string.list_action_toggle_private_mode) -> togglePrivateMode(parentFrag, true)
                activity.getString(R.string.find_in_page) -> {
                    AnalyticsEvent.MENU_FIND_IN_PAGE.track()
                    if (cur is WebViewChildFragment) {
                        cur.showFindInPageControls()
                    }
                }
                activity.getString(R.string.list_action_find_in_page) -> findInPage(parentFrag)
                activity.getString(R.string.reload_page) -> {
                    AnalyticsEvent.MENU_RELOAD.track()
                    if (cur is WebViewChildFragment) {
                        cur.reload()
                    }
                }
                activity.getString(R.string.list_action_reload) -> reloadPage(parentFrag)
                activity.getString(R.string.comments) -> {
                    AnalyticsEvent.MENU_COMMENTS.track()
                    if (cur is WebViewChildFragment) {
                        Intent(activity, CommentViewer::class.java).apply {
                            // The viewer receives the page address under the extra key "Current
                            // Page Url", which it must read with the same key.
                            putExtra("Current Page Url", cur.url2)
                            activity.startActivity(this)
                        }
                    }
                }
                activity.getString(R.string.menu_tab_management) -> {
                    AnalyticsEvent.MENU_TAB_MANAGER.track()
                    parentFrag.openTabManagement()
                }
                activity.getString(R.string.list_action_tab_management) -> tabManagement(parentFrag)
                // Pinning works on any child type, not only web views, since it uses the uid every
                // CachedViewFragment here exposes.
                activity.getString(R.string.menu_pin_tab), activity.getString(R.string.menu_un_pin_tab) -> {
                    AnalyticsEvent.MENU_PIN_OR_UNPIN_TAB.track()
                    parentFrag.togglePinnedTab(cur.uid)
                }
                activity.getString(R.string.translate_page) -> {
                    AnalyticsEvent.MENU_TRANSLATE_PAGE.track()
                    if (cur is WebViewChildFragment) {
                        cur.translatePage()
                    }
                }
                activity.getString(R.string.list_action_translate_page) -> translatePage(parentFrag)
                activity.getString(R.string.menu_add_to_home_screen) -> if (cur is WebViewChildFragment) {
                    AnalyticsEvent.MENU_ADD_TO_HOME_SCREEN.track()
                    cur.showAddToHomeScreenDialog(cur.url2, cur.title)
                }
                activity.getString(R.string.list_action_close_tab) -> closeTab(parentFrag)
                activity.getString(R.string.list_action_open_new_tab) -> openNewTab(parentFrag)
                activity.getString(R.string.list_action_page_forward) -> pageForward(parentFrag)
                activity.getString(R.string.list_action_previous_page) -> previousPage(parentFrag)
                activity.getString(R.string.list_action_scroll_to_top) -> scrollToTop(parentFrag)
                activity.getString(R.string.list_action_scroll_to_bottom) -> scrollToBottom(parentFrag)
                activity.getString(R.string.list_action_screenshot) -> takeScreenshot(parentFrag)
                activity.getString(R.string.list_action_full_screen) -> toggleFullScreen(parentFrag)
                activity.getString(R.string.menu_download_manager) -> {
                    val downloadsIntent = Intent(activity, SmoozDownloadActivity::class.java)
                    activity.startActivity(downloadsIntent)
                    AnalyticsEvent.MENU_DOWNLOAD_MANAGER.track()
                }
                else -> {
                }
            }
            // 振動
            if (url != null)
                // Feedback vibration of the default 9 ms.
                vibrate()
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
    }

    /**
     * Opens a downloaded file in an external viewer. When filePath is null, java.io.File uses
     * fileName alone as the path. FileProvider.getUriForFile throws IllegalArgumentException when
     * the file lies outside the paths configured for this authority, so the authority string must
     * match the provider declared for the app. The read-URI flag lets the receiving app open the
     * content URI.
     */
    fun openFile(filePath: String?, fileName: String) {
        val file = File(filePath, fileName)
        val data =
            FileProvider.getUriForFile(AppContextHolder.context, "com.evvorio.android.smooz_app.free.provider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = data
        ContextCompat.startActivity(AppContextHolder.context, intent, null)
    }

    /**
     * Loads a quick-access entry in the current tab, then records two analytics events. A null
     * quickAccess.url makes the whole call a no-op, including analytics. A search child replaces
     * its page with the entry, passing an empty search URL when searchUrl is null; a web view
     * child just loads the URL.
     */
    fun openQuickAccess(parentFrag: ParentFragment, quickAccess: CurrentlySetQuickAccess) {
        val cur = parentFrag.currentFragment
        quickAccess.url?.let { label ->
            if (cur is SearchViewChildFragment) cur.replacePageFromQuickAccess(
                label,
                quickAccess.searchUrl ?: "",
                true
            )
            else if (cur is WebViewChildFragment) cur.loadUrl(label)
            val method = quickAccess.title ?: ""
            AnalyticsEvent.QUICK_ACCESS.track(mapOf("method" to method))
            try {
                val uri = Uri.parse(label)
                val domain = "${uri.scheme}://${uri.host}"
                AnalyticsEvent.MENU_QUICK_ACCESS.track(mapOf("domain" to domain))
            } catch (e: Exception) {
                Crashlytics.logException(e)
                e.printStackTrace()
            }

        }
    }

    /**
     * The toast shows the matched label text itself. A null url stops after the toast; otherwise a
     * search child treats it as a search request opened from the app and a web view child opens it
     * directly.
     */
    private fun openUrl(cur: CachedViewFragment, currentText: String, url: String?) {
        AppContextHolder.context.showToast(currentText)
        url?.run {
            if (cur is SearchViewChildFragment) cur.onSearchRequested(
                this,
                false,
                OpenFrom.App
            )
            else if (cur is WebViewChildFragment) cur.openUrl(this)
        }
    }

    /**
     * Resolves a string through the application context, so it works without an Activity.
     */
    fun getString(resId: Int): String = AppContextHolder.context.getString(resId)

    /**
     * Shares plain text through the system chooser; null subject or value are still put as extras.
     * Any failure to start the chooser, such as no matching app, is logged to Crashlytics and
     * swallowed.
     */
    private fun shareText(subject: String?, value: String?) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, value)
            val chooserIntent = Intent.createChooser(
                intent,
                getString(R.string.intent_share_via)
            )
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.context.startActivity(chooserIntent)
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    /**
     * Vibrates for the given number of milliseconds, 9 by default. API 26 and above need a
     * VibrationEffect at the default amplitude, while older releases take the duration directly. A
     * device without a vibrator service makes both calls a no-op through the safe call.
     */
    fun vibrate(milliseconds: Long = 9) {
        val vibrator = AppContextHolder.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(
                VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE)
            )
        } else {
            vibrator?.vibrate(milliseconds)
        }
    }

    private fun closeAllTabs(parentFrag: ParentFragment) {
        showToast(R.string.list_action_close_all_tabs)
        parentFrag.closeAllTabs()
    }

    /**
     * A new PrivateModeController is created on each call, so any mode state must live in the
     * controller's own storage or in parentFrag, not in this object.
     */
    fun togglePrivateMode(parentFrag: ParentFragment, showToastFlag: Boolean) {
        PrivateModeController().togglePrivateMode(parentFrag)
        if (showToastFlag) showToast(R.string.list_action_toggle_private_mode)
    }

    /**
     * Shows a download-complete snackbar with an action that opens the file. The activity keeps a
     * reference to it through setSnackbar and the callback, and setSnackbarShown(true) is called
     * only after show().
     */
    fun showDownloadSnackbar(browserActivity: BrowserActivity, filePath: String, fileName: String) {
        val resources = AppContextHolder.context.resources
        val root = browserActivity.window.decorView.findViewById<View>(android.R.id.content)
        val snackbar =
            Snackbar.make(root, R.string.file_download_complete, 10000)
        // Replaces the text set in make() so the file name appears on a second line under the
        // message.
        snackbar.setText(resources.getString(R.string.file_download_complete) + "\n" + fileName)
        snackbar.setActionTextColor(
            UiUtil.getColor(
                resources,
                R.color.flatMain
            )
        )
        snackbar.setAction(R.string.open_link_confirm) { openFile(filePath, fileName) }

        browserActivity.setSnackbar(snackbar)
        snackbar.addCallback(BrowserSnackbarCallback(browserActivity))

        val layout0 = snackbar.view
        // The action button is styled by reaching into the snackbar's own layout; the cast and
        // findViewById rely on the Material snackbar view containing a view with id
        // snackbar_action.
        val layout = layout0 as Snackbar.SnackbarLayout
        val actionView =
            layout.findViewById<View>(R.id.snackbar_action) as TextView
        actionView.background = resources.getDrawable(R.drawable.open_link_action_background, null)
        actionView.layoutParams.height = resources
            .getDimensionPixelSize(R.dimen.snackbar_copy_link_action_height)
        val pad = resources.getDimensionPixelSize(R.dimen.standard_16dp_padding)
        // Horizontal padding only, taken from the 16dp dimension, so the fixed height set above
        // controls the vertical size.
        actionView.setPadding(pad, 0, pad, 0)
        actionView.textSize = 14f
        snackbar.show()
        browserActivity.setSnackbarShown(true)
    }
}
