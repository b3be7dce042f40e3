/*
 * Forwards a click to the edit fragment's delete handling; which view was clicked is ignored.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View

internal class DeleteTapClickListener(
        private val fragment: BookmarkListEditFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.didDeleteTapped()
    }
}
