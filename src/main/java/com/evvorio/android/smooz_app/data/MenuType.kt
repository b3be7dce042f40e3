/*
 * Converts menu types to and from integer codes, and an unknown code falls back to Menu, so
 * fromInt(5) gives Menu.
 */
package com.evvorio.android.smooz_app.data

enum class MenuType(private val rawValue: Int) {
    Menu(0),
    QuickAccess(1);

    fun getRawValue(): Int {
        return rawValue
    }

    companion object {
        fun fromInt(v: Int): MenuType {
            return values().firstOrNull { it.getRawValue() == v } ?: Menu
        }
    }
}
