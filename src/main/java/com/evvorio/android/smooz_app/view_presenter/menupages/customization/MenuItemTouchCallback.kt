/*
 * Handles drag-and-drop reordering on the customization grid, where the adapter lists menu rows
 * first, then one separator row, then toolbar rows. A drag within one section reorders that
 * section's list. A drag across sections swaps the two items between menus and toolbarItems, so
 * each list keeps its size. Each accepted move changes the lists first, then the adapter rows, and
 * then calls updateMenu.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.customization

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.evvorio.android.smooz_app.bookmark.MenuViewType
import com.evvorio.android.smooz_app.data.source.local.model.Menu
import com.evvorio.android.smooz_app.data.source.local.model.ToolbarItem
import com.evvorio.android.smooz_app.view_presenter.adapters.MenuItemViewHolder

class MenuItemTouchCallback internal constructor(private val activity: MenuCustomizationActivity) :
        ItemTouchHelper.Callback() {
    override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPos = viewHolder.getAdapterPosition()
        val toPos = target.getAdapterPosition()

        // Toolbar items follow the menus and one separator row in the adapter.
        val fromItemType = activity.menuAdapter().typeHolders()[fromPos].type
        val toItemType = activity.menuAdapter().typeHolders()[toPos].type
        // Both positions are read before any list changes. Every later index built from
        // menus().size must allow for whether a menu has already been removed or added at that
        // point.
        when (fromItemType) {
            MenuViewType.TOOLBAR -> when (toItemType) {
                MenuViewType.MENU -> {
                    // A toolbar item whose menu is Menu.MenuOpen is never swapped into the menus.
                    // Returning false leaves the lists and rows untouched and skips updateMenu.
                    if ((activity.menuAdapter().toolbarItems()
                                    [fromPos - activity.menuAdapter().menus().size - 1]).menu
                            == Menu.MenuOpen) {
                        return false
                    }
                    // Take 3 menus, fromPos 5 and toPos 1. Toolbar index 5-3-1 = 1 is removed and
                    // inserted at menus index 1. That pushes the old menu to index 2 (toPos + 1),
                    // where it is removed and put at toolbar index 1.
                    val item: ToolbarItem = activity.menuAdapter()
                            .toolbarItems()
                            .removeAt(fromPos - activity.menuAdapter().menus().size - 1)
                    activity.menuAdapter().menus().add(toPos, item)
                    val swapItem = activity.menuAdapter().menus().removeAt(toPos + 1)
                    activity.menuAdapter().toolbarItems()
                            .add(fromPos - activity.menuAdapter().menus().size - 1, swapItem)

                    // Moving row 5 to 1 shifts the old row 1 down to 2. The second move carries it
                    // from toPos + 1 back to fromPos.
                    activity.menuAdapter().moveItem(fromPos, toPos)
                    activity.menuAdapter().moveItem(toPos + 1, fromPos)
                }
                MenuViewType.TOOLBAR -> {
                    val item = activity.menuAdapter()
                            .toolbarItems()
                            .removeAt(fromPos - activity.menuAdapter().menus().size - 1)
                    activity.menuAdapter().toolbarItems()
                            .add(toPos - activity.menuAdapter().menus().size - 1, item);
                    activity.menuAdapter().moveItem(fromPos, toPos)
                }
                MenuViewType.SEPARATOR -> return false
            }

            MenuViewType.MENU -> when (toItemType) {
                MenuViewType.MENU -> {
                    val item = activity.menuAdapter().menus().removeAt(fromPos)
                    activity.menuAdapter().menus().add(toPos, item)
                    activity.menuAdapter().moveItem(fromPos, toPos)
                }
                MenuViewType.TOOLBAR -> {
                    if ((activity.menuAdapter().toolbarItems()[toPos - activity.menuAdapter().menus().size - 1]).menu
                            == Menu.MenuOpen) {
                        return false
                    }
                    // Removing the menu first shrinks menus().size by one, hence the -1 and -2
                    // offsets. With 3 menus, fromPos 1 and toPos 5, the menu goes to toolbar index
                    // 5-2-1 = 2. That leaves the target at 5-2-2 = 1, which is then removed and
                    // put at menus index 1.
                    val item: ToolbarItem = activity.menuAdapter().menus().removeAt(fromPos)
                    activity.menuAdapter().toolbarItems()
                            .add(toPos - activity.menuAdapter().menus().size - 1, item)
                    val swapItem = activity.menuAdapter().toolbarItems().removeAt(
                            toPos - activity.menuAdapter().menus().size - 2
                    )
                    activity.menuAdapter().menus().add(fromPos, swapItem)

                    // Moving row 1 to 5 shifts the target row up to 4 (toPos - 1), and the second
                    // move returns it to fromPos.
                    activity.menuAdapter().moveItem(fromPos, toPos)
                    activity.menuAdapter().moveItem(toPos - 1, fromPos)
                }
                MenuViewType.SEPARATOR -> return false
            }

            MenuViewType.SEPARATOR -> return false
        }

        MenuCustomizationActivity.updateMenu(activity)
        return true
    }

    /**
     * Left empty because getMovementFlags passes 0 swipe flags in both branches, so no swipe is
     * started.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder): Int {
        // Only menu item rows can be dragged, in all four directions.
        return if (viewHolder is MenuItemViewHolder)
            ItemTouchHelper.Callback.makeMovementFlags(15, 0) else ItemTouchHelper.Callback.makeMovementFlags(0, 0)
    }
}
