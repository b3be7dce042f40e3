/*
 * Narrows a collection query to collections whose tag equals the given text exactly, so, unlike a
 * substring match, "work" does not match "homework".
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import io.realm.RealmQuery

internal class TagEqualsQuery(private val tag: String) : (RealmQuery<ClipCollection>) -> RealmQuery<ClipCollection> {
    override fun invoke(query: RealmQuery<ClipCollection>): RealmQuery<ClipCollection> {
        return query.applyTagEquals()
    }

    private fun RealmQuery<ClipCollection>.applyTagEquals(): RealmQuery<ClipCollection> {
        equalTo("tag", tag)
        return this
    }
}
