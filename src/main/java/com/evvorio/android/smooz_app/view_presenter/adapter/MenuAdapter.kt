/*
 * Feeds a RecyclerView with the toolbar items that MenuRepository returns once, when the adapter
 * is built, and inflates menu_list_item rows into MenuItemClickViewHolder. Each bound row is
 * handled by its menuType: menu entries also receive the activity and the current mode as
 * commentCount, while quick-access entries get only their position and the item count. setMode
 * just stores the value, so rows see it the next time they are bound.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.MenuRepository
import com.evvorio.android.smooz_app.bookmark.MenuType
import com.evvorio.android.smooz_app.data.source.local.model.ToolbarItem
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.customclasses.BottomBar
import com.evvorio.android.smooz_app.view_presenter.adapters.MenuItemClickViewHolder

class MenuAdapter(
    private val mContext: Activity,
    private val bottomBar: BottomBar,
    private var fragment: Fragment,
    private var mode: Int
) :
    RecyclerView.Adapter<MenuItemClickViewHolder>() {

    /**
     * {@inheritDoc}.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MenuItemClickViewHolder {

        return MenuItemClickViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.menu_list_item, parent, false),
            fragment
        )
    }

    /**
     * {@inheritDoc}.
     */
    override fun onBindViewHolder(holder: MenuItemClickViewHolder, position: Int) {

        // itemCount is the full list size, and it goes to both bind calls along with the position.
        val item = items[position]
        val itemCount = items.size

        when (item.menuType) {
            // Assumes a Menu item carries a non-null menu; a null one throws NullPointerException
            // here.
            MenuType.Menu ->
                holder.bindMenuItem(
                    bottomBar,
                    item.menu!!,
                    position,
                    itemCount,
                    context = mContext,
                    commentCount = mode
                )

            MenuType.QuickAccess ->
                holder.bindQuickAccess(
                    bottomBar,
                    item.quickAccessItem!!,
                    position,
                    itemCount
                )
        }
    }

    /**
     * {@inheritDoc}.
     */
    override fun getItemCount() = items.size

    /**
     * Filled in init below and never replaced, so getItemCount stays fixed for the adapter's life.
     */
    private val items: List<ToolbarItem>

    init {
        items = MenuRepository().getMenuItems()
    }

    /**
     * Sets the mode handed to the menu items when they are bound.
     * @param mode the new mode
     * */
    fun setMode(mode: Int) {

        this.mode = mode
    }
}
