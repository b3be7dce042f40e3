/*
 * Keeps collections whose tag field includes the given text anywhere within it, case-sensitively
 * by default, so a search for "art" returns both "art" and "party".
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import io.realm.RealmQuery

internal class TagContainsQueryCopy(private val tag: String) : (RealmQuery<ClipCollection>) -> RealmQuery<ClipCollection> {

    override fun invoke(query: RealmQuery<ClipCollection>): RealmQuery<ClipCollection> {
        return query.applyTagContains()
    }

    private fun RealmQuery<ClipCollection>.applyTagContains(): RealmQuery<ClipCollection> {
        contains("tag", tag)

        return this
    }
}
