package com.evvorio.android.smooz_app.dialog

import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent

internal object PinTabNoListener : c.a.a.l.j_2 {
    override fun a(dialog: c.a.a.l, which: c.a.a.c_2) {
        // Marks the tip as answered without pinning, and the event records "false" for pinned_tab.
        AppPreferences.tipsPinTab = true
        AnalyticsEvent.TIPS_PIN_TAB.track(mapOf("pinned_tab" to "false"))
    }
}
