/*
 * Maps a search-engine setting label to an engine whose rawvalue is a URL prefix ending in the
 * query parameter and "=". The label is compared against localized string resources, so the choice
 * must match the current resource text.
 */
package com.evvorio.android.smooz_app.domain

import com.evvorio.android.smooz_app.common.AppContextHolder
import com.evvorio.android.smooz_app.free.R
import java.util.Locale

enum class SearchEngine(val rawvalue: String) {
    YahooSearch("https://search.yahoo.com/search?p="),
    YahooJapanSearch("https://search.yahoo.co.jp/search?p="),
    GoogleSearch("https://www.google.com/search?client=smooz&ie=UTF-8&oe=UTF-8&q="),
    BingSearch("https://www.bing.com/search?q="),
    DuckSearch("https://duckduckgo.com/?t=smooz&q="),
    BaiduSearch("https://www.baidu.com/s?wd=");

    companion object {
        /**
         * Each branch resolves its resource string through AppContextHolder at call time. Any
         * label that matches none of them, including an empty one, falls back to GoogleSearch.
         */
        fun getCurrentSearchEngine(choice: String): SearchEngine {
            return when (choice) {
                AppContextHolder.get().getString(R.string.settings_google_search) -> {
                    GoogleSearch
                }
                AppContextHolder.get().getString(R.string.settings_baidu_search) -> {
                    BaiduSearch
                }
                AppContextHolder.get().getString(R.string.settings_bing_search) -> {
                    BingSearch
                }
                AppContextHolder.get().getString(R.string.settings_yahoo_search) -> {
                    // Locale.JAPANESE.toString() is "ja", so both ja_JP and plain ja pick
                    // YahooJapanSearch, while en_US picks YahooSearch.
                    if (Locale.getDefault().language == Locale.JAPANESE.toString() || Locale.getDefault() == Locale.JAPAN) {
                        YahooJapanSearch
                    } else {
                        YahooSearch
                    }
                }
                AppContextHolder.get().getString(R.string.settings_duck_search) -> {
                    DuckSearch
                }
                else -> GoogleSearch
            }
        }
    }
}
