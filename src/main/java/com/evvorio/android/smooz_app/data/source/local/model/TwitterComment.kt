/*
 * Realm row with no primary key; tweetID is a plain nullable string, and favoriteCount and
 * retweetCount are stored as strings, not numbers.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import java.util.Date

/**
 * A tweet about the page at url.
 */
open class TwitterComment : RealmObject() {

    var tweetID: String? = null

    var url: String? = null

    var comment: String? = null

    var createdAt: Date = Date()

    var userName: String? = null

    var userScreenName: String? = null

    var userIconUrl: String? = null

    var favoriteCount: String? = null

    var retweetCount: String? = null
}
