/*
 * Turns off three window style flags on the given activity through a WindowStyler built from it,
 * then applies them together with commit.
 */
package com.evvorio.android.smooz_app.migration

import android.app.Activity
import com.evvorio.android.smooz_app.util.customclasses.window.WindowStyler

object ActivityUiHelper {

    fun styleWindow(activity: Activity) {
        val styler = WindowStyler.from(activity)
        styler.setPrimaryEnabled(false)
        styler.setSecondaryEnabled(false)
        styler.setTertiaryEnabled(false)
        styler.commit()
    }
}
