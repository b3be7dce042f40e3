/*
 * Callable form of a folder-results callback: it stores the results as the adapter's folderList,
 * rebuilds its items and redraws the whole list.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import com.evvorio.android.smooz_app.data.source.local.model.BaseModel
import io.realm.RealmResults

internal class BookmarkByTagRealmLambda(private val adapter: BookmarkByTagAdapter): Function1<RealmResults<BaseModel>, Unit> {
    override fun invoke(results: RealmResults<BaseModel>) {
        adapter.folderList = results
        adapter.reloadItems()
        adapter.notifyDataSetChanged()
    }
}
