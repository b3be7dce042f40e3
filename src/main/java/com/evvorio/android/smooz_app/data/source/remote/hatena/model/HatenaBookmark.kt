/*
 * Holds one bookmark entry for kotlinx.serialization; every field is nullable and defaults to null
 * when its key is absent.
 */
package com.evvorio.android.smooz_app.data.source.remote.hatena.model

import kotlinx.serialization.Serializable

@Serializable
class HatenaBookmark(
    var comment: String? = null,
    var timestamp: String? = null,
    var user: String? = null,
    var tags: List<String>? = null
) {
    /**
     * Concatenation prints null fields as the text null, e.g. comment='null', so quotes don't
     * distinguish absent values.
     */
    override fun toString(): String {
        return "HatenaBookmark{" +
                "comment='" + comment + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", user='" + user + '\'' +
                ", tags=" + tags +
                '}'
    }
}
