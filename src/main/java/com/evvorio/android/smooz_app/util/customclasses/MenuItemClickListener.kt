/*
 * On click, turns the menu item's title resource into a string and passes that title to the bottom
 * bar's click handler.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.view.View
import com.evvorio.android.smooz_app.data.source.local.model.Menu

internal class MenuItemClickListener(private val owner: BottomBar, private val menuItem: Menu) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.handleClick(owner.activity.getString(menuItem.titleResource()))
    }
}
