/*
 * Realm row of one day; histories is a RealmList, so it links the BrowsingHistory rows rather than
 * holding copies.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

/**
 * The history entries of one day (date is the start of that day), newest first.
 */
open class HistoryDay : RealmObject() {

    var date: Date = Date()

    var histories: RealmList<BrowsingHistory> = RealmList()
}
