/*
 * Takes the Twitter token and secret handed to this callback and either fails at once or starts
 * the server sign-up in the activity's coroutine scope.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import kotlinx.coroutines.launch

internal class TwitterSignInCallback(val activity: SignInActivity) : (String?, String?) -> Unit {

    override fun invoke(token: String?, tokenSecret: String?) {
        onTwitterTokenReceived(token, tokenSecret)
    }

    fun onTwitterTokenReceived(token: String?, tokenSecret: String?) {
        // Both values are needed, so if either is null the flow fails and no sign-up call is made.
        if (token == null || tokenSecret == null) {
            activity.onSignInFailed()
        } else {
            activity.launch { TwitterSignInSuspend(this@TwitterSignInCallback, token, tokenSecret).invoke() }
        }
    }

}
