/*
 * Sends the category screen's back button click to onBackPressed, which finishes that screen.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.quickaccessbycategory

import android.view.View

internal class BackClickListener(private val activity: QuickAccessByCat) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
