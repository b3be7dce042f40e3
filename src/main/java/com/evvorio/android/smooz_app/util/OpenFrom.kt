/*
 * Lists where a page was opened from, each with a stable integer code; fromRawValue maps an
 * unknown code such as 42 to Other.
 */
package com.evvorio.android.smooz_app.util

enum class OpenFrom(val rawValue: Int) {
    Home(1), Bookmark(2), Search(3), Link(4), Recommend(5),
    App(6), Copy(7), Scan(8), BookmarkOtherUser(9), History(10),
    Other(99);

    companion object {
        fun fromRawValue(rawValue: Int): OpenFrom {
            val item = OpenFrom.values().filter { value -> rawValue == value.rawValue }
            if (item.isNotEmpty()) return item.last()

            return OpenFrom.Other
        }
    }
}
