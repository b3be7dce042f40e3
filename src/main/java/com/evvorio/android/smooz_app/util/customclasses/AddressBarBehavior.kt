/*
 * Gives BarScrollBehavior a negative range from the height passed in, so the clamp runs from minus
 * height to zero.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.view.View

/**
 * Moves the address bar up with the page's nested scroll, by at most [height] px: up to the top
 * when the tab bar above stays, out of sight when it goes too.
 */
class AddressBarBehavior(private val height: Int) : BarScrollBehavior() {
    override fun range(child: View) = -height.toFloat()
}
