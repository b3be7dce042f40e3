/*
 * A closed set of navigation destinations, where each subclass carries its own arguments, so a
 * when over Navigator can be exhaustive without an else.
 */
package com.evvorio.android.smooz_app.navigation

sealed class Navigator {
    object Inquiry : Navigator()
    data class Search(val keyword: String?, val route: LaunchSurface) : Navigator()
    data class Web(val url: String) : Navigator()
    data class Settings2(val section: SettingSection) : Navigator()
    data class Faq(val questionPublishId: String?) : Navigator()

    enum class SettingSection {
        Top, Gesture
    }
}
