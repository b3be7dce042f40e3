package com.evvorio.android.smooz_app.view_presenter.adapter

import com.evvorio.android.smooz_app.data.source.local.model.Tab
import com.crashlytics.android.Crashlytics
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

/**
 * Callback which update the current Crashlytics value about the number of tabs in use.
 *
 * Observers all batch update on the tab's RealmCollection.
 *
 * @param owner object instance which own the scope of variable.
 */
internal class TabCountListener<T>(private val owner: TabPagerAdapter) : OrderedRealmCollectionChangeListener<RealmResults<Tab>> {

    /**
     * {@inheritDoc}.
     */
    override fun onChange(t: RealmResults<Tab>?, changeSet: OrderedCollectionChangeSet?) {
        // Both counts are read from owner on every change; the t and changeSet arguments are not
        // used.
        Crashlytics.setInt("number_of_opened_tabs", owner.smoozTabs.size)
        // The "number_of_pinned_tabs" key is set from the size of owner.mFragmentList.
        Crashlytics.setInt("number_of_pinned_tabs", owner.mFragmentList.size)
    }
}
