/*
 * Realm change callback for BookmarkEditAdapter's ClipCollection query: it stores the results in
 * historyResults, calls loadItems, then redraws every row. Calling invoke or onResultsChanged has
 * the same effect.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import io.realm.RealmResults

internal class FolderResultsHandler(private val owner: BookmarkEditAdapter) : (RealmResults<ClipCollection>) -> Unit {
    override fun invoke(results: RealmResults<ClipCollection>) {
        onResultsChanged(results)
    }

    fun onResultsChanged(results: RealmResults<ClipCollection>) {
        owner.historyResults = results
        owner.loadItems()
        owner.notifyDataSetChanged()
    }
}
