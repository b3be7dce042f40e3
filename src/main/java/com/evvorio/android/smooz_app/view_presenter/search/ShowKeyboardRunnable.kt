/*
 * Shows the soft keyboard for the owner's search field, doing nothing while searchText is null.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import com.evvorio.android.smooz_app.extensions.showKeyboard

internal class ShowKeyboardRunnable(private val owner: SearchViewChildFragment) : Runnable {

    override fun run() {
        val et = owner.searchText
        if (et != null) {
            et.showKeyboard(owner.activity)
        }
    }
}
