/*
 * Builds a new GoogleSign for the sign-in activity on every invocation, as a plain no-argument
 * function.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import com.evvorio.android.smooz_app.migration.GoogleSign

internal class AuthHelperFactory(private val activity: SignInActivity) : () -> GoogleSign {
    override fun invoke() = GoogleSign(activity)
}
