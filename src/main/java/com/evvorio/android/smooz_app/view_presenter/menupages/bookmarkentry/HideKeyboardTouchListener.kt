/*
 * Touch listener that hides the soft keyboard for the touched view's window on every touch event,
 * whatever the action.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * タッチ時にキーボードを閉じる
 */
class HideKeyboardTouchListener(
    private val dialog: BookmarkEditBottomSheet
): View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        val inputMethodManager = dialog.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        // Returning true consumes the event, so the view's own touch handling does not run.
        return true
    }

}
