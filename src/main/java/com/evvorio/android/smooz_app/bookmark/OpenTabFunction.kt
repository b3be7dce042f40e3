package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Tab
import java.util.Date

internal class OpenTabFunction(
    private val id: String,
    private val url: String,
    private val title: String,
    private val position: Int,
    private val color: Int
) : Function1<Tab, Tab> {
    /**
     * Mutates and returns the given tab, opened now, with created and last-accessed sharing one
     * instant.
     */
    override fun invoke(tab: Tab): Tab {
        tab.id = id
        tab.url = url
        tab.title = title
        tab.tabStatus = Tab.TabStatus.Opened.value
        val date = Date(System.currentTimeMillis())
        tab.createdAt = date
        tab.lastAccessed = date
        tab.position = position
        tab.color = color
        return tab
    }
}
