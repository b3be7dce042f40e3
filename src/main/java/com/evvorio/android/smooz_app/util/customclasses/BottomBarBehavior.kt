/*
 * A positive range clamps translation between zero and height, so a positive dy pushes the bar
 * down.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.view.View

/**
 * Moves the bottom bar down with the page's nested scroll, by at most [height] px.
 */
class BottomBarBehavior(private val height: Int) : BarScrollBehavior() {
    override fun range(child: View) = height.toFloat()
}
