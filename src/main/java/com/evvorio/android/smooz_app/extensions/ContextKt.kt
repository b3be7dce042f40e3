/*
 * Extensions on Context check whether notifications are enabled, read this app's own version code
 * and name, and show short toasts from text or a string resource. Both version lookups query the
 * package manager for this context's package name on every call.
 */
package com.evvorio.android.smooz_app.extensions

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat

fun Context.areNotificationEnabled(): Boolean {
    return NotificationManagerCompat.from(this).areNotificationsEnabled()
}

fun Context.versionCode(): Int {
    return packageManager
        .getPackageInfo(packageName, 0)
        .versionCode
}

fun Context.versionName(): String {
    return packageManager.getPackageInfo(packageName, 0).versionName
}

fun Context.showToast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.showToast(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}
