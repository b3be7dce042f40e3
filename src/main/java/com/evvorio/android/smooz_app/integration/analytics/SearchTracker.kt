/*
 * Builds a route and method map from enum names and sends it with SEARCHED or FIRST_SEARCHED. The
 * two methods differ only in the event they send.
 */
package com.evvorio.android.smooz_app.integration.analytics

import com.evvorio.android.smooz_app.navigation.LaunchSurface
import com.evvorio.android.smooz_app.navigation.SearchSource

class SearchTracker {
	companion object {
		fun trackSearched(searchRoute: LaunchSurface, method: SearchSource) {
			// A HashMap<String, String> fits track's Map<String, Any>? because Kotlin's Map is
			// covariant in its values.
			val map = HashMap<String,String>()
			map["route"] = searchRoute.name
			map["method"] = method.name
			AnalyticsEvent.SEARCHED.track(map)
		}

		fun trackFirstSearched(searchRoute: LaunchSurface, method: SearchSource) {
			val map = HashMap<String,String>()
			map["route"] = searchRoute.name
			map["method"] = method.name
			AnalyticsEvent.FIRST_SEARCHED.track(map)
		}
	}
}
