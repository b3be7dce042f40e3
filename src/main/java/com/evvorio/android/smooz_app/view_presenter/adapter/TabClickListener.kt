/*
 * Selects the tab whose index in the owner's visualIDPositionList matches this title. A missing
 * title gives index -1, so getTabAt returns null and nothing is selected.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.View

internal class TabClickListener(
    private val owner: TabPagerAdapter,
    private val tabTitle: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.tabLayout.getTabAt(this.owner.visualIDPositionList.indexOf(tabTitle))?.select()
    }
}
