/*
 * Catalogue of browser menu actions. Each one has a stable integer rawValue, an icon drawable and
 * a title string resource. Stored settings hold the integer, and fromRawValue turns it back into a
 * constant. The companion builds fixed lists for the layouts: the navigation entries, the default
 * menu, a compact set and every entry.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import com.evvorio.android.smooz_app.free.R

/**
 * rawValue runs from 0 to 17 in declaration order. If a number changes, any stored value that used
 * it maps to a different entry or falls back to Bookmark.
 */
enum class Menu(val rawValue: Int) : MenuCustomizeData {
    Bookmark(0) {
        override fun imageResource(): Int = R.drawable.ic_menu_bookmark

        override fun titleResource(): Int = R.string.menu_history_and_bookmark_page
    },
    TabManagement(1) {
        override fun imageResource(): Int = R.drawable.ic_menu_manage_tabs

        override fun titleResource(): Int = R.string.menu_tab_management
    },
    Reload(2) {
        override fun imageResource(): Int = R.drawable.ic_menu_reload

        override fun titleResource(): Int = R.string.reload_page
    },
    Share(3) {
        override fun imageResource(): Int = R.drawable.ic_menu_share

        override fun titleResource(): Int = R.string.share_page
    },
    CopyURL(4) {
        override fun imageResource(): Int = R.drawable.ic_menu_copy_url

        override fun titleResource(): Int = R.string.copy_url
    },
    CloseAllTabs(5) {
        override fun imageResource(): Int = R.drawable.ic_menu_close_all_tabs

        override fun titleResource(): Int = R.string.menu_close_all_tabs
    },
    Comments(6) {
        override fun imageResource(): Int = R.drawable.ic_menu_comments

        override fun titleResource(): Int = R.string.comments
    },
    PrivateMode(7) {
        override fun imageResource(): Int = R.drawable.ic_menu_private

        override fun titleResource(): Int = R.string.menu_privacy_mode
    },
    PCMode(8) {
        override fun imageResource(): Int = R.drawable.ic_menu_imac

        override fun titleResource(): Int = R.string.request_mobile_mode
    },
    FindInPage(9) {
        override fun imageResource(): Int = R.drawable.ic_menu_search_in_page

        override fun titleResource(): Int = R.string.find_in_page
    },
    PinTab(10) {
        override fun imageResource(): Int = R.drawable.ic_menu_pin

        override fun titleResource(): Int = R.string.menu_pin_tab
    },
    Translate(11) {
        override fun imageResource(): Int = R.drawable.ic_menu_translate

        override fun titleResource(): Int = R.string.translate_page
    },
    AddToHome(12) {
        override fun imageResource(): Int = R.drawable.ic_menu_add_home

        override fun titleResource(): Int = R.string.menu_add_to_home_screen
    },
    DownloadManager(13) {
        override fun imageResource(): Int = R.drawable.ic_icon_dl

        override fun titleResource(): Int = R.string.menu_download_manager
    },
    Back(14) {
        override fun imageResource(): Int = R.drawable.ic_menu_back

        override fun titleResource(): Int = R.string.list_action_previous_page
    },
    Forward(15) {
        override fun imageResource(): Int = R.drawable.ic_menu_forward

        override fun titleResource(): Int = R.string.list_action_page_forward
    },
    AddBookmark(16) {
        override fun imageResource(): Int = R.drawable.ic_menu_add_bookmark

        override fun titleResource(): Int = R.string.add_bookmark
    },
    MenuOpen(17) {
        override fun imageResource(): Int = R.drawable.ic_menu_menu_open

        override fun titleResource(): Int = R.string.menu
    };

    /**
     * Every constant must override both abstract functions, which return the resource ids of its
     * icon and its label.
     */
    abstract fun imageResource(): Int
    abstract fun titleResource(): Int

    companion object {
        /**
         * Searches values() in order. An unknown number falls back to Bookmark instead of failing,
         * so fromRawValue(42) returns Bookmark, just as fromRawValue(0) does.
         */
        fun fromRawValue(rawValue: Int): Menu {
            return values().firstOrNull { it.rawValue == rawValue } ?: Bookmark
        }

        /**
         * The four entries with rawValue 14 to 17, in rawValue order.
         */
        fun getNavigationItems(): List<Menu> {
            return listOf(Back, Forward, AddBookmark, MenuOpen)
        }

        /**
         * The fourteen entries with rawValue 0 to 13, in rawValue order, leaving out the
         * navigation entries.
         */
        fun getDefaultItems(): List<Menu> {
            return listOf(Bookmark, TabManagement, Reload, Share, CopyURL, CloseAllTabs, Comments, PrivateMode, PCMode, FindInPage, PinTab, Translate, AddToHome, DownloadManager)
        }

        /**
         * Six entries: five from the default set plus MenuOpen from the navigation set.
         */
        fun getCompactItems(): List<Menu> {
            return listOf(Bookmark, TabManagement, CloseAllTabs, PrivateMode, DownloadManager, MenuOpen)
        }

        /**
         * All eighteen constants in declaration order, the same order as values(). The getter
         * builds a new list on every access.
         */
        val allItems: List<Menu>
            get() {
                return listOf(Bookmark, TabManagement, Reload, Share, CopyURL, CloseAllTabs, Comments, PrivateMode, PCMode, FindInPage, PinTab, Translate, AddToHome, DownloadManager, Back, Forward, AddBookmark, MenuOpen)
            }
    }
}
