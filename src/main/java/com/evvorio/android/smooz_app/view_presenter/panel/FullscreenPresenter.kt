/*
 * Toggles the activity's system UI: hideSystemUi overwrites the decor view's visibility flags with
 * only the fullscreen flag, and showSystemUi clears every flag.
 */
package com.evvorio.android.smooz_app.view_presenter.panel

import android.app.Activity
import android.view.View

class FullscreenPresenter(private val activity: Activity){
    fun hideSystemUi() {
        val decorView: View = activity.window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    fun showSystemUi() {
        val decorView: View = activity.window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}
