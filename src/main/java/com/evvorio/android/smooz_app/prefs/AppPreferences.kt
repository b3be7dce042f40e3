/*
 * Central accessor for the app's settings and saved state, backed by two lazily opened
 * SharedPreferences files: the app's own file and the platform default file. Most members read and
 * write the app file. Every setter commits synchronously through editMyPrefs. The three
 * scroll-hide settings read only the default file and convert the stored string into a
 * ScrollHideSetting. Members near the end are second names that forward to earlier properties, so
 * both names share one key. Getters fall back to a per-key default when the key is absent, and
 * these defaults decide behaviour on a fresh install.
 */
package com.evvorio.android.smooz_app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.migration.ScrollHideSetting

object AppPreferences {
    /**
     * The first access runs AppPreferencesProvider, which reads AppContextHolder.context, so that
     * context must be set before any member here is used.
     */
    private val mySharedPreferences: SharedPreferences by lazy(AppPreferencesProvider)
    /**
     * Read only by the scroll-hide getters. It is a different file from mySharedPreferences, so
     * nothing written through editMyPrefs appears in it.
     */
    private val defaultPreferences: SharedPreferences by lazy(DefaultPreferencesProvider)
    
    private inline fun editMyPrefs(crossinline block: SharedPreferences.Editor.() -> Unit) {
        // Passing commit = true blocks until the write reaches disk, so each setter does its disk
        // I/O on the calling thread.
        mySharedPreferences.apply { edit(commit = true) { block() } }
    }
    
    /**
     * Reads 0 when unset. clearOpenFrom removes the key, and pendingOpenFrom and
     * clearPendingOpenFrom forward to this pair.
     */
    var openFrom: Int
        get() = mySharedPreferences.getInt("Open From", 0)
        set(value) = editMyPrefs { putInt("Open From", value) }
    
    /**
     * Looks up a caller-chosen key in the app file and returns null when it is absent. These keys
     * share the keyspace with the fixed keys of this object.
     */
    fun getPreference(keyGestureFunctionParam: String): String? {
        return mySharedPreferences.getString(keyGestureFunctionParam, null)
    }
    
    fun setPreference(keyGestureFunctionParam: String, url: String) {
        editMyPrefs { putString(keyGestureFunctionParam, url) }
    }
    
    /**
     * Reads 0f until a value has been written.
     */
    var originalDataSize: Float
        get() = mySharedPreferences.getFloat("original_data_size", 0f)
        set(value) = editMyPrefs { putFloat("original_data_size", value) }

    /**
     * Reads the "prev clip" key, which setPrevClip writes.
     */
    fun getPrevClip(): String? = mySharedPreferences.getString("prev clip", null)
    
    fun setPrevClip(prevClip: String) = editMyPrefs { putString("prev clip", prevClip) }
    
    /**
     * Write-only here; this object has no getter for "enable_leak_canary".
     */
    fun setLeakCanaryEnabled(value: Boolean) {
        editMyPrefs { putBoolean("enable_leak_canary", value) }
    }
    
    /**
     * Reads 0f when unset. Adding to it is a separate read and commit, not an atomic update.
     */
    var dataUsed: Float
        get() = mySharedPreferences.getFloat("data_used", 0f)
        set(value) = editMyPrefs { putFloat("data_used", value) }
    
    /**
     * Null until setSearchEngine has stored a value.
     */
    val searchEngine: String? get() = mySharedPreferences.getString("pref_search_engine", null)
    
    fun setSearchEngine(searchEngine: String) = editMyPrefs {
        putString("pref_search_engine", searchEngine)
    }
    
    
    // Start: Preferences
    var isAdblockEnabled: Boolean
        get() = mySharedPreferences.getBoolean("adblock_enabled", false)
        set(value) = editMyPrefs { putBoolean("adblock_enabled", value) }
    
    
    /**
     * isImageBlockingEnabled forwards to this getter, so both read "images_enabled". It is false
     * by default.
     */
    var isImagesEnabled: Boolean
        get() = mySharedPreferences.getBoolean("images_enabled", false)
        set(value) = editMyPrefs { putBoolean("images_enabled", value) }
    
