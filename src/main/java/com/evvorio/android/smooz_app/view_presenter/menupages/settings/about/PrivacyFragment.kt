/*
 * Shows the delete-browsing-data settings screen and serves as the view for a ClearDataPresenter.
 * onCreate loads the preference XML, binds each entry by key and gives them all the same click
 * listener, then opens a Realm and builds a PrivacyPresenter over three Realm-backed stores.
 * Clicks either call the presenter directly or open a MaterialDialog whose callback classes reach
 * back into this fragment's presenter and activity. The Realm opened in onCreate is closed in
 * onDestroy, and the view callbacks clear WebView data through a throwaway WebView or the
 * WebStorage singleton.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceFragment
import android.webkit.WebStorage
import android.webkit.WebView
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.HistoryRealmCache
import com.evvorio.android.smooz_app.cache.dao.realm.SearchHistoryCache
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.ClearDataPresenter
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.PrivacyPresenter
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.PrivacyView
import io.realm.Realm

/**
 * A [PreferenceFragment] listing the options for deleting browsing data.
 */
class PrivacyFragment : PreferenceFragment(), PrivacyView {
    /**
     * Each of these preference fields is filled by bindPreferences; its key must exist in
     * R.xml.settings_delete and match a branch in ClearPreferenceClickListener.
     */
    private lateinit var clearEverythingPref: Preference

    private lateinit var clearCachePref: Preference

    private lateinit var clearHistoryPref: Preference

    private lateinit var clearCookiesPref: Preference

    private lateinit var clearWebStoragePref: Preference

    private lateinit var clearFormDataPref: Preference

    private lateinit var clearSavedPasswordsPref: Preference

    private lateinit var clearSearchHistoryPref: Preference


    /**
     * Shared by all three stores handed to the presenter; closed in onDestroy, after which those
     * stores must not be used.
     */
    lateinit var realm: Realm
    /**
     * Public so the dialog callbacks and the click listener can reach it; reading it before
     * onCreate assigns it throws, since it is lateinit.
     */
    lateinit var presenter: ClearDataPresenter

    /**
     * Shows the cookies dialog. Asks the user if they want to delete their cookies, and clears
     * them if yes.
     */
    fun showClearCookiesDialog() {
        MaterialDialog.Builder(activity).apply {
            title(R.string.delete_cookies_dialog)
            content(R.string.delete_all_cookies_confirmation)
            positiveText(R.string.agree_delete)
            negativeText(R.string.disagree_delete)

            // Only the positive button deletes anything; the other three handlers are empty
            // objects.
            onPositive(ClearCookiesCallback(this@PrivacyFragment))
            onNeutral(CookieNegativeCallback)
            onNegative(CookieNeutralCallback)
            onAny(CookieDismissCallback)
        }.show()
    }

    /**
     * Pops up a dialog asking the user if they really want to delete everything.
     */
    fun showClearEverythingDialog() {
        MaterialDialog.Builder(activity).apply {
            title(R.string.delete_everything_all)
            content(R.string.delete_everything_dialog)
            positiveText(R.string.agree_delete)
            negativeText(R.string.disagree_delete)

            // Confirming runs ClearAllCallback, which calls the presenter's clearEverything; the
            // remaining handlers do nothing.
            onPositive(ClearAllCallback(this@PrivacyFragment))
            onNeutral(ClearAllNegativeCallback)
            onNegative(ClearAllNeutralCallback)
            onAny(ClearAllDismissCallback)
        }.show()
    }

    /**
     * Pops up a dialog prompting the user to choose how much they want to delete.
     */
    fun showClearHistoryDialog() {
        MaterialDialog.Builder(activity).apply {
            title(R.string.delete_history_dialog)
            content(R.string.choose_how_much)
            // Items are matched by label in the choice callbacks, so this array's entries must
            // equal the delete_ strings they compare against.
            items(R.array.clear_options)

            itemsCallback(ClearHistoryChoiceCallback(this@PrivacyFragment))
        }.show()
    }

