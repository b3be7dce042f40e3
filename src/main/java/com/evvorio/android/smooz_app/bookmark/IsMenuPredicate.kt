/*
 * A function object that returns true for toolbar items whose menuType is Menu, so it can be
 * passed directly to filter.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.ToolbarItem

internal object IsMenuPredicate: (ToolbarItem) -> Boolean {
    override fun invoke(p1: ToolbarItem): Boolean = isMenu(p1)

    fun isMenu(toolbar: ToolbarItem): Boolean = toolbar.menuType == MenuType.Menu
}
