/*
 * The setters only record a wanted state. commit writes all three flags to the window in one pass,
 * adding the enabled ones and clearing the rest. Each instance starts with all three off, so
 * enabling one and committing clears the other two, even if they were set elsewhere.
 */
package com.evvorio.android.smooz_app.util.customclasses.window

import android.app.Activity
import android.view.WindowManager

/**
 * Window options of an activity, collected and applied together by commit: the translucent
 * status bar (primary), the translucent navigation bar (secondary) and full screen (tertiary).
 */
class WindowStyler private constructor(private val activity: Activity) {

    /**
     * A linked map keeps insertion order, so commit applies status, then navigation, then full
     * screen.
     */
    private val options = linkedMapOf(
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS to false,
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION to false,
        WindowManager.LayoutParams.FLAG_FULLSCREEN to false
    )

    fun setPrimaryEnabled(enabled: Boolean) {
        options[WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS] = enabled
    }

    fun setSecondaryEnabled(enabled: Boolean) {
        options[WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION] = enabled
    }

    fun setTertiaryEnabled(enabled: Boolean) {
        options[WindowManager.LayoutParams.FLAG_FULLSCREEN] = enabled
    }

    fun commit() {
        val window = activity.window
        options.forEach { (flag, enabled) ->
            if (enabled) window.addFlags(flag) else window.clearFlags(flag)
        }
    }

    companion object {
        fun from(activity: Activity): WindowStyler = WindowStyler(activity)
    }
}
