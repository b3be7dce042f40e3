package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import com.evvorio.android.smooz_app.data.source.local.model.Tab
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Q

internal class TabListChangeListener(private val owner: TabManagementActivity.ClosedTabsFragment) : OrderedRealmCollectionChangeListener<Q<Tab>> {

    override fun onChange(results: Q<Tab>, changeSet: OrderedCollectionChangeSet) {
        // Refreshes on every change, whatever the change set holds.
        owner.closedTabsAdapter.notifyDataSetChanged()
    }
}
