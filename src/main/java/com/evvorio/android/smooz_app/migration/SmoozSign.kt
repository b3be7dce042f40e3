/*
 * Links the cached account to a login provider and reports whether it is linked to any provider
 * other than the anonymous one. Both functions run on the IO dispatcher.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SmoozSign {

    suspend fun signUp(provider: LoginProvider?, token: String?, secret: String? = null): Boolean = withContext(Dispatchers.IO) {
        // The cached account's token serves as the user id. Without an account, a provider or a
        // token, the result is false before any sign-up call, and a null sign-up result also gives
        // false.
        val userId = AccountCacheRepository.getAccount()?.token ?: return@withContext false
        if (provider == null || token == null) return@withContext false
        val result = AccountCacheRepository.signUp(userId, provider, token, secret)
        return@withContext result != null
    }

    /**
     * Being signed in means the cached account is joined to a provider other than the anonymous one.
     */
    suspend fun isSignedIn(): Boolean = withContext(Dispatchers.IO) {
        return@withContext AccountCacheRepository.getAccount()?.connectedProvider?.any { it != LoginProvider.Anonymous } == true
    }
}
