/*
 * Click handler that sends any click on its view to the activity's back-press handling.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.view.View

/**
 * Handles interaction with the back button.
 */
class BackClickListener(private val activity: SmoozDownloadActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
