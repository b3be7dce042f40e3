/*
 * Maps stored integers to menu sections; an unknown value, such as 5, falls back to Menu.
 */
package com.evvorio.android.smooz_app.bookmark

enum class MenuSectionType(val rawValue: Int) {

    Menu(0), Toolbar(1);

    companion object {
        fun fromRawValue(rawValue: Int): MenuSectionType {
            return values().find {
                it.rawValue == rawValue
            } ?: Menu
        }
    }
}
