/*
 * Starts Twitter sign-in on the activity when the second login button is clicked.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import android.view.View

internal class SecondLoginClickListener(private val activity: SignInActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.showTwitterSignIn()
    }

}
