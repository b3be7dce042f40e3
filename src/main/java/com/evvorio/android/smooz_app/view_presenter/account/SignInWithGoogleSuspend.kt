/*
 * Signs up with the Google token and reports success or failure to the activity reached through
 * the result handler that launched this.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.migration.SmoozSign

internal class SignInWithGoogleSuspend(private val outer: OnActivityResultSuspend, private val token: String) {

    suspend operator fun invoke() {
        val result = SmoozSign.signUp(LoginProvider.Google, token)
        // Only a true result counts as success; false goes to onSignInFailed.
        if (result) {
            outer.activity.onSignInSucceeded()
        } else {
            outer.activity.onSignInFailed()
        }
    }
}
