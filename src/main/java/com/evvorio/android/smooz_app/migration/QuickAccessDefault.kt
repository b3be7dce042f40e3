/*
 * Maps quick-access service names to avatar drawables, with OTHER as the fallback for any name not
 * listed.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.free.R

/**
 * Names are matched exactly and case-sensitively, so "Facebook" or "amazon" resolves to OTHER.
 */
enum class QuickAccessDefault(private val serviceName: String, val resource: Int) {
    AMAZON("Amazon", R.drawable.ic_img_avatar_amazon),
    FACEBOOK("facebook", R.drawable.ic_img_avatar_facebook),
    TWITTER("twitter", R.drawable.ic_img_avatar_twitter),
    YOUTUBE("Youtube", R.drawable.ic_img_avatar_youtube),
    WIKI("Wikipedia", R.drawable.ic_img_avatar_wiki),
    RAKUTEN("楽天", R.drawable.ic_img_avatar_rakuten),
    OTHER("Other", R.drawable.blankstar);

    companion object {
        /**
         * @param serviceName サービス名
         * @return true=既にあるサービス, false=存在しないサービス
         */
        fun isKnownService(serviceName: String?): Boolean =
            fromServiceName(serviceName) != OTHER

        /**
         * @param serviceName サービス名
         * @return サービス名に対応する列挙型、該当がなければOTHER
         */
        fun fromServiceName(serviceName: String?): QuickAccessDefault {
            // A null or unmatched name leaves the filtered list empty and yields OTHER. Because
            // OTHER's own name is "Other", isKnownService("Other") returns false.
            return QuickAccessDefault.values()
                .filter { serviceName == it.serviceName }
                .let {
                    if (it.isEmpty()) OTHER
                    else it.first()
                }
        }
    }
}
