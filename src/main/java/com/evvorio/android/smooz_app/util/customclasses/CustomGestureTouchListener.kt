/*
 * Handles touches on the bottom bar's search button. It shows the selected background while
 * pressed, restores the normal one on release, focuses the button, and passes every event to the
 * owner's gesture detector.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.view.MotionEvent
import android.view.View
import com.evvorio.android.smooz_app.free.R

internal class CustomGestureTouchListener(private val owner: BottomBar) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            owner.searchButton.setBackgroundResource(R.drawable.bottom_bar_search_button_background)
        } else if (event.action == MotionEvent.ACTION_DOWN) {
            owner.searchButton.setBackgroundResource(R.drawable.bottom_bar_search_button_selected_background)
        }
        owner.searchButton.requestFocus()
        owner.gestureDetector.onTouchEvent(event)
        // Returning true consumes each event, so the rest of the gesture keeps reaching this
        // listener.
        return true
    }
}
