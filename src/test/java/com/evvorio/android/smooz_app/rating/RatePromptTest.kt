/*
 * Checks the review prompt. Before puts the app in private mode for the first time. The test
 * starts the browser from the launcher intent and picks the private-mode menu item through
 * MenuActions, which leaves private mode and shows an AlertDialog. Its positive button must start
 * an ACTION_VIEW of the Play Store details page for this package. After resets isPrivateMode, so
 * later tests start outside private mode.
 */
package com.evvorio.android.smooz_app.rating

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.MenuActions
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.idle
import com.evvorio.android.smooz_app.view_presenter.parentOf
import com.evvorio.android.smooz_app.view_presenter.startBrowser
import com.evvorio.android.smooz_app.view_presenter.useOwnBrowserStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Leaving private mode the first time asks for a review; the positive button opens the store page. */
@RunWith(RobolectricTestRunner::class)
class RatePromptTest {

    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun inPrivateModeForTheFirstTime() {
        useOwnBrowserStore()
        AppPreferences.isPrivateMode = true
        AppPreferences.isFirstTimePrivateMode = true
    }

    @After
    fun privateModeOff() {
        AppPreferences.isPrivateMode = false
    }

    @Test
    fun reviewButtonOpensTheStorePage() {
        // The launcher intent for the app's own package, as a tap on its icon sends.
        val activity = startBrowser(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val parent = parentOf(activity)

        // The item is chosen by its menu title string, the same label the menu shows.
        MenuActions.handleMenuItem(parent, activity.getString(R.string.menu_privacy_mode))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the work posted by the click run before the started activity is read.
        idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // Built from the running package name, so the check holds for whatever package the test
        // runs as.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, started.dataString)
    }
}
