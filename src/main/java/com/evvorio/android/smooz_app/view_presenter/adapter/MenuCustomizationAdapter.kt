/*
 * Drives the menu customization list. states, a list of TypeHolder, sets the row count, each row's
 * view type and its span size, while menuItems and toolbarItems, read from MenuRepository at
 * construction, hold the content. Positions run as all menu items, then one separator, then the
 * toolbar items. Both lists are handed out as mutable lists, and after they are reordered moveItem
 * only notifies RecyclerView of the move; states has to stay in step with the lists for binding to
 * pick the right item.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.MenuRepository
import com.evvorio.android.smooz_app.bookmark.MenuType
import com.evvorio.android.smooz_app.bookmark.MenuViewType
import com.evvorio.android.smooz_app.bookmark.TypeHolder
import com.evvorio.android.smooz_app.data.source.local.model.ToolbarItem
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapters.MenuItemViewHolder
import com.evvorio.android.smooz_app.view_presenter.adapters.PlaceholderViewHolder
import io.realm.Realm

class MenuCustomizationAdapter(
    private val mContext: Activity,
    private var states: List<TypeHolder>,
    private var realm: Realm
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only assigned in init; menuItems is indexed directly by position, toolbarItems by the
     * position past the separator.
     */
    private var menuItems: MutableList<ToolbarItem>
    private var toolbarItems: MutableList<ToolbarItem>

    init {

        val repository = MenuRepository()

        menuItems = repository.getMenuItems()
        toolbarItems = repository.getToolbarItems()
    }

    /**
     * Add states to adapter
     *
     * @param states RecyclerView data
     */
    fun setStates(states: List<TypeHolder>) {

        this.states = states
    }

    /**
     * {@inheritDoc}.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // MENU and TOOLBAR types share the menu_list_item layout and MenuItemViewHolder; only
        // SEPARATOR gets its own view.
        return when (MenuViewType.fromInt(viewType)) {

            MenuViewType.SEPARATOR -> {

                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.menu_customization_separator_view,
                        parent,
                        false
                    )

                PlaceholderViewHolder(view)
            }
            else -> {

                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.menu_list_item,
                        parent,
                        false
                    )

                MenuItemViewHolder(
                    view
                )
            }

        }
    }

    /**
     * {@inheritDoc}.
     */
    override fun getItemViewType(position: Int): Int {

        // onCreateViewHolder turns this int back into a MenuViewType, so a row's holder follows
        // its TypeHolder.
        return states[position].type.int
    }

    /**
     * {@inheritDoc}.
     */
    override fun getItemCount(): Int {

        return states.size
    }

    /**
     * the span size of the item's type
     *
     * @param position the position of the item we are asking for.
     */
    fun spanSizeAt(position: Int): Int {

        // Reads the width from the same TypeHolder as the view type, so each kind of row keeps one
        // span size.
        return states[position].type.spanSize
    }

    /**
     * getters for separated tools
     */
    fun menus(): MutableList<ToolbarItem> {
        return menuItems
    }

    /**
     * getters for separated tools
     */
    fun toolbarItems(): MutableList<ToolbarItem> {
        return toolbarItems
    }

    /**
     * Publish the state if it is needed
     *
     * @return The list of state
     */
    fun typeHolders(): List<TypeHolder> {

        return states
    }

    /**
     * Shows a drag step; the lists were already changed by MenuItemTouchCallback.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * {@inheritDoc}.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MenuItemViewHolder) {

            val viewType = MenuViewType.fromInt(getItemViewType(position))

            val item = when (viewType) {
                MenuViewType.MENU -> menuItems[position]
                // With 5 menu items, position 5 is the separator and position 6 maps to toolbar
                // index 6 - 5 - 1 = 0; this holds only while states matches the list sizes.
                MenuViewType.TOOLBAR -> toolbarItems[position - menuItems.size - 1]
                // A separator has nothing to bind, so the method returns early.
                MenuViewType.SEPARATOR -> return
            }

            when (item.menuType) {
                // Uses !! on menu or quickAccessItem, so an item whose matching field is null
                // throws NullPointerException.
                MenuType.Menu -> holder.bindMenuItem(item.menu!!, mContext)
                MenuType.QuickAccess -> holder.bindQuickAccess(item.quickAccessItem!!)
            }
        }
    }
}
