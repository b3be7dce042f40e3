/*
 * When SmoozSign reports a signed-in user, revokes Google access and calls signOut. In either case
 * it then refreshes the fragment's account views and shows a toast with the outcome.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings

import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.dialog.ToastHelper
import com.evvorio.android.smooz_app.migration.GoogleSign
import com.evvorio.android.smooz_app.migration.SmoozSign
import com.evvorio.android.smooz_app.migration.signOut

class SignOutCoroutine(private val owner: SettingsActivity.BrowserSettingsPreferenceFragment) {
    suspend fun run() {
        // When nobody is signed in, the account views are still refreshed and a failure toast is
        // shown.
        if (!SmoozSign.isSignedIn()) {
            owner.switchAccount()
            ToastHelper(owner.activity).show(owner.getString(R.string.failure_sign_out))
            return
        }
        GoogleSign(owner.activity)
                .revokeAccess()
        signOut()
        // Runs after signOut so the refreshed views show the signed-out state.
        owner.switchAccount()
        ToastHelper(owner.activity).show(owner.getString(R.string.success_sign_out))
    }
}
