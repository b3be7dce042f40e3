/*
 * Shows the id and token of the account from AccountCacheRepository as preference summaries. The
 * fragment is its own coroutine scope on the main dispatcher, bound to a Job that onDestroy
 * cancels, so the lookup started in onCreate stops with the fragment.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.os.Bundle
import android.preference.PreferenceFragment

import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.free.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class CredentialsFragment : PreferenceFragment(), CoroutineScope {
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preference_credentials)
        launch {
            // A null account leaves both summaries as the XML defines them.
            AccountCacheRepository.getAccount()?.let {
                findPreference("pref_id")?.summary = it.id.toString()
                findPreference("pref_token")?.summary = it.token
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
