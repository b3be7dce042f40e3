/*
 * Collects the id of each non-null DownloadHistory in the results, keeping result order, into a
 * new list.
 */
package com.evvorio.android.smooz_app.extensions

import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import io.realm.RealmResults
import java.util.ArrayList

fun RealmResults<DownloadHistory>.asListOfIds(): List<String> {
    val ret: MutableList<String> = ArrayList()
    for (i in 0 until size) {
        val downloads = get(i)
        if (downloads == null) {
            continue
        }
        val id = downloads.id
        ret.add(id)
    }
    return ret
}
