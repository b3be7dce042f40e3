/*
 * Maps stored integers to menu types; an unmatched value, like -1, falls back to Menu.
 */
package com.evvorio.android.smooz_app.bookmark

enum class MenuType(val rawValue: Int) {

    Menu(0), QuickAccess(1);

    companion object {
        fun fromRawValue(rawValue: Int): MenuType {
            return values().find {
                it.rawValue == rawValue
            } ?: Menu
        }
    }
}
