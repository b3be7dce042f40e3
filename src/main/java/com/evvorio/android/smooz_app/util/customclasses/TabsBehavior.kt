/*
 * The height is read at each scroll, so before layout the zero range keeps the bar still.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.view.View

/**
 * Moves the tab bar up with the page's nested scroll, by at most its own height.
 */
class TabsBehavior : BarScrollBehavior() {
    override fun range(child: View) = -child.height.toFloat()
}