    var isGesturesEnabled: Boolean
        get() = mySharedPreferences.getBoolean("settings_gestures_enabled", false)
        set(value) = editMyPrefs { putBoolean("settings_gestures_enabled", value) }
    
    var isDataSavingEnabled: Boolean
        get() = mySharedPreferences.getBoolean("settings_data_saving_enabled", false)
        set(value) = editMyPrefs { putBoolean("settings_data_saving_enabled", value) }
    
    /**
     * Defaults to true, so this setting is on until the user turns it off.
     */
    var isOnlyOnMobile: Boolean
        get() = mySharedPreferences.getBoolean("only_on_mobile", true)
        set(value) = editMyPrefs { putBoolean("only_on_mobile", value) }
    
    /**
     * Defaults to true; analyticsEnabled forwards here.
     */
    var isAnalyticsEnabled: Boolean
        get() = mySharedPreferences.getBoolean("pref_analytics_enabled", true)
        set(value) = editMyPrefs { putBoolean("pref_analytics_enabled", value) }
    
    /**
     * Reads the default preferences file, not the app file, and converts the stored string on
     * every access with the application context.
     */
    val scrollHideAddressBar: ScrollHideSetting
        get() = ScrollHideSetting.fromValueString(
            AppContextHolder.context,
            defaultPreferences.getString("pref_scroll_hide_address_bar", ""),
        )
    
    /**
     * Same lookup as scrollHideAddressBar, but for the bottom bar key.
     */
    val scrollHideBottomBar: ScrollHideSetting
        get() = ScrollHideSetting.fromValueString(
            AppContextHolder.context,
            defaultPreferences.getString("pref_scroll_hide_bottom_bar", ""),
        )
    
    /**
     * Same lookup as scrollHideAddressBar, but for the tab bar key.
     */
    val scrollHideTabBar: ScrollHideSetting
        get() = ScrollHideSetting.fromValueString(
            AppContextHolder.context,
            defaultPreferences.getString("pref_scroll_hide_tab_bar", ""),
        )
    
    /**
     * Defaults to true.
     */
    var isSwipeToMoveTab: Boolean
        get() = mySharedPreferences.getBoolean("pref_swipe_to_move_tab", true)
        set(swipe) = editMyPrefs { putBoolean("pref_swipe_to_move_tab", swipe) }
    
    /**
     * Defaults to false, while isVibrateWhenLongClick defaults to true.
     */
    var isMoveTabWhenLongClick: Boolean
        get() = mySharedPreferences.getBoolean("pref_move_tab_when_long_click", false)
        set(swipe) = editMyPrefs { putBoolean("pref_move_tab_when_long_click", swipe) }
    
    var isVibrateWhenLongClick: Boolean
        get() = mySharedPreferences.getBoolean("pref_vibrate_when_long_click", true)
        set(swipe) = editMyPrefs { putBoolean("pref_vibrate_when_long_click", swipe) }
    
    /**
     * Defaults to true.
     */
    var isAppCloseDialog: Boolean
        get() = mySharedPreferences.getBoolean("pref_app_close_dialog", true)
        set(value) = editMyPrefs {
            putBoolean("pref_app_close_dialog", value)
        }
    
    /**
     * The key contains a space, as do "Open From", "Intent Url", "selected tab id" and "prev
     * clip". Reads elsewhere must use these exact strings.
     */
    var isPrivateMode: Boolean
        get() = mySharedPreferences.getBoolean("Private Mode", false)
        set(value) {
            editMyPrefs { putBoolean("Private Mode", value) }
        }
    
    var isClosePrivateTabs: Boolean
        get() = mySharedPreferences.getBoolean("pref_close_private_tabs", true)
        set(value) = editMyPrefs { putBoolean("pref_close_private_tabs", value) }
    
    /**
     * Reads true until something stores false, so a fresh install sees true.
     */
    var isFirstStart: Boolean
        get() = mySharedPreferences.getBoolean("is_first_start", true)
        set(value) {
            editMyPrefs { putBoolean("is_first_start", value) }
        }
    
