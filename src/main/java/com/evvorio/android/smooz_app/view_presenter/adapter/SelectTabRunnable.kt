package com.evvorio.android.smooz_app.view_presenter.adapter

import com.evvorio.android.smooz_app.prefs.AppPreferences

internal class SelectTabRunnable(private val owner: TabPagerAdapter) : Runnable {

    override fun run() {
        // A missing id becomes "-1". If that value is not in visualIDPositionList, indexOf gives
        // -1 and nothing is selected.
        val lastSelectedId = AppPreferences.lastTabId ?: "-1"
        val selectIndex = owner.visualIDPositionList.indexOf(lastSelectedId)
        if (selectIndex != -1) {
            // Selecting the last tab first means the target's select counts as a change, not a
            // reselect. The exception is when the target is itself last. Example: ids [a, b, c]
            // with "b" stored select tab 2, then tab 1.
            owner.tabLayout.getTabAt(owner.tabLayout.tabCount - 1)?.select()
            owner.tabLayout.getTabAt(selectIndex)?.select()
        }
        // The stored id is cleared whether or not it was found, so it is used only once.
        AppPreferences.lastTabId = "-1"
    }
}
