/*
 * Three static helpers: one purges closed tabs through TabManager, one turns off the app close
 * dialog preference, and one clears browsing history in the Realm it is given.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.TabManager
import com.evvorio.android.smooz_app.prefs.AppPreferences
import io.realm.Realm

class BackButtonBehavior {

    companion object {
        fun resetBehavior() {
            TabManager().purgeClosedTabs()
        }

        fun disableBehavior() {
            AppPreferences.isAppCloseDialog = false
        }

        fun resetBehaviorInRealm(realm: Realm) {
            BrowsingHistoryRepository(realm).clearHistory()
        }

    }
}
