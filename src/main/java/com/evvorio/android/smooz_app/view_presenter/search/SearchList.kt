/*
 * Stores search suggestions as three parallel lists indexed by position. Callers add whole rows
 * through addItem and read each field back by index, while size and emptiness are taken from the
 * text list alone.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import com.evvorio.android.smooz_app.navigation.SearchSource

/**
 * Holds the text, url and source type of each suggestion
 */

class SearchList {
    /**
     * The three lists are parallel: index i in each describes one suggestion. They must only grow
     * together, through addItem.
     */
    val texts = ArrayList<String>()
    private val urls = ArrayList<String>()
    private val types = ArrayList<SearchSource>()

    /**
     * Exposes the same texts list under a star type, so readers cannot add elements through it.
     */
    val textList: ArrayList<*>
        get() = texts

    val isEmpty: Boolean
        get() = texts.isEmpty()

    /**
     * Returns the url of the suggestion at the given position
     */
    fun getUrl(position: Int): String {
        // Throws IndexOutOfBoundsException when position is outside 0 until size().
        return urls[position]
    }

    /**
     * Adds a suggestion with its text, url and source type
     */
    fun addItem(listText: String, listUrl: String, listType: SearchSource) {
        texts.add(listText)
        urls.add(listUrl)
        types.add(listType)
    }

    fun getType(position: Int): SearchSource {
        return types[position]
    }

    /**
     * The text count stands for all three lists, because addItem is the only method that grows
     * them and it adds to each one.
     */
    fun size(): Int {
        return texts.size
    }

    fun getText(position: Int): String {
        return texts[position]
    }
}
