/*
 * Robolectric test that builds the menu customization activity and lays out its list so the
 * toolbar cells have view holders. It then hands the first two toolbar cells to the touch
 * callback's onMove, as a drag would. It compares the toolbar order read through a new
 * MenuRepository before and after, so the swap must have been stored, not just shown.
 */
package com.evvorio.android.smooz_app.settings

import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.MenuRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.menupages.customization.MenuCustomizationActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.customization.MenuItemTouchCallback
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Dragging a toolbar cell in the customization screen changes what the bottom bar reads. */
@RunWith(RobolectricTestRunner::class)
class MenuCustomizationTest {

    @Test
    fun swappingTwoToolbarItemsIsStoredForTheBottomBar() {
        Realm.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MenuCustomizationActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_menu)
        recycler.measure(0, 0)
        // A 1080 by 5000 layout gives the list room to bind the toolbar rows, so
        // findViewHolderForAdapterPosition below finds them.
        recycler.layout(0, 0, 1080, 5000)
        // The first toolbar cell is taken to sit one row past the count of menus() entries.
        val firstToolbarPosition = activity.menuAdapter().menus().size + 1
        val before = MenuRepository().getToolbarItems().map { it.menu }

        val moved = MenuItemTouchCallback(activity).onMove(
            recycler,
            recycler.findViewHolderForAdapterPosition(firstToolbarPosition)!!,
            recycler.findViewHolderForAdapterPosition(firstToolbarPosition + 1)!!
        )

        assertEquals(true, moved)
        // Only the first two swap: a stored toolbar A, B, C must read back as B, A, C.
        assertEquals(
            listOf(before[1], before[0]) + before.drop(2),
            MenuRepository().getToolbarItems().map { it.menu }
        )
    }
}
