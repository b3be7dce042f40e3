/*
 * Shows the browser settings. The activity puts a PreferenceFragment in its container on first
 * creation, optionally stacks the gesture screen on top, and pops that back stack before Back can
 * close the activity. The fragment inflates the preference XML into a named SharedPreferences
 * file, opens a Realm, and connects each clickable row and switch to small listener classes that
 * receive the fragment and call back into its public methods. Work that can suspend, such as
 * binding preference values, refreshing on resume and signing out, runs in main-thread coroutines
 * under one Job that onDestroy cancels before it closes the Realm.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.app.AlertDialog
import android.os.Bundle
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceCategory
import android.preference.PreferenceFragment
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.MetaDataGenerator
import com.evvorio.android.smooz_app.migration.SmoozSign
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.GestureSettingsFragment
import com.helpshift.support.ApiConfig
import com.helpshift.support.Metadata
import com.helpshift.support.Support
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Hosts the settings list in R.id.container; the about/ sub-screens replace it there and Back
 * returns to it. The extra deep_link=gestures_deep_link opens the gesture screen directly.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        findViewById<View>(R.id.backButton).setOnClickListener(BackClickListener(this))
        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment and back stack itself, so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                .replace(R.id.container, BrowserSettingsPreferenceFragment()).commit()
            // The gesture screen goes in a back stack entry named Gestures, so onBackPressed finds
            // a count above zero and pops back to the list instead of closing.
            if (intent.getStringExtra("deep_link") == "gestures_deep_link") {
                fragmentManager.beginTransaction()
                    .replace(R.id.container, GestureSettingsFragment())
                    .addToBackStack("Gestures").commit()
            }
        }
    }

    /**
     * A sub-screen goes back to the list; the list closes settings.
     */
    override fun onBackPressed() {
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    class BrowserSettingsPreferenceFragment : PreferenceFragment(), CoroutineScope {
        /**
         * The parent of every coroutine launched from this fragment. Cancelling it in onDestroy
         * stops the bind, resume and sign-out work together.
         */
        private val job = Job()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main + job

        /**
         * Opened in onCreate and closed in onDestroy, after the job is cancelled. It is not
         * private, so classes that are given the fragment can reach it.
         */
        lateinit var realm: Realm
        /**
         * Both flags are copied from AppPreferences in onCreate. They are not private, so the
         * toggle listeners that hold the fragment can read them.
         */
        var adblockEnabled = false
        var imagesEnabled = false

        private lateinit var accountCategory: PreferenceCategory
        private lateinit var signInPref: Preference
        private lateinit var signOutPref: Preference

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The switches and the search engine list are stored where AppPreferences reads them.
            preferenceManager.sharedPreferencesName = "MyPreferences"
            // Must come after the file name is set, so the inflated preferences read and write
            // that file.
            addPreferencesFromResource(R.xml.preference_settings)
            realm = Realm.getDefaultInstance()
            // On Dispatchers.Main the launched block is dispatched rather than run inline, so it
            // starts only after onCreate returns. By then the fields and listeners below are
            // already set.
            launch { BindPreferencesCoroutine(this@BrowserSettingsPreferenceFragment).run() }
            adblockEnabled = AppPreferences.isAdblockEnabled
            imagesEnabled = AppPreferences.isImagesEnabled

            // The casts throw if the XML lacks these keys. The two account rows are kept in
            // fields, so switchAccount can detach and re-attach them later.
            accountCategory = findPreference("account_category") as PreferenceCategory
            signInPref = findPreference("sign_in")
            signOutPref = findPreference("sign_out")

            // One listener instance serves every key in CLICK_KEYS. The safe call skips any key
            // the XML does not define.
            val clickListener = PreferenceClickListener(this)
            for (key in CLICK_KEYS) findPreference(key)?.onPreferenceClickListener = clickListener
            // Unlike the click rows above, these lookups have no safe call, so each of these keys
            // must exist in the XML.
            findPreference("adblock_enabled").onPreferenceChangeListener = AdblockToggleListener(this)
            findPreference("images_enabled").onPreferenceChangeListener = ImagesToggleListener(this)
            // PreferenceToggleListener is used as an object and gets no fragment reference, unlike
            // the other listeners.
            findPreference("pref_app_close_dialog").onPreferenceChangeListener = PreferenceToggleListener
            // One instance handles both developer switches, and it receives the fragment so it can
            // call back into it.
            val developerToggleListener = DeveloperToggleListener(this)
            findPreference("enable_test_sign_in").onPreferenceChangeListener = developerToggleListener
            findPreference("enable_leak_canary").onPreferenceChangeListener = developerToggleListener
            (findPreference("pref_search_engine") as ListPreference).apply {
                onPreferenceChangeListener = SearchEngineChangeListener(this@BrowserSettingsPreferenceFragment)
                // The first summary comes from the stored engine. Later choices reach the row
                // through the change listener and onPreferenceChange.
                summary = AppPreferences.searchEngine
            }
        }

        override fun onResume() {
            super.onResume()
            // Runs on every resume, including the first one after onCreate. This block and the
            // bind coroutine both run on the main thread and interleave only at suspension points.
            launch { ResumeCoroutine(this@BrowserSettingsPreferenceFragment).run() }
        }

        override fun onDestroy() {
            // Cancelled before the Realm is closed, so no coroutine resumes against a closed
            // instance.
            job.cancel()
            realm.close()
            super.onDestroy()
        }

        /**
         * Shows the search engine just chosen as the row's summary.
         */
        fun onPreferenceChange(preference: Preference, value: String) {
            preference.summary = value
        }

        /**
         * Only the row that applies is attached: sign in while the account is anonymous, else sign out.
         */
        suspend fun switchAccount() {
            // Suspends for the sign-in check. Both rows are removed first, so the category never
            // holds the two of them at once, whichever row was attached before.
            val signedIn = SmoozSign.isSignedIn()
            accountCategory.removePreference(signInPref)
            accountCategory.removePreference(signOutPref)
            accountCategory.addPreference(if (signedIn) signOutPref else signInPref)
        }

        /**
         * The test sign-in switch changed: the account rows are shown again for the new state.
         */
        fun updateTestSignIn(enabled: Boolean) {
            // The enabled value is not read here. The row is chosen again from the result of the
            // sign-in check.
            launch { switchAccount() }
        }

        fun signOut() {
            // Nothing is signed out at this point. The Yes button's listener receives the
            // fragment, and the No button uses DismissClickListener.
            AlertDialog.Builder(activity)
                .setMessage(R.string.sign_out_confirmation)
                .setPositiveButton(R.string.action_yes, SignOutConfirmListener(this))
                .setNegativeButton(R.string.action_no, DismissClickListener)
                .show()
        }

        fun performSignOut() {
            // Runs in the fragment's job, so leaving the screen cancels a sign-out that is still
            // in progress.
            launch { SignOutCoroutine(this@BrowserSettingsPreferenceFragment).run() }
        }

        fun sendQuestion() {
            // Both support screens build a fresh config on each call, so the metadata is collected
            // at the moment the screen is opened.
            Support.showConversation(activity, supportConfig())
        }

        fun openFaq() {
            Support.showFAQs(activity, supportConfig())
        }

        /** The support screens get the user metadata that BindPreferencesCoroutine collected. */
        private fun supportConfig(): ApiConfig =
            ApiConfig.Builder().apply { setCustomMetadata(Metadata(MetaDataGenerator.getUserData())) }.build()

        companion object {
            // The keys routed to the single PreferenceClickListener. A clickable row whose key is
            // not in this list gets no click listener from this class.
            private val CLICK_KEYS = arrayOf(
                "sign_in", "sign_out", "terms_and_conditions_pref", "privacy_policy_pref",
                "license_pref", "credentials_pref", "delete_data_pref", "save_data_pref",
                "send_question_pref", "pref_gestures", "pref_tab", "version_pref", "pref_privacy",
                "scroll_pref", "faq_pref", "replay_walkthrough", "replay_app_guide"
            )
        }
    }
}
