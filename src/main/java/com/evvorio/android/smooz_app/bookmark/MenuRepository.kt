/*
 * Builds and stores the ordered item lists for two sections, the menu and the toolbar, as
 * ToolbarItem rows in Realm. The readers return the stored rows sorted by order, or a built
 * default list when a section has nothing stored. Writes join a transaction already open on the
 * thread or run their own, and they cancel and rethrow on failure. updateQuickAccessOrder chains
 * the others: it moves menu items into toolbar slots held by the removed quick-access rows,
 * deletes those rows, then rewrites both sections through saveSection so each is numbered from
 * zero again.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.SortedQuery2 as TagQuery
import com.evvorio.android.smooz_app.cache.dao.realm.MenuRepository as ToolbarItemQuery
import com.evvorio.android.smooz_app.data.source.local.model.Menu
import com.evvorio.android.smooz_app.data.source.local.model.ToolbarItem
import io.realm.Realm
import io.realm.RealmList
import io.realm.Sort

class MenuRepository {
    /**
     * Returns a fresh list rather than the query result itself. When nothing is stored for the
     * menu section, the default list has the Menu.getDefaultItems entries as Menu-type items
     * first, then one QuickAccess item per TagQuery row in ascending order; these built items are
     * not saved here and keep their default order value.
     */
    fun getMenuItems(): RealmList<ToolbarItem> {
        val menus = ToolbarItemQuery().findBySection(section = MenuSectionType.Menu, sortField = "order", sortOrder = Sort.ASCENDING)

        return RealmList<ToolbarItem>().apply {
            if(menus.isEmpty()) {
                Menu.getDefaultItems().forEach { menu ->
                    add(ToolbarItem().apply {
                        sizeModeType = MenuSectionType.Menu
                        menuType = MenuType.Menu
                        menuId = menu.rawValue
                    })
                }
                TagQuery().sortBy("order", sort = Sort.ASCENDING).forEach { tag ->
                    add(ToolbarItem().apply {
                        sizeModeType = MenuSectionType.Menu
                        menuType = MenuType.QuickAccess
                        // A TagQuery row with a null id yields an empty quickAccessId.
                        quickAccessId = tag.id ?: ""
                    })
                }
            } else addAll(menus.subList(0, menus.size))
        }
    }

    /**
     * Uses the same fallback as getMenuItems, but for the toolbar section: the default list comes
     * only from Menu.getNavigationItems and has no quick-access entries.
     */
    fun getToolbarItems(): RealmList<ToolbarItem> {
        val menus = ToolbarItemQuery().findBySection(section = MenuSectionType.Toolbar, sortField = "order", sortOrder = Sort.ASCENDING)

        return RealmList<ToolbarItem>().apply {
            if(menus.isEmpty()) {
                Menu.getNavigationItems().forEach { menu ->
                    add(ToolbarItem().apply {
                        sizeModeType = MenuSectionType.Toolbar
                        menuType = MenuType.Menu
                        menuId = menu.rawValue
                    })
                }
            } else addAll(menus.subList(0, menus.size))
        }
    }

    /**
     * Places the new quick-access row one past the lowest stored order in the menu section, so if
     * the first menu row has order 0, the new row gets order 1. When the menu section has no
     * stored rows, nothing is saved.
     */
    fun addQuickAccess(quickAccessId: String) {
        Realm.getDefaultInstance().use { realm ->
            try {
                if(realm.isInTransaction) {
                    val realmMenu = ToolbarItemQuery(realm)
                    realmMenu.findBySection(section = MenuSectionType.Menu, sortField = "order", sortOrder = Sort.ASCENDING).firstOrNull()?.let { first ->
                        realmMenu.saveEntity(ToolbarItem().apply {
                            menuType = MenuType.QuickAccess
                            order = first.order + 1
                            this.quickAccessId = quickAccessId
                            sizeModeType = MenuSectionType.Menu
                        })
                    }
                } else {
                    realm.beginTransaction()
                    val realmMenu = ToolbarItemQuery(realm)
                    realmMenu.findBySection(section = MenuSectionType.Menu, sortField = "order", sortOrder = Sort.ASCENDING).firstOrNull()?.let { first ->
                        realmMenu.saveEntity(ToolbarItem().apply {
                            menuType = MenuType.QuickAccess
                            order = first.order + 1
                            this.quickAccessId = quickAccessId
                            sizeModeType = MenuSectionType.Menu
                        })
                    }
                    realm.commitTransaction()
                }
            } catch (ex: Exception) {
                if(ex is Exception) {
                    if (realm.isInTransaction) realm.cancelTransaction()
                }
                throw ex
            }

        }
    }

    /**
     * Removes the given quick-access entries from both sections and refills the toolbar slots they
     * held.
     */
    fun updateQuickAccessOrder(quickAccessIds: Array<String>) {
        Realm.getDefaultInstance().use { realm ->
            try {
                if(realm.isInTransaction) {
                    val realmMenu = ToolbarItemQuery(realm)
                    val quickAccessList = realmMenu.findByQuickAccessIds(quickAccessIds)
                    // The order values are copied into a plain list before the rows are deleted
                    // below, because a Realm object becomes invalid once it is deleted. For
                    // example, id A in the toolbar at order 2 and id B in the menu give
                    // newPositions [2].
                    val newPositions = quickAccessList.filter { it.sizeModeType == MenuSectionType.Toolbar }.map { item -> item.order }

                    // Refills each freed toolbar slot with a menu item, and is skipped when no
                    // matched row was in the toolbar.
                    if(newPositions.isNotEmpty()) {
                        applyToolbarOrder(newPositions)
                    }

                    quickAccessList.deleteAllFromRealm()

                    // Re-reading and re-saving both sections renumbers them from 0 without gaps,
                    // so menu rows left at 0, 1 and 3 after the deletion become 0, 1 and 2.
                    saveSection(getMenuItems(), MenuSectionType.Menu)
                    saveSection(getToolbarItems(), MenuSectionType.Toolbar)
                } else {
                    realm.beginTransaction()
                    val realmMenu = ToolbarItemQuery(realm)
                    val quickAccessList = realmMenu.findByQuickAccessIds(quickAccessIds)
                    val newPositions = quickAccessList.filter { it.sizeModeType == MenuSectionType.Toolbar }.map { item -> item.order }

                    if(newPositions.isNotEmpty()) {
                        applyToolbarOrder(newPositions)
                    }

                    quickAccessList.deleteAllFromRealm()

                    saveSection(getMenuItems(), MenuSectionType.Menu)
                    saveSection(getToolbarItems(), MenuSectionType.Toolbar)

                    realm.commitTransaction()
                }
            } catch (ex: Exception) {
                if(ex is Exception) {
                    if (realm.isInTransaction) realm.cancelTransaction()
                }
                throw ex
            }

        }
    }

    /**
     * Picks Menu-type items from the menu list, highest order first and one per position, and
     * moves them into the toolbar at those positions. For example, menu orders 0 to 4 with
     * positions [3, 1] send the order-4 item to toolbar order 3 and the order-3 item to toolbar
     * order 1. When there are fewer eligible items than positions, only the available items move
     * and the extra positions are not used.
     */
    private fun applyToolbarOrder(newPositions: List<Int>) {
        Realm.getDefaultInstance().use { realm ->
            try {
                if(realm.isInTransaction) {
                    // IsMenuPredicate excludes QuickAccess entries, so only built-in menu entries
                    // are moved.
                    val list = getMenuItems().toList().filter(IsMenuPredicate).sortedWith(ReverseOrderComparator()).take(newPositions.size)
                    val realmToolbar = ToolbarItemQuery(realm)

                    list.forEachIndexed { index, toolbarItem ->
                        toolbarItem.apply {
                            this.sizeModeType = MenuSectionType.Toolbar
                            order = newPositions[index]
                        }

                        realmToolbar.saveEntity(toolbarItem)
                    }
                } else {
                    realm.beginTransaction()
                    val list = getMenuItems().toList().filter(IsMenuPredicate).sortedWith(ReverseOrderComparator()).take(newPositions.size)
                    val realmToolbar = ToolbarItemQuery(realm)

                    list.forEachIndexed { index, toolbarItem ->
                        toolbarItem.apply {
                            this.sizeModeType = MenuSectionType.Toolbar
                            order = newPositions[index]
                        }

                        realmToolbar.saveEntity(toolbarItem)
                    }

                    realm.commitTransaction()
                }
            } catch (ex: Exception) {
                if(ex is Exception) {
                    if (realm.isInTransaction) realm.cancelTransaction()
                }
                throw ex
            }
        }
    }

    /**
     * Assigns the section and consecutive order values starting at 0 in list order, then saves
     * each item; for example, [x, y, z] are saved with orders 0, 1 and 2. An empty list saves
     * nothing.
     */
    fun saveSection(menuItems: List<ToolbarItem>, sectionType: MenuSectionType) {
        Realm.getDefaultInstance().use { realm ->
            try {
                if(realm.isInTransaction) {
                    var position = 0
                    val realmMenu = ToolbarItemQuery(realm)
                    menuItems.forEach { item ->
                        item.apply {
                            this.sizeModeType = sectionType
                            this.order = position
                        }
                        realmMenu.saveEntity(item)
                        position++
                    }
                } else {
                    realm.beginTransaction()
                    var position = 0
                    val realmMenu = ToolbarItemQuery(realm)
                    menuItems.forEach { item ->
                        item.apply {
                            this.sizeModeType = sectionType
                            this.order = position
                        }
                        realmMenu.saveEntity(item)
                        position++
                    }
                    realm.commitTransaction()
                }
            } catch (ex: Exception) {
                if(ex is Exception) {
                    if (realm.isInTransaction) realm.cancelTransaction()
                }
                throw ex
            }

        }
    }
}
