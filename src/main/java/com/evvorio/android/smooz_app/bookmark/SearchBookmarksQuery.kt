/*
 * Filters a Clip query to a url or title containing keyword, keeps one result per url, and puts
 * the newest createdDate first.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.RealmQuery
import io.realm.Sort

class SearchBookmarksQuery(private val keyword: String) : (RealmQuery<Clip>) -> RealmQuery<Clip> {

    override fun invoke(rQuery: RealmQuery<Clip>): RealmQuery<Clip> {
        // The keyword is not escaped, so a * or ? in it acts as a wildcard.
        rQuery.like("url", "*${keyword}*")
        rQuery.or()
        rQuery.like("title", "*${keyword}*")
        rQuery.distinct("url")
        rQuery.sort("createdDate", Sort.DESCENDING)
        return rQuery
    }
}
