/*
 * Reads connectivity and airplane-mode state through the shared application context, querying the
 * system on every call without caching.
 */
package com.evvorio.android.smooz_app.common.platform

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings
import com.evvorio.android.smooz_app.core.AppContextHolder

fun getActiveNetworkInfo(): NetworkInfo? {
  val conManager = AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
  return conManager?.activeNetworkInfo
}

fun isAirplaneModeOn(): Boolean {
  // A missing setting defaults to 0, which reads as off.
  return Settings.Global.getInt(
    AppContextHolder.context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0
  ) != 0
}

fun isWifiConnected(): Boolean {
  val conManager = AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
  val activeNetworkInfo = conManager?.activeNetworkInfo
  // False when there is no service or no active network, since null never equals TYPE_WIFI.
  return activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
}
