/*
 * Gathers metadata about the current user and posts it with the cached account's token to the
 * admin dashboard endpoint. fetchUserInfo first sets general properties from the default Realm,
 * then sends one of two payloads. When analytics is enabled it sends the full user data, with a
 * fixed set of keys removed and Booleans converted to numbers. Otherwise it sends only the minimum
 * data. Any exception is logged to Crashlytics and printed, never rethrown.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.data.source.remote.admin_dashboard.AdminDashboardFacade
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.crashlytics.android.Crashlytics
import io.realm.Realm

class AdminDashboard {

    suspend fun fetchUserInfo() {
        try {
            MetaDataGenerator.setGeneralProperties(Realm.getDefaultInstance())
            val account = AccountCacheRepository.getAccount()

            // Without a cached account nothing is posted, because the token is needed to identify
            // the caller.
            if (account != null) {
                val dictionary: List<Pair<String, Any>> =
                    if (AppPreferences.isAnalyticsEnabled) {
                        MetaDataGenerator.getUserData()
                            .filterKeys {
                                    // Keys in this list, which hold page-load, rendering and pin
                                    // state, are dropped; every other entry is kept.
                                    key ->
                                !listOf(
                                    "loading_page_count",
                                    "current_page_load_progress",
                                    "current_page_page_finished_called",
                                    "current_web_view_rendered",
                                    "from",
                                    "pined_urls_top10")
                                    .contains(key)
                            }
                            .map {
                                // Booleans are sent as numbers through toInt, so true becomes 1
                                // and false becomes 0; other values pass unchanged.
                                val value = if (it.value is Boolean) (it.value as Boolean).toInt() else it.value
                                it.key to value
                            }
                            .toList()
                    } else {
                        MetaDataGenerator.getMinimumData().toList()
                    }
                AdminDashboardFacade().post(account.token, dictionary)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
    }

    private fun Boolean.toInt():Int{
        return if(this) 1 else 0
    }

}
