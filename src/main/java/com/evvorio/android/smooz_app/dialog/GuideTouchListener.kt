/*
 * Any touch on the guide icon closes the held spotlight; returning false leaves the event
 * unconsumed.
 */
package com.evvorio.android.smooz_app.dialog

import android.view.MotionEvent
import android.view.View

internal class GuideTouchListener(private val guide: GuideController) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        guide.dismissSpotlight()
        return false
    }
}
