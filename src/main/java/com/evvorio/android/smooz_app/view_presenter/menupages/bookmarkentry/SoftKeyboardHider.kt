/*
 * A touch listener for the new-folder dialog that hides the soft keyboard for the touched view's
 * window on every touch.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

class SoftKeyboardHider(private val dialog: NewFolderBottomSheetDialog) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        val inputMethodManager = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        // Returning true consumes the event, so the touched view does no further handling of it.
        return true
    }
}
