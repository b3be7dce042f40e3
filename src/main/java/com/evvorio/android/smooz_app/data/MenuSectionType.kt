/*
 * Converts menu sections to and from integer codes, and any unknown code maps back to Menu.
 */
package com.evvorio.android.smooz_app.data

enum class MenuSectionType(private val rawValue: Int) {
    Menu(0),
    Toolbar(1);

    fun getRawValue(): Int {
        return rawValue
    }

    companion object {
        fun fromInt(v: Int): MenuSectionType {
            return values().firstOrNull { it.getRawValue() == v } ?: Menu
        }
    }
}
