// Waits for BrowserActivity (settings/PreferenceClickListener -> walkthrough/OpeningWalkThroughActivity -> BrowserActivity):
// move to src/test/java/com/evvorio/android/smooz_app/settings/ once SettingsActivity is off build-excludes.txt. Passed here with the walkthrough import aliased.
package com.evvorio.android.smooz_app.settings

import android.content.Intent
import android.os.Looper
import android.preference.ListPreference
import android.widget.Button
import android.webkit.WebView
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.SearchEngine
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.account.SignInActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.SettingsActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.*
import com.evvorio.android.smooz_app.view_presenter.waitFor
import io.realm.Realm
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The settings root: each row opens its screen, a choice there is what the browser reads, and the account rows follow the account. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Realm is initialized for the test application before each test, ahead of any activity being
     * built.
     */
    @Before
    fun initRealm() = Realm.init(RuntimeEnvironment.getApplication())

    /**
     * Builds the settings activity through create, start and resume; an intent, when given, is
     * what the activity starts with, as the deep link test needs.
     */
    private fun open(intent: Intent? = null): SettingsActivity =
        Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()

    /**
     * The fragment now in the container view, which is what a row click replaces and Back
     * restores.
     */
    private fun SettingsActivity.shown() = fragmentManager.findFragmentById(R.id.container)

    @Test
    fun eachRowOpensItsScreenAndBackReturnsToTheList() {
        val activity = open()
        val root = activity.shown() as SettingsActivity.BrowserSettingsPreferenceFragment
        // Row key to the fragment class that its click must put in the container.
        val screens = mapOf(
            "terms_and_conditions_pref" to TermsFragment::class.java,
            "privacy_policy_pref" to PrivacyPolicyFragment::class.java,
            "license_pref" to LicensesFragment::class.java,
            "credentials_pref" to CredentialsFragment::class.java,
            "delete_data_pref" to PrivacyFragment::class.java,
            "save_data_pref" to DataSavingFragment::class.java,
            "pref_gestures" to GestureSettingsFragment::class.java,
            "pref_tab" to TabsSettingsFragment::class.java,
            "version_pref" to VersionFragment::class.java,
            "pref_privacy" to PrivacySettingsFragment::class.java,
            "scroll_pref" to ScrollSettingsFragment::class.java
        )
        for ((key, screen) in screens) {
            val row = root.findPreference(key)
            // The listener must return true, reporting the click handled; the key names the
            // failing row.
            assertTrue(key, row.onPreferenceClickListener.onPreferenceClick(row))
            // Fragment transactions are committed asynchronously, so they are run now, before the
            // container is read.
            activity.fragmentManager.executePendingTransactions()
            assertEquals(key, screen, activity.shown().javaClass)
            activity.onBackPressed()
            // Back may post work to the main looper; idling runs it before the pending pop is
            // executed.
            shadowOf(Looper.getMainLooper()).idle()
            activity.fragmentManager.executePendingTransactions()
            // The very same root fragment instance must be back, not a new one.
            assertEquals(root, activity.shown())
        }
    }

    @Test
    fun anAnonymousAccountIsOfferedSignInAndASignedInOneSignOut() {
        // Account calls go to the local server, which runs for this test only and is stopped in
        // finally.
        val server = LocalServer().apply { start() }
        try {
            val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
            val root = controller.get().shown() as SettingsActivity.BrowserSettingsPreferenceFragment
            // An anonymous account, once loaded from the server, has no sign-out row.
            waitFor { root.findPreference("sign_out") == null }
            val row = root.findPreference("sign_in")
            assertTrue(row.onPreferenceClickListener.onPreferenceClick(row))

            // The sign-in row starts the sign-in activity rather than opening a fragment.
            val signIn = shadowOf(controller.get()).nextStartedActivity
            assertEquals(SignInActivity::class.java.name, signIn.component!!.className)
            val signInActivity = Robolectric.buildActivity(SignInActivity::class.java, signIn).setup().get()
            signInActivity.findViewById<Button>(R.id.sign_in_twitter).performClick()
            // The sign-in activity finishes when the sign-in completes.
            waitFor { signInActivity.isFinishing }
            // Pausing and resuming replays a return to settings, after which the rows must follow
            // the signed-in account.
            controller.pause().resume()
            waitFor { root.findPreference("sign_in") == null }
            assertNotNull(root.findPreference("sign_out"))
        } finally {
            // Clearing the cached account keeps the signed-in one from reaching later tests.
            AccountCacheRepository.clear()
            server.stop()
        }
    }

    @Test
    fun termsAndPrivacyPolicyRowsShowTheirPages() {
        val server = LocalServer().apply { start() }
        try {
            val activity = open()
            val root = activity.shown() as SettingsActivity.BrowserSettingsPreferenceFragment
            for ((key, heading) in listOf("terms_and_conditions_pref" to "Terms of Service", "privacy_policy_pref" to "Privacy Policy")) {
                val row = root.findPreference(key)
                row.onPreferenceClickListener.onPreferenceClick(row)
                activity.fragmentManager.executePendingTransactions()
                // Robolectric's web view loads nothing, so the URL it was given is fetched for
                // real.
                val shown = shadowOf(activity.shown().view.findViewById<WebView>(R.id.acknowledgment_webview)).lastLoadedUrl
                // the page the screen loads is served as a plain page
                val page = URL(shown).openConnection() as HttpURLConnection
                assertEquals(key, 200, page.responseCode)
                // Each page must carry its own heading, so a row that shows the wrong page fails.
                assertTrue(key, page.inputStream.reader().readText().contains("<h1>$heading</h1>"))
                // Back returns to the root before the next row is clicked.
                activity.onBackPressed()
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            server.stop()
            // the account made on this server is not the next test's
            AccountCacheRepository.clear()
        }
    }

    @Test
    fun gestureDeepLinkOpensTheGestureScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)
            .putExtra("deep_link", "gestures_deep_link")
        // The deep_link extra picks the first screen, so the gesture screen is shown instead of
        // the root list.
        assertEquals(GestureSettingsFragment::class.java, open(intent).shown().javaClass)
    }

    @Test
    fun chosenSearchEngineIsTheOneTheNextQueryUses() {
        val root = open().shown() as SettingsActivity.BrowserSettingsPreferenceFragment
        val engines = root.findPreference("pref_search_engine") as ListPreference
        val adblock = root.findPreference("adblock_enabled")

        // Calling the change listeners directly stands in for the user's choice; the value passed
        // is the string the list stores for that engine.
        engines.onPreferenceChangeListener.onPreferenceChange(engines, root.getString(R.string.settings_bing_search))
        adblock.onPreferenceChangeListener.onPreferenceChange(adblock, true)

        // The choice is read back through SearchEngine.fromSettings, and the row summary shows the
        // engine's name.
        assertEquals(SearchEngine.BingSearch, SearchEngine.fromSettings())
        assertEquals("Bing", engines.summary)
        assertTrue(AppPreferences.isAdblockEnabled)
    }
}
