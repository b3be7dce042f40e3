/*
 * Signs up with the Twitter token and its secret, then tells the activity held by the launching
 * callback whether it worked.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.migration.SmoozSign

internal class TwitterSignInSuspend(private val outer: TwitterSignInCallback,
                                   private val token: String, private val tokenSecret: String) {
    suspend operator fun invoke() {
        // Unlike the Google and Facebook paths, this passes the token secret as a third argument.
        val result = SmoozSign.signUp(LoginProvider.Twitter, token, tokenSecret)
        if (result) {
            outer.activity.onSignInSucceeded()
        } else {
            outer.activity.onSignInFailed()
        }
    }

}
