package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Tab
import java.util.Date

internal class OpenTabFunction(
    private val url: String,
    private val title: String,
    private val source: String,
    private val position: Int,
    private val flags: Int
) : Function1<Tab, Tab> {
    /**
     * Mutates and returns the given tab, with created and updated sharing one instant and the
     * subtitle cleared.
     */
    override fun invoke(tab: Tab): Tab {
        tab.setUrl(url)
        tab.setTitle(title)
        tab.setStatus(Tab.TabStatus.Opened.rawValue)
        val date = Date(System.currentTimeMillis())
        tab.setCreatedAt(date)
        tab.setUpdatedAt(date)
        tab.setSource(source)
        tab.setPosition(position)
        tab.setSubtitle("")
        tab.setFlags(flags)
        return tab
    }
}
