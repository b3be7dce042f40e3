/*
 * Shows or hides the history page's empty-screen layout each time the observed Realm history
 * results change: it is made visible when no entries remain and is removed from the layout
 * otherwise.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.free.R

import io.realm.RealmResults
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener

/**
 * Shows the empty screen while the history results are empty and hides it otherwise.
 */

internal class EmptyStateObserver<T> internal constructor(private val presenter: HistoryFragment) :
    OrderedRealmCollectionChangeListener<RealmResults<BrowsingHistory>> {

    override fun onChange(results: RealmResults<BrowsingHistory>, changeSet: OrderedCollectionChangeSet) {
        // The layout is looked up again on every change through the fragment's view. requireView
        // throws if that view has not been created yet or has already been destroyed.
        val emptyListView = presenter.requireView().findViewById<ConstraintLayout>(R.id.emptyScreenLayout)
        if (results.size == 0) {
            emptyListView.visibility = View.VISIBLE
        } else {
            emptyListView.visibility = View.GONE
        }
    }
}
