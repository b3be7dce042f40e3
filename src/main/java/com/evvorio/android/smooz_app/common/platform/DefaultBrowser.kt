/*
 * Looks up the package of the app that opens a bare http link by default, using the shared
 * application context.
 */
package com.evvorio.android.smooz_app.common.platform

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.evvorio.android.smooz_app.core.AppContextHolder

fun getDefaultBrowserPackage(): String {
  val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
  val resolveInfo = AppContextHolder.context.packageManager
      .resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)
  // Empty when no activity resolves.
  return resolveInfo?.activityInfo?.packageName ?: ""
}
