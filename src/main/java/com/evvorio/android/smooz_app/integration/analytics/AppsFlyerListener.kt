/*
 * Conversion listener that initAppsFlyer passes to AppsFlyer; each callback body is empty, so
 * conversion and attribution data are not used.
 */
package com.evvorio.android.smooz_app.integration.analytics

import com.appsflyer.AppsFlyerConversionListener

class AppsFlyerListener internal constructor() : AppsFlyerConversionListener {
    override fun onInstallConversionFailure(s: String) {
    }

    override fun onAppOpenAttribution(map: MutableMap<String, String>) {
    }

    override fun onAttributionFailure(s: String) {
    }

    override fun onInstallConversionDataLoaded(map: MutableMap<String, String>) {
    }
}
