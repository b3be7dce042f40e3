/*
 * Handles a pick from a download row's menu. When the picked item's title equals the delete_item
 * string, the row's download is removed from the adapter at that position. For every pick, a() is
 * then called on the holder's menu.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.customclasses.NoIconPowerMenuItem
import com.skydoves.powermenu.OnMenuItemClickListener

internal class DeleteItemClickListener(private val outer: DeleteItemListenerProvider) :
    OnMenuItemClickListener<NoIconPowerMenuItem> {
    override fun onItemClick(position: Int, item: NoIconPowerMenuItem?) {
        // Matching is by title text, so the menu entry must be built from the same delete_item
        // string. A null item throws here.
        if (item!!.title == outer.owner.downloadActivity.getString(R.string.delete_item)) {
            outer.owner.adapter.removeItem(position, outer.owner.downloadItem)
        }
        outer.owner.powerMenu.a()
    }
}
