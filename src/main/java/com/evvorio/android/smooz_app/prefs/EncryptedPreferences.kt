/*
 * Reads and writes the account string under the "Account" key in the encrypted SharedPreferences,
 * opened lazily through EncryptedPreferencesProvider. Writes commit synchronously.
 */
package com.evvorio.android.smooz_app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit

object EncryptedPreferences {
    private val encryptedSharedPreferences: SharedPreferences by lazy(EncryptedPreferencesProvider)
    
    private inline fun editEncryptedPrefs(crossinline block: SharedPreferences.Editor.() -> Unit) {
        encryptedSharedPreferences.apply { edit(commit = true) { block() } }
    }

    /**
     * Assigning null removes the key, because putString with null acts as a removal.
     */
    var account: String?
        get() = encryptedSharedPreferences.getString(PREF_ACCOUNT, null)
        set(accountJson) = editEncryptedPrefs { putString(PREF_ACCOUNT, accountJson) }

    private const val PREF_ACCOUNT = "Account"

}
