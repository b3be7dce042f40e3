/*
 * Handles declining the pin-tab tip: marks the tip as seen in preferences without pinning, and
 * records the choice with pinned_tab set to false.
 */
package com.evvorio.android.smooz_app.dialog

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent

internal object PinTabNoListener : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        AppPreferences.isTipsPinTab = true
        AnalyticsEvent.TIPS_PIN_TAB.track(mapOf("pinned_tab" to "false"))
    }
}
