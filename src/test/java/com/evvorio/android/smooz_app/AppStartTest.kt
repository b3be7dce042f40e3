/*
 * Robolectric test of app start-up. It checks that the Application the test receives is the very
 * object AppContextHolder.context holds and is of class BaseApplication. It also checks that the
 * package's launch intent is a MAIN intent for the browser activity.
 */
package com.evvorio.android.smooz_app

import android.content.Intent
import com.evvorio.android.smooz_app.core.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as its host does: the manifest's Application, then the launcher intent. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun manifestStartsBaseApplicationAndNamesTheBrowserAsLauncher() {
        val app = RuntimeEnvironment.getApplication()
        // assertSame compares identity, so the holder must keep the Application itself rather than
        // a wrapping context.
        assertSame(app, AppContextHolder.context)
        assertEquals(BaseApplication::class.java, app.javaClass)

        // The !! fails the test with a NullPointerException when no activity is declared as
        // launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(Intent.ACTION_MAIN, launch.action)
        assertEquals("com.evvorio.android.smooz_app.view_presenter.BrowserActivity", launch.component!!.className)
        println("started ${app.javaClass.name}; launcher ${launch.component!!.className}")
    }
}
