/*
 * Lets the user rearrange two lists of browser actions in one drag-and-drop grid. onCreate opens a
 * Realm, builds the adapter around it, gives the adapter one view-type holder per row, and then
 * attaches the grid layout, a span lookup, a touch callback and two button listeners, each of
 * which receives this activity. Those helpers reach the adapter through menuAdapter and call the
 * companion functions: updateMenu writes both of the adapter's lists back, and performAction
 * closes the screen. The Realm lives from onCreate to onDestroy.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.customization

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.MenuRepository
import com.evvorio.android.smooz_app.bookmark.MenuSectionType
import com.evvorio.android.smooz_app.bookmark.MenuViewType
import com.evvorio.android.smooz_app.bookmark.TypeHolder
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapter.MenuCustomizationAdapter
import io.realm.Realm

/**
 * One grid: the menu items, one separator row, then the toolbar items (the bottom bar's slots).
 * Dragging a cell moves it within or between the two sections; every accepted move is saved
 * through MenuRepository, which the bottom bar reads.
 */
class MenuCustomizationActivity : AppCompatActivity() {

    /**
     * Shared with the adapter for the activity's whole life and closed in onDestroy, after which
     * neither this class nor the adapter may use it.
     */
    private lateinit var realm: Realm
    private lateinit var adapter: MenuCustomizationAdapter

    /**
     * Lets the helper classes, which hold only the activity, reach the adapter. Calling it before
     * onCreate throws, because the field is lateinit.
     */
    fun menuAdapter(): MenuCustomizationAdapter = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu_customization)
        realm = Realm.getDefaultInstance()

        // The counts used for the states below come from the adapter's menus() and toolbarItems(),
        // not from this empty list. Example: 6 menu items and 4 toolbar items give 11 states, with
        // 6 MENU rows, the SEPARATOR at position 6 and TOOLBAR at positions 7 to 10.
        adapter = MenuCustomizationAdapter(this, listOf(), realm)
        // The adapter maps positions to its lists by these counts, so states must follow them.
        adapter.setStates(
            List(adapter.menus().size) { TypeHolder(MenuViewType.MENU) } +
                TypeHolder(MenuViewType.SEPARATOR) +
                List(adapter.toolbarItems().size) { TypeHolder(MenuViewType.TOOLBAR) }
        )

        val recycler = findViewById<RecyclerView>(R.id.recycler_menu)
        // 20 columns: a cell spans 5 (four a row), the separator the whole row.
        recycler.layoutManager = GridLayoutManager(this, 20).apply {
            // The lookup is given the activity rather than the adapter, so it sizes positions
            // against the adapter that is current when the grid asks.
            spanSizeLookup = MenuSpanSizeLookup(this@MenuCustomizationActivity)
        }
        recycler.adapter = adapter
        // Drag support is attached only after the adapter is set on the recycler. The callback
        // also receives the activity, through which it can reach updateMenu.
        ItemTouchHelper(MenuItemTouchCallback(this)).attachToRecyclerView(recycler)

        findViewById<View>(R.id.backButton).setOnClickListener(BackPressClickListener(this))
        findViewById<View>(R.id.doneButton).setOnClickListener(ActionClickListener(this))
    }

    override fun onDestroy() {
        // Closed before super.onDestroy. The adapter still holds this instance, so nothing may
        // query through it afterwards.
        realm.close()
        super.onDestroy()
    }

    companion object {
        /**
         * Stores both sections in their shown order.
         */
        fun updateMenu(activity: MenuCustomizationActivity) {
            // Each section is written in full from the adapter's current lists, menus first and
            // then toolbar items, in their shown order.
            val repository = MenuRepository()
            repository.saveSection(activity.menuAdapter().menus(), MenuSectionType.Menu)
            repository.saveSection(activity.menuAdapter().toolbarItems(), MenuSectionType.Toolbar)
        }

        /**
         * The done button: moves are already saved, so this only closes the screen.
         */
        fun performAction(activity: MenuCustomizationActivity) {
            // RESULT_OK goes to whichever activity started this one for a result, and finish then
            // closes the screen.
            activity.setResult(RESULT_OK)
            activity.finish()
        }
    }
}
