/*
 * Navigates the activity's presenter to a Search navigator's route when that presenter is
 * non-null; a non-Search source then makes the cast throw.
 */
package com.evvorio.android.smooz_app.view_presenter

import com.evvorio.android.smooz_app.navigation.Navigator

internal class PresenterNotifyTask constructor(
    private val source: Navigator,
    private val activity: BrowserActivity) : Runnable {

    override fun run() {
        BrowserActivity.getPresenter(activity)?.let {
            (source as Navigator.Search).let { searchRoute ->
                it.navigateTo(searchRoute.route)
            }
        }
    }
}
