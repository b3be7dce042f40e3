/*
 * Opens help for a Faq route's question publish id on the activity when run; any other Navigator
 * type makes the cast throw.
 */
package com.evvorio.android.smooz_app.view_presenter

import com.evvorio.android.smooz_app.navigation.Navigator

internal class BrowserAttachTask constructor(
    private val source: Navigator,
    private val activity: BrowserActivity) : Runnable {

    override fun run() {
        (source as Navigator.Faq).let {
            BrowserActivity.openHelpshiftFor(activity, it.getQuestionPublishId())
        }
    }

}
