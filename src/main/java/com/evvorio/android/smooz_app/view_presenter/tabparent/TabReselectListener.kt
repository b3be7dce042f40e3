/*
 * Selects the captured tab on each click; if it is already selected, TabLayout reports a
 * reselection.
 */
package com.evvorio.android.smooz_app.view_presenter.tabparent

import android.view.View
import com.google.android.material.tabs.TabLayout

private class TabReselectListener(private val tab: TabLayout.Tab) : View.OnClickListener {
    override fun onClick(view: View?) = tab.select()
}
