/*
 * Callback that calls the bottom bar's updateBookmarkButton with false.
 */
package com.evvorio.android.smooz_app.util.customclasses

internal class HideBarsFunction(private val owner: BottomBar) : () -> Unit {
    override fun invoke() {
        owner.updateBookmarkButton(false)
    }
}
