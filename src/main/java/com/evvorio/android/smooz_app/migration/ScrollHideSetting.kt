/*
 * Defines the three scroll-hide choices, each with a display label and a stored value string, both
 * resolved from string resources through a Context.
 */
package com.evvorio.android.smooz_app.migration

import android.content.Context
import com.evvorio.android.smooz_app.free.R

enum class ScrollHideSetting(
    private val labelStringRes: Int,
    val valueStringRes: Int
) {
    ALWAYS_VISIBLE(
        R.string.settings_scroll_label_always_visible,
        R.string.settings_scroll_value_always_visible
    ),
    MINIMIZED(
        R.string.settings_scroll_label_minimize,
        R.string.settings_scroll_value_minimize
    ),
    HIDDEN(
        R.string.settings_scroll_label_hidden,
        R.string.settings_scroll_value_hidden
    );

    fun label(context: Context): String =
        context.getString(labelStringRes)

    fun valueString(context: Context): String =
        context.getString(valueStringRes)

    companion object {
        // Compares against the value strings as this context resolves them; null or unmatched
        // input falls back to MINIMIZED.
        fun fromValueString(context: Context, value: String?): ScrollHideSetting =
            values().firstOrNull { context.getString(it.valueStringRes) == value } ?: MINIMIZED
    }
}
