/*
 * Gives each menu list item kind an integer code and a span size, where a separator spans 20 and a
 * menu or toolbar item spans 5.
 */
package com.evvorio.android.smooz_app.data

enum class MenuRecyclerType(private val intValue: Int) {
    MENU(0),
    SEPARATOR(1),
    TOOLBAR(2);

    fun getInt(): Int {
        return intValue
    }

    fun getSpanSize(): Int {
        return when (this) {
            MENU, TOOLBAR -> 5
            SEPARATOR -> 20
        }
    }

    companion object {
        fun fromInt(v: Int): MenuRecyclerType {
            // An unknown code falls back to MENU, so fromInt(3) returns MENU.
            return values().firstOrNull { it.getInt() == v } ?: MENU
        }
    }
}
