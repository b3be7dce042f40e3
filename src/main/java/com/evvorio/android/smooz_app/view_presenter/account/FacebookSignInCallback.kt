/*
 * Takes the Facebook token handed to this callback and either reports failure to the activity at
 * once or starts the server sign-up in the activity's coroutine scope.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import kotlinx.coroutines.launch

internal class FacebookSignInCallback(val activity: SignInActivity) : (String?) -> Unit {

    override fun invoke(token: String?) {
        onFacebookTokenReceived(token)
    }

    fun onFacebookTokenReceived(token: String?) {
        // A null token ends the flow as a failure, with no sign-up call made.
        if (token == null) {
            activity.onSignInFailed()
        } else {
            activity.launch { FacebookSignInSuspend(this@FacebookSignInCallback, token).invoke() }
        }
    }
}
