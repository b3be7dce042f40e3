/*
 * Supplies the app's own SharedPreferences file from PreferenceStore, using the application
 * context; AppPreferences uses it for almost every member.
 */
package com.evvorio.android.smooz_app.prefs

import android.content.SharedPreferences
import com.evvorio.android.smooz_app.preferences.PreferenceStore
import com.evvorio.android.smooz_app.core.AppContextHolder

internal object AppPreferencesProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return PreferenceStore.getMyPreferences(AppContextHolder.context)
    }
}
