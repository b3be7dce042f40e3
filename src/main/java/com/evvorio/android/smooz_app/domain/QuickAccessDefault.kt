/*
 * Maps known service names to avatar drawables, with OTHER and its blank star as the fallback for
 * any name that is not recognised.
 */
package com.evvorio.android.smooz_app.domain

import com.evvorio.android.smooz_app.free.R

enum class QuickAccessDefault(private val serviceName: String, val resource: Int) {
    AMAZON("Amazon", R.drawable.ic_img_avatar_amazon),
    FACEBOOK("Facebook", R.drawable.ic_img_avatar_facebook),
    TWITTER("Twitter", R.drawable.ic_img_avatar_twitter),
    YOUTUBE("Youtube", R.drawable.ic_img_avatar_youtube),
    WIKI("Wikipedia", R.drawable.ic_img_avatar_wiki),
    RAKUTEN("楽天", R.drawable.ic_img_avatar_rakuten),
    OTHER("Other", R.drawable.blankstar);

    companion object {
        /**
         * Passing "Other" also returns false, because that name resolves to OTHER.
         */
        fun contains(serviceName: String?): Boolean {
            return getServiceByName(serviceName) != OTHER
        }

        /**
         * Matching is exact and case-sensitive: "Youtube" gives YOUTUBE, but "youtube" or null
         * gives OTHER.
         */
        fun getServiceByName(serviceName: String?): QuickAccessDefault {
            return QuickAccessDefault.values().filter {
                return@filter serviceName == it.serviceName
            }.let {
                if (it.isEmpty()) OTHER else it.first()
            }
        }
    }
}
