/*
 * Opens the app's preference stores. One file has its keys and values encrypted with a master key
 * held in the Android Keystore; three plain files are private to the app.
 */
package com.evvorio.android.smooz_app.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

object PreferenceStore {
    /**
     * Created or loaded once, when the object is first used; every encrypted instance reuses this
     * alias.
     */
    private val masterKeyAlias: String = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

    /**
     * Each call builds a new instance over the same encrypted file.
     */
    fun getEncryptedPreferences(context: Context): SharedPreferences = EncryptedSharedPreferences.create(
            "encrypted_file",
            masterKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    fun getMyPreferences(context: Context): SharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)

    fun getAccountPreferences(context: Context): SharedPreferences = context.getSharedPreferences("AccountPreferences", Context.MODE_PRIVATE)

    fun getAnalyticsPreferences(context: Context): SharedPreferences = context.getSharedPreferences("Analytics", Context.MODE_PRIVATE)
}
