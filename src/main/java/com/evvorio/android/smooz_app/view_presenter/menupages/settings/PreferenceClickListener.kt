/*
 * Routes clicks on settings entries by preference key. Every click is first reported to analytics
 * with its key. Sign-in, sign-out, question, FAQ and walkthrough entries call into the owning
 * fragment or start an activity. Most informational and sub-settings entries swap a fragment into
 * R.id.container with a named back-stack entry, and the app-guide entry only resets a preference
 * flag. Returning true marks a click as handled, while unknown keys return false.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import android.content.Intent
import android.preference.Preference
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.account.SignInActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.CredentialsFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.PrivacyFragment as DeleteDataFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.GestureSettingsFragment as GesturesFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.LicensesFragment as LicenseFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.PrivacySettingsFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.PrivacyPolicyFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.DataSavingFragment as SaveDataFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.ScrollSettingsFragment as ScrollFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.TabsSettingsFragment as TabsFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.TermsFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.about.VersionFragment
import com.evvorio.android.smooz_app.view_presenter.walkthrough.OpeningWalkThroughActivity

/**
 * Holds the fragment whose fragment manager, host activity and helper methods most branches use.
 */
class PreferenceClickListener(
    private val owner: SettingsActivity.BrowserSettingsPreferenceFragment
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Tracking happens before dispatch, so unhandled keys and a null key are reported too.
        AnalyticsEvent.SETTINGS.track(
            mapOf(
                "item_pressed" to preference.key
            )
        )
        when (preference.key) {
            "sign_out" -> {
                // The fragment decides how sign-out proceeds, and nothing else is done here.
                owner.signOut()
                return true
            }
            "sign_in" -> {
                // Starts sign-in through the fragment's own startActivity, with its host activity
                // as the Intent context.
                owner.startActivity(
                    Intent(
                        owner.activity,
                        SignInActivity::class.java
                    )
                )
                return true
            }
            "terms_and_conditions_pref" -> {
                // Each sub-screen replaces whatever is in R.id.container and is pushed on the back
                // stack under its own name, so Back restores the previous content of the
                // container.
                owner.fragmentManager.beginTransaction().replace(R.id.container, TermsFragment())
                    .addToBackStack("TERMS").commit()
                return true
            }
            "privacy_policy_pref" -> {
                owner.fragmentManager.beginTransaction()
                    .replace(R.id.container, PrivacyPolicyFragment())
                    .addToBackStack("Privacy Policy").commit()
                return true
            }
            "license_pref" -> {
                owner.fragmentManager.beginTransaction()
                    .replace(R.id.container, LicenseFragment())
                    .addToBackStack("License Acknowledgement")
                    .commit()
                return true
            }
            "credentials_pref" -> {
                owner.fragmentManager.beginTransaction()
                    .replace(R.id.container, CredentialsFragment())
                    .addToBackStack("Credentials").commit()
                return true
            }
            "delete_data_pref" -> {
                // DeleteDataFragment is the import alias of PrivacyFragment, which is distinct
                // from the PrivacySettingsFragment opened for pref_privacy.
                owner.fragmentManager.beginTransaction()
                    .replace(R.id.container, DeleteDataFragment())
                    .addToBackStack("DeleteData").commit()
                return true
            }
            "save_data_pref" -> {
                owner.fragmentManager.beginTransaction().replace(R.id.container, SaveDataFragment())
                    .addToBackStack("SaveData").commit()
                return true
            }
            "send_question_pref" -> {
                owner.sendQuestion()
                return true
            }
            "pref_gestures" -> {
                owner.fragmentManager.beginTransaction()
                    .replace(R.id.container, GesturesFragment())
                    .addToBackStack("Gestures").commit()
                return true
            }
            "pref_tab" -> {
                owner.fragmentManager.beginTransaction().replace(R.id.container, TabsFragment())
                    .addToBackStack("Tabs").commit()
                return true
            }
            "version_pref" -> {
                owner.fragmentManager.beginTransaction().replace(R.id.container, VersionFragment())
                    .addToBackStack("Version").commit()
                return true
            }
            "pref_privacy" -> {
                owner.fragmentManager.beginTransaction().replace(R.id.container, PrivacySettingsFragment())
                    .addToBackStack("Privacy").commit()
                return true
            }
            "scroll_pref" -> {
                owner.fragmentManager.beginTransaction().replace(R.id.container, ScrollFragment())
                    .addToBackStack("Scroll").commit()
                return true
            }
            "faq_pref" -> {
                // Like send_question_pref, this entry is handled entirely by the fragment.
                owner.openFaq()
                return true
            }
            "replay_walkthrough" -> {
                // Unlike replay_app_guide, this starts the walkthrough right away rather than
                // changing a flag.
                val walkThroughIntent = Intent(owner.activity, OpeningWalkThroughActivity::class.java)
                owner.startActivity(walkThroughIntent)
                return true
            }
            "replay_app_guide" -> {
                // Only clears the skip-guide flag, with no navigation; whatever reads
                // isEnableSkipGuide decides when the guide shows again.
                AppPreferences.isEnableSkipGuide = false
                return true
            }
        }
        // Returning false lets the Preference run its default click behavior, such as launching an
        // Intent attached to it.
        return false
    }
}
