/*
 * Fetches user info through a new AdminDashboard on each suspending run.
 */
package com.evvorio.android.smooz_app.view_presenter

import com.evvorio.android.smooz_app.migration.AdminDashboard

internal class OnCreateCoroutine {

    suspend fun run() {
        AdminDashboard().fetchUserInfo()
    }
}
