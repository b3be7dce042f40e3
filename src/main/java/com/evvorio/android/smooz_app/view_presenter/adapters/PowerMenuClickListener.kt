/*
 * Opens the holder's power menu as a dropdown from the tapped view, shifted up by twice the view's
 * height. A null view throws.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View

internal class PowerMenuClickListener(private val owner: InProgressDownloadsHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        owner.powerMenu.showAsDropDown(v, 0, -v!!.height * 2)
    }
}
