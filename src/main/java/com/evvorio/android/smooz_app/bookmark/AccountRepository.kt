/*
 * Reads, writes and creates the user's account across several stores. The main copy is Account
 * JSON in encrypted preferences, and two other sources are an encrypted blob unlocked by a stored
 * secret key and an anonymous-user JSON in app preferences. Remote calls create an anonymous user
 * or sign up, mapping each response into an Account without storing it. persistAccount and
 * saveAccount copy an account from another store into the main JSON, then clear that source.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.cache.dao.realm.SmoozKeyStore
import com.evvorio.android.smooz_app.common.platform.KeyDecrypter
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.data.source.local.model.Account
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import com.evvorio.android.smooz_app.data.source.remote.anonymous.AnonymousUsersRepository
import com.evvorio.android.smooz_app.data.source.remote.anonymous.UsersPostResponse
import com.evvorio.android.smooz_app.data.source.remote.getException
import com.evvorio.android.smooz_app.data.source.remote.server_bookmark.model.AnonymousUser
import com.evvorio.android.smooz_app.data.source.remote.signup.SignUpPostResponse
import com.evvorio.android.smooz_app.data.source.remote.signup.SignUpRepository
import com.evvorio.android.smooz_app.prefs.AccountPreferences
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.prefs.EncryptedPreferences
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AccountRepository {

    private val anonymousApi: AnonymousUsersRepository = AnonymousUsersRepository()

    private val signUpApi: SignUpRepository = SignUpRepository()

    /**
     * A getter, so each access builds a new Moshi instance and adapter; Date fields go through the
     * RFC 3339 adapter both when writing and when reading.
     */
    private val accountAdapter: JsonAdapter<Account>
        get() = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter())
            .build()
            .adapter(Account::class.java)

    /**
     * Store [account] as JSON in preferences.
     */
    fun writeAccountJson(account: Account) {
        EncryptedPreferences.account = accountAdapter.toJson(account)
    }

    fun loadStoredAccount(): Account? {
        return EncryptedPreferences.account?.let {
            accountAdapter.fromJson(it)
        }
    }

    /**
     * Maps the anonymous user saved in app preferences only when it carries a token; without one
     * the result is null.
     */
    fun loadBookmarkAccount(): Account? {
        return Gson().fromJson<AnonymousUser>(
            AppPreferences.anonymousId,
            AnonymousUser::class.java
        )?.takeIf { it.token != null }?.let { mapBookmarkAccount(it) }
    }

    fun loadEncryptedAccount(): Account? {
        return try {
            // Without a stored secret key there is nothing to decrypt, so the result is null.
            val secretKey = AppPreferences.secretKey
            if (secretKey != null) {
                val decrypter = KeyDecrypter(SmoozKeyStore())
                // The stored secret key is itself decrypted through the key store first; that key
                // then decrypts the account string, which the same adapter parses.
                val key = decrypter.decryptKey(secretKey)
                AccountPreferences.account?.let {
                    val decryptedAccount = decrypter.decrypt(it, key)
                    accountAdapter.fromJson(decryptedAccount)
                }
            } else {
                null
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
            null
        }
    }

    /**
     * Posts the device id as a new anonymous user on the IO dispatcher; success maps the response,
     * and failure logs the error and yields null.
     */
    suspend fun createAnonymousAccount(deviceId: String) = withContext(Dispatchers.IO) {
        when (val result = anonymousApi.postAnonymousUser(deviceId)) {
            is ApiResult.Success -> mapAnonymousResponse(result.response)
            is ApiResult.Failure -> {
                // Falls back to a generic exception when the error carries none, so something is
                // always logged.
                val e = result.error.getException() ?: Exception("Cannot create anonymous account.")
                e.also { t ->
                    Crashlytics.logException(t)
                    t.printStackTrace()
                }
                null
            }
        }
    }

    suspend fun signUp(
        userId: String,
        signUpParams: LoginProvider,
        locale: String,
        country: String?
    ): Account? {
        // Same pattern as createAnonymousAccount, but a failure logs only a fixed message, not the
        // error itself.
        return withContext(Dispatchers.IO) {
            when (val result = signUpApi.signUp(userId, signUpParams, locale, country)) {
                is ApiResult.Success -> {
                    mapSignUpResponse(result.response)
                }
                is ApiResult.Failure -> {
                    Logger.instance.error("Cannot sign in to smooz api")
                    null
                }
            }
        }
    }

    /**
     * Writes the recovered account to the main JSON before removing the secret key and the
     * encrypted blob, so no step leaves it stored nowhere.
     */
    fun persistAccount(account: Account) {
        writeAccountJson(account)
        AppPreferences.clearSecretKey()
        AccountPreferences.clearAccount()
    }

    /**
     * Moves a bookmark-store account into the main JSON, then drops the anonymous id so that store
     * no longer yields it.
     */
    fun saveAccount(account: Account) {
        writeAccountJson(account)
        AppPreferences.clearAnonymousId()
    }

    fun clearAccount() {
        // Removes the encrypted blob only; the secret key and anonymous id stay as they are.
        AccountPreferences.clearAccount()
        // The account is stored as JSON here (writeAccountJson); left in place, the next getAccount would load it again.
        EncryptedPreferences.account = null
    }

    /**
     * Positional copy in the Account constructor's order; the providers list becomes a mutable
     * copy.
     */
    private fun mapAnonymousResponse(response: UsersPostResponse): Account {
        return Account(
            response.id,
            response.name,
            response.comment,
            response.email,
            response.uri,
            response.language,
            response.country,
            response.createdAt,
            response.updatedAt,
            response.connectedProviders.toMutableList(),
            response.profileImage,
            response.followingsCount,
            response.followersCount,
            response.clipsCount,
            response.clipSummariesCount,
            response.token
        )
    }

    /**
     * Same positional mapping, from a response whose providers list is named connectedProvider.
     */
    private fun mapSignUpResponse(response: SignUpPostResponse): Account {
        return Account(
            response.id,
            response.name,
            response.comment,
            response.email,
            response.uri,
            response.language,
            response.country,
            response.createdAt,
            response.updatedAt,
            response.connectedProvider.toMutableList(),
            response.profileImage,
            response.followingsCount,
            response.followersCount,
            response.clipsCount,
            response.clipSummariesCount,
            response.token
        )
    }

    /**
     * The as? casts turn a value of another type into null. Language and country fall back to the
     * device locale, for example "ja" on a Japanese device, and missing counts become 0.
     */
    private fun mapBookmarkAccount(anonymous: AnonymousUser): Account {
        return Account(
            id = anonymous.id,
            name = anonymous.name as? String,
            comment = null,
            email = null,
            uri = null,
            language = (anonymous.language as? String) ?: Locale.getDefault().language,
            country = (anonymous.country as? String) ?: Locale.getDefault().country,
            createdAt = anonymous.createdAt,
            updatedAt = anonymous.updatedAt,
            connectedProvider = mutableListOf(),
            profileImage = anonymous.profileImage as? String,
            followingsCount = anonymous.followingsCount ?: 0,
            followersCount = anonymous.followersCount ?: 0,
            clipsCount = anonymous.clipsCount ?: 0,
            clipSummariesCount = 0,
            token = anonymous.token
        )
    }
}
