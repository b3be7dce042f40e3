/*
 * Callable form of a clip-results callback: it stores the results as the adapter's bookmarkList,
 * rebuilds its items and redraws the whole list.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.RealmResults

internal class BookmarkByTagResultsLambda(private val adapter: BookmarkByTagAdapter): Function1<RealmResults<Clip>, Unit> {
    override fun invoke(results: RealmResults<Clip>) {
        adapter.bookmarkList = results
        adapter.reloadItems()
        adapter.notifyDataSetChanged()
    }
}
