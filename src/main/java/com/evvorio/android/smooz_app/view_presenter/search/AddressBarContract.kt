/*
 * Declares what the search screen's listeners ask of their presenter: Realm-backed history and
 * suggestion results, URL normalization, quick-access reordering, query recording, entry saving
 * and list refreshing.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import com.evvorio.android.smooz_app.Startable
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.data.source.local.model.TimestampedItem
import io.realm.RealmResults

interface AddressBarContract : Startable {

    val history: RealmResults<TimestampedItem>

    val suggestions: RealmResults<CurrentlySetQuickAccess>

    fun normalizeUrl(text: String, isSearch: Boolean): String

    fun moveItem(fromPos: Int, toPos: Int)

    fun recordSearch(query: String)

    fun saveEntry(url: String?, title: String?)

    fun refreshList()
}
