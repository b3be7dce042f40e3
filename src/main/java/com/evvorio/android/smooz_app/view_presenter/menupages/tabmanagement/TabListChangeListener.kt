/*
 * Redraws the closed tabs list after every notification from the watched Realm results, without
 * checking which rows the change set reports as inserted, deleted or changed.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import com.evvorio.android.smooz_app.data.source.local.model.Tab
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

internal class TabListChangeListener(private val owner: TabManagementActivity.ClosedTabsFragment) : OrderedRealmCollectionChangeListener<RealmResults<Tab>> {

    override fun onChange(results: RealmResults<Tab>, changeSet: OrderedCollectionChangeSet) {
        owner.closedTabsAdapter.notifyDataSetChanged()
    }
}
