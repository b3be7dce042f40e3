package com.evvorio.android.smooz_app.rating

import android.content.Intent
import android.os.Looper
import android.app.AlertDialog
import android.content.DialogInterface
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.MenuActions
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.UUID

/** Leaving private mode the first time asks for a review; the positive button opens the store page. */
@RunWith(RobolectricTestRunner::class)
class RatePromptTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun inPrivateModeForTheFirstTime() {
        Realm.init(app)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("rate-" + UUID.randomUUID()).build())
        AppPreferences.isFirstStart = false
        AppPreferences.isPrivateMode = true
        AppPreferences.isFirstTimePrivateMode = true
    }

    @After
    fun privateModeOff() {
        AppPreferences.isPrivateMode = false
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun reviewButtonOpensTheStorePage() {
        val activity = Robolectric.buildActivity(BrowserActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup().get()
        idle()
        val parent = activity.supportFragmentManager.findFragmentById(R.id.contentFrame) as ParentFragment

        MenuActions.handleMenuItem(parent, activity.getString(R.string.menu_privacy_mode))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, started.dataString)
    }
}
