package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.data.source.local.model.Account
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsTracker
import com.evvorio.android.smooz_app.migration.IdGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object AccountCacheRepository {

    private var cachedAccount: Account? = null

    /** One caller at a time, so callers that start together share one new account. */
    private val lock = Mutex()

    suspend fun fetchRemoteAccount(): Account? {
        // Always creates a new anonymous account with a fresh id; on failure returns null and
        // leaves the cache as it was.
        val account = AccountRepository.createAnonymousAccount(IdGenerator.generate())
        return account?.let {
            AccountRepository.writeAccountJson(it)
            AnalyticsTracker.setUserId(it.id)
            cachedAccount = it
            it
        }
    }

    /**
     * Returns the cached account, falling back to the stored, encrypted and bookmark
     * accounts before creating a new anonymous one. Runs on the IO dispatcher.
     */
    suspend fun getAccount(): Account? = withContext(Dispatchers.IO) { lock.withLock { loadAccount() } }

    private suspend fun loadAccount(): Account? {
        return cachedAccount ?: run {
            AccountRepository.loadStoredAccount()?.also { cachedAccount = it } ?: run {
                // An encrypted account is migrated: persistAccount writes it as JSON and clears
                // the old key and account.
                AccountRepository.loadEncryptedAccount()?.let {
                    AccountRepository.persistAccount(it)
                    cachedAccount = it
                    return it
                }
                // A bookmark account is saved as JSON and its anonymous id cleared, so later calls
                // load it from storage.
                AccountRepository.loadBookmarkAccount()?.let {
                    AccountRepository.saveAccount(it)
                    cachedAccount = it
                    return it
                }
                fetchRemoteAccount().also {
                    cachedAccount = it
                }
            }
        }
    }

    suspend fun signUp(
        userId: String,
        signUpParams: LoginProvider,
        locale: String,
        country: String?) = AccountRepository.signUp(userId, signUpParams, locale, country).let {
        it?.let {
            AccountRepository.writeAccountJson(it)
            cachedAccount = it
            it
        }
    }

    /** Keeps the clip count the server last gave for the account; the bookmark screen syncs only above 0. */
    suspend fun setClipsCount(count: Int) = lock.withLock {
        cachedAccount = cachedAccount?.copy(clipsCount = count)?.also { AccountRepository.writeAccountJson(it) }
    }

    fun clear() {
        AccountRepository.clearAccount()
        cachedAccount = null
    }
}
