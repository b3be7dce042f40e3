package com.evvorio.android.smooz_app.util

/**
 * One site row of assets/QuickAccessFullList.html; order holds the row's category number.
 */
class ParsedItem(val order: Int, val title: String, val countryCode: String, val url: String, val iconUrl: String)
