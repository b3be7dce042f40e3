/*
 * Keeps an anonymous user identity in preferences under "MyPreferences"/"Anonymous_ID" and answers
 * which login provider and credentials apply. syncAnonymousData reuses a stored user that has a
 * token. Otherwise it generates a UUID and calls AnonymousUserClient.register, and
 * AnonymousUserCallback persists the returned user and passes its id to AnonymousIdStore.
 * getLoginProvider checks the test flag and the stored user, and getUserInfo turns that provider
 * into an (id, token) pair. Most steps report diagnostics through Crashlytics.logException.
 */
package com.evvorio.android.smooz_app.domain

import android.util.Log
import com.evvorio.android.smooz_app.common.AppContextHolder
import com.evvorio.android.smooz_app.common.PreferenceProvider
import com.evvorio.android.smooz_app.data.source.remote.server_bookmark.AnonymousUserClient
import com.evvorio.android.smooz_app.data.source.remote.server_bookmark.model.AnonymousUser
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.PreferencesUtil
import com.crashlytics.android.Crashlytics
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID

class Login() {
    private val preferences = PreferenceProvider.get()
    private val appContext = AppContextHolder.get()
    private val anonymousUserCallback = AnonymousUserCallback()

    /**
     * Runs in a coroutine started by launch and returns its Job; this coroutine never writes the
     * stored user, which only AnonymousUserCallback.onResponse does.
     */
    fun syncAnonymousData(): Job = launch {
        val savedAnonymousUser = PreferencesUtil.get(appContext, "MyPreferences", "Anonymous_ID", AnonymousUser::class.java)
        if (savedAnonymousUser != null && savedAnonymousUser.token != null) {
            AnonymousIdStore.save(savedAnonymousUser.id!!)
        } else {
            // Reached when the stored user is null or has a null token, but only the second case
            // is logged, because a null user makes the run expression null, not true.
            if (savedAnonymousUser?.run { token == null } == true) {
                Crashlytics.logException(Exception("Token null user. ID is " + savedAnonymousUser.id!!.toString()))
            }
            // No usable stored user: register a new anonymous user under a fresh UUID
            val uuid = UUID.randomUUID().toString()
            preferences.edit().putString("UUID", uuid).apply()
            AnonymousUserClient().register(
                uuid,
                appContext.getString(R.string.base_url), anonymousUserCallback)
        }
    }

    enum class LoginProvider {
        Twitter, Facebook, Anonymous, Unknown
    }

    /**
     * The test flag forces Facebook. Otherwise the result is Anonymous, or Unknown when the stored
     * user is missing or lacks an id or token; never Twitter.
     */
    fun getLoginProvider(): LoginProvider {
        if (preferences.getBoolean("test_account_enabled", false)) return LoginProvider.Facebook
        val user = PreferencesUtil.get(appContext, "MyPreferences", "Anonymous_ID", AnonymousUser::class.java)
        // Missing credentials are reported and the provider is Unknown
        if (user?.run { id == null || token == null } != false) {
            val result = LoginProvider.Unknown
            // Only the token's presence is logged, never its value.
            Crashlytics.logException(Exception("Anonymous ID:" + user?.id + " Anonymous Token:" + (if (user?.token != null) "present" else "null")))
            return result
        }
        return LoginProvider.Anonymous
    }

    /**
     * Twitter and Unknown yield (-1, ""). Facebook is only returned while the test flag is set, so
     * that branch yields (0, ""). Anonymous rereads the stored user, whose id and token
     * getLoginProvider has just checked for null.
     */
    fun getUserInfo(): Pair<Int, String> {
        var id = -1
        var token = ""
        when (getLoginProvider()) {
            LoginProvider.Anonymous -> {
                val user =
                    PreferencesUtil.get(appContext, "MyPreferences", "Anonymous_ID", AnonymousUser::class.java)
                    ?: throw IllegalStateException("User object cannot find.")
                id = user.id!!
                token = user.token ?: ""
            }
            LoginProvider.Facebook -> {
                if (preferences.getBoolean("test_account_enabled", false)) {
                    id = 0
                    token = ""
                }
            }
            LoginProvider.Twitter -> return Pair(-1, "")
            LoginProvider.Unknown -> return Pair(-1, "")
        }
        return Pair(id, token)
    }

    // Stores the anonymous user returned by the registration request
    private inner class AnonymousUserCallback : Callback<AnonymousUser> {
        /**
         * A null body, such as an error response, stores nothing. A body with a null id is also
         * skipped. The token is not checked, so a user saved with a null token makes the next
         * syncAnonymousData register again.
         */
        override fun onResponse(call: Call<AnonymousUser>, response: Response<AnonymousUser>) {
            Crashlytics.logException(Exception("mAnonymousUserCallback response is " + response.toString()))
            val user = response.body()
            user?.run {
                Crashlytics.logException(Exception("Anonymous is " + user.toString()))
                if (id != null) {
                    PreferencesUtil.put(appContext, "MyPreferences", "Anonymous_ID", user)
                    try {
                        Crashlytics.logException(Exception("ID is " + id.toString()))
                        Crashlytics.logException(Exception("Token is " + (if (user.token != null) "present" else "null")))
                    } catch (e: Exception) {
                        Crashlytics.logException(e)
                    }
                    // Runs only after the user has been written to preferences, so the id passed
                    // here matches the stored record.
                    AnonymousIdStore.save(user.id!!)

                    // Reads the record back only so that the persisted form can be logged.
                    val savedUser = PreferencesUtil.get(
                        appContext,
                        "MyPreferences",
                        "Anonymous_ID",
                        AnonymousUser::class.java
                    )
                    Crashlytics.logException(Exception("SavedAnonymous is " + savedUser.toString()))
                }
            }
        }

        /**
         * Nothing is stored on failure, so the next syncAnonymousData call registers again under a
         * new UUID.
         */
        override fun onFailure(call: Call<AnonymousUser>, t: Throwable) {
            Crashlytics.logException(Exception("mAnonymousUserCallback is failure"))
            Log.e("anonymousID info ", "fail" + t.message)
        }
    }
}
