package com.evvorio.android.smooz_app.util

import android.content.Context
import kotlinx.coroutines.Y
import kotlinx.coroutines.withContext

internal suspend fun initAdBlocker(context: Context) {
    // The caller suspends until the host list has loaded on the given dispatcher.
    withContext(Y.b()) {
        HostBlocklist.instance.loadHostsSafely(context)
    }
}