    /**
     * Defaults to true until set.
     */
    var isFirstTimePrivateMode: Boolean
        get() = mySharedPreferences.getBoolean("first_time_private_mode", true)
        set(value) = editMyPrefs { putBoolean("first_time_private_mode", value) }
    
    /**
     * This object only reads and removes "secretKey"; it has no setter for it.
     */
    val secretKey: String? get() = mySharedPreferences.getString("secretKey", null)
    
    fun clearSecretKey() {
        editMyPrefs { remove("secretKey") }
    }
    
    /**
     * Null until setFirstVersion has stored a name.
     */
    fun getFirstVersion(): String? {
        return mySharedPreferences.getString("first_version", null)
    }
    
    fun setFirstVersion(firstVersionName: String) {
        editMyPrefs { putString("first_version", firstVersionName) }
    }
    
    /**
     * Null until setVersionName has stored a name.
     */
    fun getVersionName(): String? {
        return mySharedPreferences.getString("version_name", null)
    }
    
    fun setVersionName(versionName: String) {
        editMyPrefs { putString("version_name", versionName) }
    }
    
    /**
     * As with secretKey, this object only reads and removes the key; it never writes it.
     */
    val anonymousId: String? get() = mySharedPreferences.getString("Anonymous_ID", null)
    
    fun clearAnonymousId() {
        editMyPrefs { remove("Anonymous_ID") }
    }
    
    /**
     * Write-only here; no getter for "enable_test_sign_in" exists in this object.
     */
    fun setEnableTestSignIn(value: Boolean) = editMyPrefs { putBoolean("enable_test_sign_in", value) }
    
    /**
     * Written by setIntentUrl and removed by clearIntentUrl. pendingUrl and clearPendingUrl
     * forward to these members.
     */
    val intentUrl: String? get() = mySharedPreferences.getString("Intent Url", null)
    
    fun setIntentUrl(intentUrl: String) = editMyPrefs { putString("Intent Url", intentUrl) }
    
    fun clearIntentUrl() = editMyPrefs { remove("Intent Url") }
    
    fun clearOpenFrom() = editMyPrefs { remove("Open From") }
    
    /**
     * The property is nullable. Assigning null hands null to putString, which
     * SharedPreferences.Editor treats as removing the key.
     */
    var latestUpdateForClips: String?
        get() = mySharedPreferences.getString("latestUpdateForClips", null)
        set(updatedTime) = editMyPrefs { putString("latestUpdateForClips", updatedTime) }
    
    fun clearLatestUpdateForClips() = editMyPrefs { remove("latestUpdateForClips") }
    
    /**
     * The "selected tab id" key is shared with lastTabId.
     */
    val selectedTabId: String? get() = mySharedPreferences.getString("selected tab id", null)
    
    fun setSelectedTabId(selectedTabId: String) = editMyPrefs { putString("selected tab id", selectedTabId) }
    
    var isGestureTipShown: Boolean
        get() = mySharedPreferences.getBoolean("gesture_tip_shown", false)
        set(value) {
            editMyPrefs { putBoolean("gesture_tip_shown", value) }
        }
    
    /**
     * Reads 0.5f when unset.
     */
    var gestureSensitivity: Float
        get() = mySharedPreferences.getFloat("pref_gesture_sensitivity", 0.5f)
        set(value) = editMyPrefs { putFloat("pref_gesture_sensitivity", value) }
    
    var isTipsPinTab: Boolean
        get() = mySharedPreferences.getBoolean("tips_pin_tab", false)
        set(shown) {
            editMyPrefs { putBoolean("tips_pin_tab", shown) }
        }
    
    var isAutoShowKeyboard: Boolean
        get() = mySharedPreferences.getBoolean("pref_auto_show_keyboard", true)
        set(shown) {
            editMyPrefs { putBoolean("pref_auto_show_keyboard", shown) }
        }
    
    var isTipsSwipeUpToCloseTab: Boolean
        get() = mySharedPreferences.getBoolean("tips_swipe_up_to_close_tab", false)
        set(shownTipSwipeUpToCloseTab) {
            editMyPrefs { putBoolean("tips_swipe_up_to_close_tab", shownTipSwipeUpToCloseTab) }
        }
    
