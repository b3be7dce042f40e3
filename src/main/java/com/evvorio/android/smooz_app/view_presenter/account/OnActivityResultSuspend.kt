/*
 * Reads a token from the activity-result Intent through the activity's googleSign, failing at once
 * if none comes back, otherwise starting the Google sign-up.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnActivityResultSuspend(val activity: SignInActivity, val data: Intent) {

    suspend operator fun invoke(cs: CoroutineScope) {
        val token = activity.googleSign.handleSignInResult(data)
        if (token == null) {
            activity.onSignInFailed()
        } else {
            // Sign-up runs as a new coroutine in the given scope, so invoke returns without
            // waiting for it to finish.
            cs.launch { SignInWithGoogleSuspend(this@OnActivityResultSuspend, token).invoke() }
        }
    }
}
