/*
 * Collects account, app, tab, history and settings values into two in-memory maps and mirrors each
 * one to Crashlytics as a custom key. setGeneralProperties reads the current account and, only
 * when one exists, pushes the general values through MetaData.set. setActiveWebViewProperties
 * updates the private-tab flag on its own. MetaData.set is the single write path: it stores each
 * value in the full user map, copies the user ID, device ID and data-collection entries into the
 * minimum map, and forwards scalar values to Crashlytics. Both maps live in this singleton and are
 * read through the getters.
 */
package com.evvorio.android.smooz_app.migration

import android.os.Build
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.cache.dao.realm.TabManager
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.extensions.areNotificationEnabled
import com.evvorio.android.smooz_app.extensions.versionCode
import com.evvorio.android.smooz_app.extensions.versionName
import com.evvorio.android.smooz_app.prefs.AnalyticsPreferences
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.crashlytics.android.Crashlytics
import io.realm.Realm
import java.lang.reflect.Type

object MetaDataGenerator {
    /**
     * Every MetaData key written so far, mapped to its value; setting the same entry again
     * overwrites the earlier value.
     */
    private val userData = mutableMapOf<String, Any>()
    /**
     * Subset that only ever holds the user ID, device ID and data-collection entries, with their
     * values exactly as passed to set.
     */
    private val minimumData = mutableMapOf<String, Any>()

    // Callers read the maps through these.
    fun getUserData(): Map<String, Any> = userData
    /**
     * Like getUserData, this returns the backing mutable map typed as read-only, not a copy, so
     * values set later are visible through a map already handed out.
     */
    fun getMinimumData(): Map<String, Any> = minimumData

    /**
     * Needs an open Realm for the history count. When AccountCacheRepository returns no account,
     * the whole block is skipped and nothing is written.
     */
    suspend fun setGeneralProperties(realm: Realm) {
        val context = AppContextHolder.context
        val account = AccountCacheRepository.getAccount()

        account?.let {
            Logger.instance.info("Adding ID- Helpshift：${it.id}")
            MetaData.UserId.set(it.id)
            MetaData.VersionName.set(context.versionName())
            MetaData.VersionCode.set(context.versionCode())
            MetaData.PushNotification.set(context.areNotificationEnabled())

            val tabManager = TabManager()

            // Pinned tabs are requested twice: once for this count and again for the URL list
            // below.
            MetaData.PinedCount.set(tabManager.requestPinnedTabs().size)
            MetaData.TabCount.set(tabManager.requestAllOpenedAndPinnedTabs().size)
            // Takes the first ten pinned tabs before dropping null URLs, so the list can hold
            // fewer than ten entries; set later joins it with commas.
            MetaData.PinedUrlTop10.set(
                tabManager.requestPinnedTabs().take(10).map { t -> t.url }.filterNotNull()
                    .toTypedArray()
            )

            MetaData.NumberOfBookmarks.set(BookmarkSyncRepository(ClipClient()).getAllClips().size)
            MetaData.NumberOfBrowsingHistory.set(BrowsingHistoryRepository(realm).requestAllHistory().size)

            MetaData.GrabluUser.set(AnalyticsPreferences.pageLoadedGranblueFantasy)

            MetaData.AdBlock.set(AppPreferences.isAdblockEnabled)
            MetaData.DataSaveMode.set(AppPreferences.isDataSavingEnabled)
            MetaData.DeviceId.set("")
            MetaData.ShowTabbar.set(AppPreferences.scrollHideTabBar.valueString(context))
            MetaData.ShowAddressBar.set(AppPreferences.scrollHideAddressBar.valueString(context))
            MetaData.ShowToolbar.set(AppPreferences.scrollHideBottomBar.valueString(context))
            MetaData.ShowKeyboardAutomatically.set(AppPreferences.isAutoShowKeyboard)
            MetaData.MoveTabsBySwipe.set(AppPreferences.isSwipeToMoveTab)
            MetaData.AlwaysMoveToNewTab.set(AppPreferences.isMoveTabWhenLongClick)
            MetaData.VibrateWhenLongClick.set(AppPreferences.isVibrateWhenLongClick)
            MetaData.EnableCloseAllPrivateTabs.set(AppPreferences.isClosePrivateTabs)
            MetaData.CollectData.set(AppPreferences.isAnalyticsEnabled)
            // A null search engine is stored as an empty string because set takes a non-null Any.
            MetaData.SearchEngine.set(AppPreferences.searchEngine ?: "")
            MetaData.UserAgent.set(UserAgentGenerator.buildUserAgent(false))
            MetaData.OS.set("Android")
            MetaData.OSVersion.set(Build.VERSION.RELEASE)
        }
    }

