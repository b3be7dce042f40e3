/*
 * Supplies the platform default SharedPreferences for the application context; AppPreferences uses
 * it only for the scroll-hide settings.
 */
package com.evvorio.android.smooz_app.prefs

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.evvorio.android.smooz_app.core.AppContextHolder

internal object DefaultPreferencesProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
    }
}
