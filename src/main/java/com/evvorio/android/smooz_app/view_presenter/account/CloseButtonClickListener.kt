/*
 * Closes the sign-in screen by finishing its activity whenever the close button is clicked.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import android.view.View

internal class CloseButtonClickListener(private val activity: SignInActivity) : View.OnClickListener{

    override fun onClick(v: View?) {
        activity.finish()
    }
}
