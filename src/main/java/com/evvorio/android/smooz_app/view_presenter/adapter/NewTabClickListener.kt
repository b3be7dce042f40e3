/*
 * A click records the new-tab analytics event first and then asks the owner's parent to add a tab.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.View
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent

internal class NewTabClickListener(private val owner: TabPagerAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        AnalyticsEvent.OPEN_NEW_TAB_BY_PLUS_BUTTON.track()
        owner.parent.addTab()
    }

}
