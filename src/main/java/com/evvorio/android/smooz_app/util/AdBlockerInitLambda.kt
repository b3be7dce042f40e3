/*
 * Suspends the caller while the host blocklist loads on the IO dispatcher, keeping file work off
 * the calling thread.
 */
package com.evvorio.android.smooz_app.util

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initAdBlocker(context: Context) {
    withContext(Dispatchers.IO) {
        HostBlocklist.instance.loadHostsSafely(context)
    }
}