    /**
     * Pops up a dialog prompting the user to choose how much they want to delete.
     */
    fun showClearPasswordsDialog() {
        MaterialDialog.Builder(activity).apply {
            title(R.string.delete_saved_passwords_title)
            content(R.string.choose_how_much)
            items(R.array.clear_options)

            itemsCallback(ClearPasswordsChoiceCallback(this@PrivacyFragment))
        }.show()
    }

    /**
     * Pops up a dialog prompting the user to choose how much they want to delete.
     */
    fun showClearSearchHistoryDialog() {
        MaterialDialog.Builder(activity).apply {
            title(R.string.delete_search_history_dialog)
            content(R.string.choose_how_much)
            items(R.array.clear_options)

            itemsCallback(ClearSearchHistoryChoiceCallback(this@PrivacyFragment))
        }.show()
    }

    private fun bindPreferences() {
        // Must run after addPreferencesFromResource, or there is no preference tree to search.
        clearEverythingPref = findPreference("clear_everything")
        clearCachePref = findPreference("clear_cache")
        clearHistoryPref = findPreference("clear_history")
        clearCookiesPref = findPreference("clear_cookies")
        clearWebStoragePref = findPreference("clear_webstorage")
        clearFormDataPref = findPreference("clear_form_data")
        clearSavedPasswordsPref = findPreference("clear_saved_passwords")
        clearSearchHistoryPref = findPreference("clear_search_history")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loaded first so bindPreferences can look up the keys it declares.
        addPreferencesFromResource(R.xml.settings_delete)

        // Obtained before the stores below, since each one is built on this instance.
        realm = Realm.getDefaultInstance()

        bindPreferences()

        attachClickListener(clearEverythingPref)
        attachClickListener(clearCachePref)
        attachClickListener(clearHistoryPref)
        attachClickListener(clearCookiesPref)
        attachClickListener(clearWebStoragePref)
        attachClickListener(clearFormDataPref)
        attachClickListener(clearSavedPasswordsPref)
        attachClickListener(clearSearchHistoryPref)

        // All three stores share the single Realm opened above.
        val browsingHistoryDao = BrowsingHistoryRepository(realm)
        val searchHistoryDao = SearchHistoryCache(realm)
        val favoriteWebpageDao = HistoryRealmCache(realm)
        // Built last; the listeners attached above read presenter only when clicked, so none of
        // them touches it during setup.
        presenter = PrivacyPresenter(
            this,
            browsingHistoryDao,
            searchHistoryDao,
            favoriteWebpageDao
        )
    }

    override fun onDestroy() {
        // Closed before super.onDestroy; the presenter's stores hold this instance and become
        // unusable afterwards.
        realm.close()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun attachClickListener(preference: Preference) {
        // A new listener per preference; each keeps a reference to this fragment and dispatches by
        // key.
        preference.onPreferenceClickListener = ClearPreferenceClickListener(this)
    }

    override fun clearQueries() {
        // A short-lived WebView exists only to reach clearCache; passing true also removes disk
        // files, and the cache is shared by all WebViews in the app.
        val webView = WebView(activity)
        webView.clearCache(true)
        webView.destroy()
        UiUtil.showSnackbar(activity, R.string.message_cache_cleared)
    }

    override fun clearCookies() {
        val webView = WebView(activity)
        // Clears stored form autocomplete data, then destroys the WebView to release it before
        // reporting form data cleared.
        webView.clearFormData()
        webView.destroy()
        UiUtil.showSnackbar(activity, R.string.message_form_data_cleared)
    }

    override fun clearSearchHistory() {
        // Deletes all data held by the WebStorage API for every origin, then reports web storage
        // cleared.
        WebStorage.getInstance().deleteAllData()
        UiUtil.showSnackbar(activity, R.string.message_web_storage_cleared)
    }
}
