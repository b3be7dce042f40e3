/*
 * Reads the active network and, whenever there is none, shows a toast as a side effect. Callers
 * only need to skip their work on false, and no active network at all counts as not connected.
 */
package com.evvorio.android.smooz_app.migration

import android.app.Activity
import com.evvorio.android.smooz_app.common.platform.getActiveNetworkInfo
import com.evvorio.android.smooz_app.dialog.ToastHelper
import com.evvorio.android.smooz_app.free.R

/**
 * Checks the connection before a sign-in and tells the user when there is none.
 */
class NetworkHelper(private val activity: Activity) {
    fun isConnected(): Boolean {
        val connected = getActiveNetworkInfo()?.isConnected == true
        if (!connected) {
            ToastHelper(activity).show(activity.getString(R.string.reason_please_connect_to_the_internet))
        }
        return connected
    }
}
