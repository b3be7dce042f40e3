/*
 * Routes the close button's click to the add screen's removedQuickAccess handler, whichever view
 * was clicked.
 */
package com.evvorio.android.smooz_app.view_presenter.quickaccess.addquickaccess

import android.view.View

internal class CloseClickListener(private val activity: AddQuickAccess) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.removedQuickAccess()
    }
}
