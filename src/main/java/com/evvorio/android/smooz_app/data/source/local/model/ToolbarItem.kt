/*
 * Realm object for one toolbar slot. The slot points at a Menu entry through menuId or at a
 * quick-access bookmark through quickAccessId, and menuTypeValue decides which. Typed properties
 * wrap the stored integers. menu and quickAccessItem each resolve only for their own type and
 * return null otherwise.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import com.evvorio.android.smooz_app.bookmark.MenuSectionType
import com.evvorio.android.smooz_app.bookmark.MenuType
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRealmCache

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.UUID

open class ToolbarItem() : RealmObject() {

    @PrimaryKey
    var id = UUID.randomUUID().toString().uppercase()

    var menuId = 0

    var quickAccessId = ""

    /// MenuTypeの種類
    var menuTypeValue = 0

    /**
     * No backing field, so reads and writes go through menuTypeValue using MenuType's raw value.
     */
    var menuType: MenuType
        get() {
            return MenuType.fromRawValue(this.menuTypeValue)
        }
        set(value) {
            this.menuTypeValue = value.rawValue
        }

    var menuSectionValue = 0

    var sizeModeType: MenuSectionType
        get() {
            return MenuSectionType.fromRawValue(this.menuSectionValue)
        }
        set(value) {
            this.menuSectionValue = value.rawValue
        }

    var order = 0

    ///  MenuType.Menuの場合のMenu
    val menu: Menu?
        get() {
            return when (this.menuType) {
                MenuType.Menu -> {
                    // An unknown menuId resolves to Bookmark through Menu.fromRawValue.
                    Menu.fromRawValue(menuId)
                }
                MenuType.QuickAccess -> {
                    null
                }
            }
        }

    ///  MenuType.QuickAccessの場合のBookmark
    val quickAccessItem: CurrentlySetQuickAccess?
        get() {
            return when (this.menuType) {
                MenuType.Menu -> {
                    null
                }
                MenuType.QuickAccess -> {
                    // Each read creates a cache over the default Realm instance and looks up the
                    // bookmark by quickAccessId.
                    BookmarkRealmCache(Realm.getDefaultInstance()).getBookmarkById(this.quickAccessId)
                }
            }
        }

}