    /**
     * Reads 0 until a stage has been stored.
     */
    var currentStage: Int
        get() = mySharedPreferences.getInt("current_stage", 0)
        set(stage) = editMyPrefs { putInt("current_stage", stage) }
    
    var isEnableSkipGuide: Boolean
        get() = mySharedPreferences.getBoolean("is_enable_skip_guide", false)
        set(showSkipGuide) = editMyPrefs { putBoolean("is_enable_skip_guide", showSkipGuide) }
    
    /**
     * False until set, so a fresh install reads it as not yet done.
     */
    var isQuickAccessListParsed: Boolean
        get() = mySharedPreferences.getBoolean("pref_quick_access_list_parsed", false)
        set(parsed) {
            editMyPrefs { putBoolean("pref_quick_access_list_parsed", parsed) }
        }
    
    /**
     * Reads 0 when unset.
     */
    var lastDataUpdateMonth: Int
        get() = mySharedPreferences.getInt("last_data_update_month", 0)
        set(value) = editMyPrefs { putInt("last_data_update_month", value) }

    /**
     * Second name for the "selected tab id" key. Reads go through selectedTabId. Unlike
     * setSelectedTabId, this setter accepts null, and assigning null removes the key.
     */
    var lastTabId: String?
        get() = selectedTabId
        set(value) = editMyPrefs { putString("selected tab id", value) }

    /**
     * Same value as intentUrl; clearPendingUrl removes it.
     */
    val pendingUrl: String? get() = intentUrl

    fun clearPendingUrl() = clearIntentUrl()

    /**
     * Same value as openFrom, so it reads 0 once clearPendingOpenFrom has run.
     */
    val pendingOpenFrom: Int get() = openFrom

    fun clearPendingOpenFrom() = clearOpenFrom()

    /**
     * Forwards to isAnalyticsEnabled and shares its default of true.
     */
    val analyticsEnabled: Boolean get() = isAnalyticsEnabled

    /**
     * Forwards to isAdblockEnabled; the two names differ only in letter case.
     */
    val isAdBlockEnabled: Boolean get() = isAdblockEnabled

    /**
     * The "images_enabled" key is the block-images switch (UrlChangeHandler blocks images when it
     * is on).
     */
    fun isImageBlockingEnabled(): Boolean = isImagesEnabled

    /**
     * Null until set. Assigning null removes the key.
     */
    var deviceId: String?
        get() = mySharedPreferences.getString("deviceId", null)
        set(value) = editMyPrefs { putString("deviceId", value) }

    /**
     * Defaults to true, so data collection reads as on until it is set to false.
     */
    var isCollectingData: Boolean
        get() = mySharedPreferences.getBoolean("is_collecting_data", true)
        set(value) = editMyPrefs { putBoolean("is_collecting_data", value) }

    /**
     * False until set.
     */
    var searchCountConfirmShown: Boolean
        get() = mySharedPreferences.getBoolean("searchCountConfirmShown", false)
        set(value) = editMyPrefs { putBoolean("searchCountConfirmShown", value) }

    var currentPointConfirmShown: Boolean
        get() = mySharedPreferences.getBoolean("currentPointConfirmShown", false)
        set(value) = editMyPrefs { putBoolean("currentPointConfirmShown", value) }

    /**
     * False until set.
     */
    var openSearchFromWidget: Boolean
        get() = mySharedPreferences.getBoolean("open_search_from_widget", false)
        set(value) = editMyPrefs { putBoolean("open_search_from_widget", value) }

    /**
     * Defaults to true.
     */
    var switchToNewTab: Boolean
        get() = mySharedPreferences.getBoolean("pref_switch_to_new_tab", true)
        set(value) = editMyPrefs { putBoolean("pref_switch_to_new_tab", value) }

    var swipeUpToCloseEnabled: Boolean
        get() = mySharedPreferences.getBoolean("pref_swipe_up_to_close", true)
        set(value) = editMyPrefs { putBoolean("pref_swipe_up_to_close", value) }

    /**
     * Write-only here; no getter for "show_walk_through" exists in this object.
     */
    fun setShowWalkThrough(show: Boolean) = editMyPrefs { putBoolean("show_walk_through", show) }
}
