/*
 * Lists five search origin constants; ordinals follow declaration order, starting with Manual at
 * 0.
 */
package com.evvorio.android.smooz_app.navigation

enum class SearchSource {
    Manual, SearchSuggestion, QueryHistory, BrowseHistory, Other
}
