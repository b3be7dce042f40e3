package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import com.evvorio.android.smooz_app.data.source.local.model.Tab
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

/**
 * Refreshes the opened tabs list when either index list of the change set is not empty.
 */
internal class TabChangeSetListener(private val owner: TabManagementActivity.OpenedTabsFragment) : OrderedRealmCollectionChangeListener<RealmResults<Tab>> {

    override fun onChange(results: RealmResults<Tab>, changeSet: OrderedCollectionChangeSet) {
        // Null index arrays count as empty, so only real insertions or deletions refresh the list.
        if (changeSet.insertions?.isNotEmpty() == true || changeSet.deletions?.isNotEmpty() == true) {
            owner.openedTabsAdapter.notifyDataSetChanged()
        }
    }
}
