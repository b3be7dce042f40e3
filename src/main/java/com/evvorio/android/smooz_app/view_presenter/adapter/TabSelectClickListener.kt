/*
 * A click on the view selects the tab captured at construction.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.View
import com.google.android.material.tabs.TabLayout

internal class TabSelectClickListener(private val tab: TabLayout.Tab) : View.OnClickListener {
    override fun onClick(view: View) {
        tab.select()
    }
}