    /**
     * Has no account check, so the private-tab flag is written even when setGeneralProperties
     * wrote nothing.
     */
    fun setActiveWebViewProperties(isPrivate: Boolean) {
        MetaData.PrivateTabActive.set(isPrivate)
    }

    /**
     * Each entry pairs its map and Crashlytics key with the Java type of its value. set only
     * consults that type to detect the string-array entry.
     */
    enum class MetaData(private val key: String, private val clazz: Type) {
        UserId("user_id", Int::class.java),
        PremiumUser("premium_user", Boolean::class.java),
        VersionName("version_name", String::class.java),
        VersionCode("version_code", Int::class.java),
        From("from", String::class.java),
        PushNotification("push_notification", Boolean::class.java),
        TabCount("tab_count", Int::class.java),
        PinedCount("pined_count", Int::class.java),
        PinedUrlTop10("pined_urls_top10", Array<String>::class.java),
        PrivateMode("private_mode", Boolean::class.java),
        PrivateTabActive("private_tab_active", Boolean::class.java),
        GrabluUser("grablu_user", Int::class.java),
        AdBlock("ad_block", Boolean::class.java),
        NumberOfBookmarks("number_of_bookmarks", Int::class.java),
        NumberOfBrowsingHistory("number_of_browsing_history", Int::class.java),
        EnableContinueInInactiveTabs("enable_continue_in_inactive_tabs", Boolean::class.java),
        DataSaveMode("data_save_mode", Boolean::class.java),
        HowToPremium("how_to_premium", Boolean::class.java),
        UserAgent("user_agent", String::class.java),
        DeviceId("device_id", String::class.java),
        ShowTabbar("show_tabbar", String::class.java),
        ShowAddressBar("show_addressbar", String::class.java),
        ShowToolbar("show_toolbar", String::class.java),
        AlwaysMoveToNewTab("always_move_to_new_tab", Boolean::class.java),
        ShowKeyboardAutomatically("show_keyboard_automatically", Boolean::class.java),
        MoveTabsBySwipe("move_tabs_by_swipe", Boolean::class.java),
        VibrateWhenLongClick("vibrate_when_long_click", Boolean::class.java),
        EnableCloseAllPrivateTabs("enable_close_all_private_tabs", Boolean::class.java),
        CollectData("enable_collecting_data", Boolean::class.java),
        SearchEngine("search_engine", String::class.java),
        OS("os", String::class.java),
        OSVersion("os_version", String::class.java),
        LoadingPageCount("loading_page_count", Int::class.java),
        CurrentPageLoadProgress("current_page_load_progress", Int::class.java),
        CurrentPagePageFinishedCalled("current_page_page_finished_called", Boolean::class.java),
        CurrentWebViewRendered("current_web_view_rendered", Boolean::class.java)
        ;

        fun set(value: Any) {
            // Array values are flattened before storing; for example, arrayOf("a.com", "b.com")
            // becomes "a.com,b.com" in the user map.
            if (clazz == Array<String>::class.java) {
                userData[key] = (value as Array<String>).joinToString(",")
            } else {
                userData[key] = value
            }

            // The minimum map receives the raw value, not the joined string. None of its three
            // keys is the array entry, so the two maps hold the same values for these keys.
            if (listOf(
                    UserId.key,
                    DeviceId.key,
                    CollectData.key
                ).contains(key)
            ) {
                minimumData[key] = value
            }

            // Only these scalar types are forwarded. Any other value, such as the pinned URL
            // array, reaches the maps but not Crashlytics.
            when (value) {
                is String -> Crashlytics.setString(key, value)
                is Int -> Crashlytics.setInt(key, value)
                is Boolean -> Crashlytics.setBool(key, value)
                is Double -> Crashlytics.setDouble(key, value)
                is Long -> Crashlytics.setLong(key, value)
                is Float -> Crashlytics.setFloat(key, value)
            }
        }
    }
}
