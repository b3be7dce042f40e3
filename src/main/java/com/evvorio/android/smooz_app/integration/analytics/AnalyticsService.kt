/*
 * Names the analytics backends and the preset arrays that AnalyticsEvent constants pick their
 * targets from.
 */
package com.evvorio.android.smooz_app.integration.analytics

enum class AnalyticsService {
	FIREBASE,
	FABRIC,
	REPRO,
	APPS_FYLER;

	companion object {
		val default = arrayOf(REPRO, FABRIC)
		val allWithOutAppsFlyer = arrayOf(REPRO, FABRIC, FIREBASE)
		private val all = arrayOf(REPRO, FABRIC, FIREBASE, APPS_FYLER)
	}
}
