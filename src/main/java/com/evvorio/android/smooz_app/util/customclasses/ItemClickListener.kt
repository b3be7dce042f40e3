/*
 * Click listener bound to one quick-access entry; a click passes that entry to the bottom bar's
 * quick-access handler.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.view.View
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess

internal class ItemClickListener(private val owner: BottomBar, private val item: CurrentlySetQuickAccess) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.handleQuickAccessClick(item)
    }
}
