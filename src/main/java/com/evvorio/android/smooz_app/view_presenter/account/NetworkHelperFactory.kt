/*
 * Creates a new NetworkHelper tied to the sign-in activity each time this function is invoked.
 */
package com.evvorio.android.smooz_app.view_presenter.account

import com.evvorio.android.smooz_app.migration.NetworkHelper

internal class NetworkHelperFactory(private val activity: SignInActivity) : () -> NetworkHelper {
    override fun invoke(): NetworkHelper = NetworkHelper(activity)
}
