/*
 * Starts the walkthrough with the first-start flag set, moves to the last of its five slides, and
 * checks that Done clears the flag, starts BrowserActivity and finishes the walkthrough.
 */
package com.evvorio.android.smooz_app.walkthrough

import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.walkthrough.OpeningWalkThroughActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first-start walkthrough shows its slides; Done clears the first-start flag and opens the browser. */
@RunWith(RobolectricTestRunner::class)
class WalkThroughTest {

    @Test
    fun doneOnTheLastSlideEndsFirstStartAndOpensTheBrowser() {
        AppPreferences.isFirstStart = true
        val activity = Robolectric.buildActivity(OpeningWalkThroughActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.appintro_pager)
        assertEquals(5, pager.adapter!!.count)

        // Index 4 is the last of the five slides, where the Done button applies.
        pager.currentItem = 4
        activity.findViewById<Button>(R.id.appintro_done).performClick()

        assertFalse(AppPreferences.isFirstStart)
        assertEquals(BrowserActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The walkthrough finishes itself, so Back from the browser does not return to it.
        assertTrue(activity.isFinishing)
    }
}
