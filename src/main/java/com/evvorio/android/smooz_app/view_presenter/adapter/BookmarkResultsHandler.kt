/*
 * Realm change callback for BookmarkEditAdapter: it stores the new clip results on the adapter,
 * asks it to reload, then redraws every row. Calling invoke or onResultsChanged has the same
 * effect.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.RealmResults

internal class BookmarkResultsHandler(private val owner: BookmarkEditAdapter) : (RealmResults<Clip>) -> Unit {
    override fun invoke(results: RealmResults<Clip>) {
        onResultsChanged(results)
    }

    fun onResultsChanged(results: RealmResults<Clip>) {
        owner.bookmarkResults = results
        owner.reload()
        owner.notifyDataSetChanged()
    }
}
