/*
 * Reads and removes the stored "Account" string in the account SharedPreferences, which are opened
 * lazily through AccountPreferencesProvider on first access.
 */
package com.evvorio.android.smooz_app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit

object AccountPreferences {
    private val accountSharedPreferences: SharedPreferences by lazy(AccountPreferencesProvider)
    
    private inline fun editAccountPrefs(crossinline block: SharedPreferences.Editor.() -> Unit) {
        // Passing commit = true makes the removal a synchronous disk write, finished before
        // clearAccount returns.
        accountSharedPreferences.apply { edit(commit = true) { block() } }
    }
    
    val account: String? get() = accountSharedPreferences.getString("Account", null)
    
    fun clearAccount() {
        editAccountPrefs {
            remove("Account")
        }
    }
}
