/*
 * Handles accepting the pin-tab tip: toggles the tab's pinned state through the parent fragment,
 * then marks the tip as seen and records pinned_tab as true.
 */
package com.evvorio.android.smooz_app.dialog

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment

internal class PinTabYesListener(private val fragment: WebViewChildFragment) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // With no parent the toggle is skipped, but the tip is still marked and tracked.
        fragment.parentFrag?.togglePinnedTab(fragment.uid)
        AppPreferences.isTipsPinTab = true
        AnalyticsEvent.TIPS_PIN_TAB.track(mapOf("pinned_tab" to "true"))
    }
}
