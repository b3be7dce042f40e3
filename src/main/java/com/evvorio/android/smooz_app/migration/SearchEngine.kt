/*
 * Maps the saved search engine preference to a search URL prefix, where each entry's rawValue ends
 * with its query parameter name and an equals sign. The fromSettings function compares the stored
 * preference text with localized setting labels and then applies locale rules.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.free.R
import java.util.Locale

//検索エンジン設定
enum class SearchEngine(val rawValue: String) {
    YahooSearch("https://search.yahoo.com/search?p="),
    YahooJapanSearch("https://search.yahoo.co.jp/search?p="),
    GoogleSearch("https://www.google.com/search?client=smooz&ie=UTF-8&oe=UTF-8&q="),
    BingSearch("https://www.bing.com/search?q="),
    DuckSearch("https://duckduckgo.com/?t=smooz&q="),
    BaiduSearch("https://www.baidu.com/s?wd=");

    companion object {
        fun fromSettings(): SearchEngine {
            val searchEngine = AppPreferences.searchEngine ?: ""
            // A preference that matches no label falls back by device language. For example, an
            // unset preference on a zh device yields BaiduSearch, while any other language yields
            // GoogleSearch.
            return when (searchEngine) {
                AppContextHolder.context.getString(R.string.settings_google_search) -> GoogleSearch
                AppContextHolder.context.getString(R.string.settings_baidu_search) -> BaiduSearch
                AppContextHolder.context.getString(R.string.settings_bing_search) -> BingSearch
                AppContextHolder.context.getString(R.string.settings_yahoo_search) -> {
                    // Yahoo splits by locale: a device whose language is ja, or whose locale is
                    // exactly Locale.JAPAN, gets YahooJapanSearch, and every other device gets
                    // YahooSearch.
                    if (Locale.getDefault().language == Locale.JAPANESE.toString() || Locale.getDefault() == Locale.JAPAN) {
                        YahooJapanSearch
                    } else {
                        YahooSearch
                    }
                }
                AppContextHolder.context.getString(R.string.settings_duck_search) -> DuckSearch
                else -> if (Locale.getDefault().language == "zh") BaiduSearch else GoogleSearch
            }
        }
    }
}
