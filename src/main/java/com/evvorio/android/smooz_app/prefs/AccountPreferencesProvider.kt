/*
 * Supplies the account SharedPreferences from PreferenceStore, using the application context;
 * AccountPreferences uses it as its lazy initializer.
 */
package com.evvorio.android.smooz_app.prefs

import android.content.SharedPreferences
import com.evvorio.android.smooz_app.preferences.PreferenceStore
import com.evvorio.android.smooz_app.core.AppContextHolder

internal object AccountPreferencesProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return PreferenceStore.getAccountPreferences(AppContextHolder.context)
    }
}
