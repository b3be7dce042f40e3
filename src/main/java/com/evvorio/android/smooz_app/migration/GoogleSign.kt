/*
 * Wraps one GoogleSignInClient, built when this object is constructed, for the activity passed in.
 * signIn starts the sign-in screen under the given request code, and the activity's
 * onActivityResult must hand the returned Intent to handleSignInResult.
 */
package com.evvorio.android.smooz_app.migration

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException

/**
 * Google Sign-In for one activity: starts the sign-in screen, reads its ID token back, revokes access on sign-out.
 */
class GoogleSign(private val activity: Activity) {
    private val client = GoogleSignIn.getClient(activity,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())

    fun signIn(requestCode: Int) {
        activity.startActivityForResult(client.signInIntent, requestCode)
    }

    /** The ID token of the signed-in account, or null when the sign-in failed or was cancelled. */
    fun handleSignInResult(data: Intent?): String? {
        return try {
            // getResult throws ApiException for a failed or cancelled sign-in, and that exception
            // becomes null here.
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)?.idToken
        } catch (e: ApiException) {
            null
        }
    }

    fun revokeAccess() {
        client.revokeAccess()
    }
}
