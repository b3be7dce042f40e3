/*
 * Routes a click on any attached view to the edit activity's back-press handling.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View

internal class BackPressClickListener(
        private val activity: BookmarkListEditActivity
) : View.OnClickListener {

    override fun onClick(v: View?) { activity.onBackPressed() }
}
