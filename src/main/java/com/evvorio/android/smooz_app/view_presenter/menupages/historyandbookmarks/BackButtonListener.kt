/*
 * Click listener that forwards every click to the host activity's onBackPressed, whichever view
 * was clicked.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.view.View

class BackButtonListener(private val activity: HistoryAndBookmarks) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
