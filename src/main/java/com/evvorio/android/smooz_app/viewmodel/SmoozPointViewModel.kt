/*
 * Each public method launches a backend call with the cached account's token and posts the outcome
 * to LiveData that the screen observes. checkPage decides from the URL whether a search results
 * page is showing and records that for isResultVisible. When it is, checkPage reports one search
 * with its query, and the response updates progress, points or the warning. All calls share the
 * call helper, which skips the work when there is no token and turns exceptions into warnings.
 */
package com.evvorio.android.smooz_app.viewmodel

import android.net.Uri
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.AccountRepository
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.data.source.remote.RetrofitFactory
import com.evvorio.android.smooz_app.data.source.remote.ServerUrls
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.SmoozPointApi
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.PostSearchParams
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.Settings
import com.evvorio.android.smooz_app.extensions.toIso8601String
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.SearchEngine
import com.evvorio.android.smooz_app.prefs.AppPreferences
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

/**
 * Points of the signed-in user: today's search-count progress, the current points, and the count of each search
 * made with the chosen search engine. A backend failure is posted to [warning] instead of thrown.
 */
class SmoozPointViewModel(
        private val api: SmoozPointApi = RetrofitFactory.create(ServerUrls.SmoozPointApi, SmoozPointApi::class.java)
) : ViewModel() {
    /** Percent of the searches needed for the next point. */
    val searchCountProgress = MutableLiveData<Int>()
    /**
     * Posted after each wallet fetch, as a signal that the points have arrived.
     */
    val currentPointLoaded = MutableLiveData<Unit>()
    /** Current points and the colour resource to show them in. */
    val currentPoint = MutableLiveData<Pair<Int, Int>>()
    /** Why the progress can't be shown: the daily limit, or the error the backend gave. */
    val warning = MutableLiveData<String>()
    private var resultVisible = false

    /** Points are for signed-in users; an anonymous account is not eligible. */
    fun isEligible(): Boolean =
            AccountRepository.loadStoredAccount()?.connectedProvider?.any { it != LoginProvider.Anonymous } == true

    fun isResultVisible(): Boolean = resultVisible

    fun refreshProgress() = call { token ->
        val response = api.getSearch(token)
        if (response.isDailyLimitReached) warning.postValue("daily limit reached")
        else searchCountProgress.postValue(percent(response.todayProgress, response.settings))
    }

    fun refreshPoint() = call { token ->
        currentPoint.postValue(api.getWallet(token).pointWallet.instantPoint to R.color.black1)
        currentPointLoaded.postValue(Unit)
    }

    /** A page of the chosen search engine's results counts as one search, unless in private mode. */
    fun checkPage(url: String, webView: WebView?) {
        val prefix = SearchEngine.fromSettings().rawValue
        resultVisible = url.startsWith(prefix) && !AppPreferences.isPrivateMode
        if (!resultVisible) return
        // The query is the URL-decoded text between the prefix and the first '&'; with prefix P,
        // the URL P + "red%20shoes&page=2" gives "red shoes".
        val query = Uri.decode(url.removePrefix(prefix).substringBefore('&'))
        call { token ->
            val response = api.postSearch(token, PostSearchParams(UUID.randomUUID().toString(), query, 0,
                    Date().toIso8601String(), null, if (query.isBlank()) 0 else 1))
            if (response.isDailyLimitReached()) warning.postValue(response.message)
            else searchCountProgress.postValue(percent(response.todayProgress, response.settings))
            // Points are posted even when the daily limit was reached.
            currentPoint.postValue(response.pointWallet.instantPoint to R.color.black1)
        }
    }

    private fun percent(count: Int, settings: Settings) =
            (count % settings.searchCountToPoint) * 100 / settings.searchCountToPoint

    private fun call(block: suspend (String) -> Unit) {
        viewModelScope.launch {
            try {
                // Without an account or token the block is skipped and no warning is posted.
                AccountCacheRepository.getAccount()?.token?.let { block(it) }
            } catch (e: Exception) {
                Logger.instance.error("Points backend: $e")
                warning.postValue(e.message ?: e.toString())
            }
        }
    }
}
