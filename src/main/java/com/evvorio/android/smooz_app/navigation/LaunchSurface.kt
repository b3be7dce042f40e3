/*
 * Two launch origins; Navigator.Search carries one of them as its route.
 */
package com.evvorio.android.smooz_app.navigation

enum class LaunchSurface {
    Default, Widget
}
