/*
 * On click, retires the gesture tip and opens the gestures page of settings. The tip is flagged as
 * shown in AppPreferences, its layout is hidden and owner.shouldShowTipsView is cleared before the
 * analytics event is tracked. SettingsActivity then starts for a result with request code 2,
 * carrying a deep_link extra that names the gestures page.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.SettingsActivity

internal class GestureTipClickListener(private val owner: SearchViewChildFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        AppPreferences.isGestureTipShown = true
        val gestureTipLayout = owner.requireView().findViewById<LinearLayout>(ViewIds.tips_view)
        gestureTipLayout.visibility = View.GONE
        owner.shouldShowTipsView = false
        AnalyticsEvent.GESTURE_TIP_OPEN_GESTURES.track()
        val intent = Intent(owner.activity, SettingsActivity::class.java)
        intent.putExtra("deep_link", "gestures_deep_link")
        owner.startActivityForResult(intent, 2)
    }
}
