/*
 * Triggers the bottom bar's click handling with the localized settings string, when the activity
 * has a presenter.
 */
package com.evvorio.android.smooz_app.view_presenter

import com.evvorio.android.smooz_app.free.R

internal class SettingsTitleTask constructor(private val activity: BrowserActivity) : Runnable {

    override fun run() {
        BrowserActivity.getPresenter(activity)?.let {
            it.getBottomBarControl()?.handleClick(activity.getString(R.string.settings))
        }
    }

}
