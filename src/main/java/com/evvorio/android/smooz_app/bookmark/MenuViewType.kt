/*
 * Lists the item view kinds with integer codes; unknown codes map to MENU, and a separator spans
 * four times the width of a menu or toolbar cell.
 */
package com.evvorio.android.smooz_app.bookmark

enum class MenuViewType(val int: Int) {
    MENU(0),
    SEPARATOR(1),
    TOOLBAR(2);

    companion object {
        fun fromInt(value: Int) =
            values().firstOrNull { it.int == value } ?: MENU
    }

    val spanSize: Int
        get() = when(this) {
            MENU -> 5
            SEPARATOR -> 20
            TOOLBAR -> 5
        }
}
