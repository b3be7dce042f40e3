/*
 * Sets up several analytics and crash SDKs (Firebase Analytics, Repro, Crashlytics with Fabric
 * Answers, AppsFlyer) and sends them data from persisted preferences. initialize must run first:
 * it records the install time or bumps the launch counter, creates the shared firebaseAnalytics
 * instance, pushes the same user attributes to Firebase and Repro, then starts Crashlytics and
 * AppsFlyer. After that, trackEvent sends each event to the services its AnalyticsEvent lists,
 * converting the property map into whatever each SDK takes. trackGameLoaded and trackGranblueUser
 * update stored flags and counters and copy them into user profiles.
 */
package com.evvorio.android.smooz_app.integration.analytics

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.common.platform.getDefaultBrowserPackage
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.extensions.toInt
import com.evvorio.android.smooz_app.prefs.AnalyticsPreferences
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.migration.AppVersionManager
import com.evvorio.android.smooz_app.util.AndroidVersion
import com.evvorio.android.smooz_app.util.LocaleUtils
import com.evvorio.android.smooz_app.util.MyFirebaseService
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.firebase.analytics.FirebaseAnalytics
import io.fabric.sdk.android.Fabric
import io.repro.android.Repro
import java.util.Date

object AnalyticsTracker {
    /**
     * lateinit, so calling logUserProperties, trackGameLoaded, setUserId or trackEvent before
     * initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    // Only the first call per process updates the user count
    private var userCountPending = true

    /**
     * Runs from initialize on every launch except the one that first records installedAt.
     */
    private fun incrementLaunchCount() {
        AnalyticsPreferences.launchTimes += 1
    }

    private fun setGamerFlag() {
        // Sends the stored flag so crash reports carry it from startup; trackGameLoaded later
        // forces it to true.
        Crashlytics.setBool("gamer", AnalyticsPreferences.isPageLoadedGame)
    }

    /**
     * Firebase user properties take strings, so every value is interpolated: the three version
     * parts separately, installed_at as the Date text of the stored epoch millis. Needs
     * firebaseAnalytics already assigned.
     */
    private fun logUserProperties() {
        val storedVersion = AppVersionManager.getStoredVersion()
        val appVersion = AppVersionManager.getAppVersion()
        firebaseAnalytics.setUserProperty("first_version_major", "${storedVersion.first}")
        firebaseAnalytics.setUserProperty("first_version_minor", "${storedVersion.second}")
        firebaseAnalytics.setUserProperty("first_version_extra", "${storedVersion.third}")
        firebaseAnalytics.setUserProperty("current_version_major", "${appVersion.first}")
        firebaseAnalytics.setUserProperty("current_version_miner", "${appVersion.second}")
        firebaseAnalytics.setUserProperty("current_version_extra", "${appVersion.third}")
        firebaseAnalytics.setUserProperty("installed_at", "${Date(AnalyticsPreferences.installedAt)}")
        firebaseAnalytics.setUserProperty("os_major_version", "${AndroidVersion.getOsMajorVersion()}")
        firebaseAnalytics.setUserProperty("os_version", "${AndroidVersion.currentVersionCode}")
        firebaseAnalytics.setUserProperty("default_browser", getDefaultBrowserPackage())
        firebaseAnalytics.setUserProperty("language", LocaleUtils.getDisplayLanguage())
        firebaseAnalytics.setUserProperty("launch_times", "${AnalyticsPreferences.launchTimes}")
        firebaseAnalytics.setUserProperty("widget_enabled", AnalyticsPreferences.isWidgetEnabled.toInt().toString())
        firebaseAnalytics.setUserProperty("preference", PreferenceSnapshot.current().value)
    }

    /**
     * Sends the same attributes as logUserProperties, but typed (int, date, string) for Repro,
     * plus set_as_default.
     */
    private fun logReproUserProfile() {
        val storedVersion = AppVersionManager.getStoredVersion()
        val appVersion = AppVersionManager.getAppVersion()
        Repro.setIntUserProfile("first_version_major", storedVersion.first)
        Repro.setIntUserProfile("first_version_minor", storedVersion.second)
        Repro.setIntUserProfile("first_version_extra", storedVersion.third)
        Repro.setIntUserProfile("current_version_major", appVersion.first)
        Repro.setIntUserProfile("current_version_miner", appVersion.second)
        Repro.setIntUserProfile("current_version_extra", appVersion.third)
        Repro.setDateUserProfile("installed_at", Date(AnalyticsPreferences.installedAt))
        Repro.setIntUserProfile("os_major_version", AndroidVersion.getOsMajorVersion())
        Repro.setIntUserProfile("os_version", AndroidVersion.currentVersionCode)
        getDefaultBrowserPackage().let {
            Repro.setStringUserProfile("default_browser", it)
            // 1 only when the default browser package equals this app's package name, otherwise 0.
            Repro.setIntUserProfile("set_as_default", if (TextUtils.equals(it, AppContextHolder.context.packageName)) 1 else 0)
        }
        Repro.setStringUserProfile("language", LocaleUtils.getDisplayLanguage())
        Repro.setIntUserProfile("widget_enabled", AnalyticsPreferences.isWidgetEnabled.toInt())
        Repro.setIntUserProfile("launch_times", AnalyticsPreferences.launchTimes)
        Repro.setStringUserProfile("preference", PreferenceSnapshot.current().value)
    }

    /**
     * Order matters: the launch counter is updated before logUserProperties so launch_times counts
     * this launch, and firebaseAnalytics is assigned before anything uses it. Example: on a first
     * launch installedAt is 0, so it becomes now and launchTimes becomes 1; on a later launch with
     * launchTimes 2 it becomes 3.
     */
    fun initialize(app: Application) {
        val context = AppContextHolder.context
        // An installedAt of 0 is read as "not yet recorded".
        if (AnalyticsPreferences.installedAt == 0L) {
            AnalyticsPreferences.installedAt = Date().time
            AnalyticsPreferences.launchTimes = 1
        } else {
            incrementLaunchCount()
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(context).apply {
            setAnalyticsCollectionEnabled(true)
        }
        logUserProperties()

        // Repro must be set up before the push, callback and profile calls below use it.
        Repro.setup(app, "YOUR_REPRO_SDK_TOKEN")

        Repro.enablePushNotification()

        // Registration ids that MyFirebaseService receives are passed on to Repro through
        // RegistrationIdSetter.
        MyFirebaseService.registerRegistrationIdCallback(RegistrationIdSetter::register)

        logReproUserProfile()
        // Crashlytics is started before setGamerFlag calls Crashlytics.setBool.
        Fabric.with(context, Crashlytics())
        setGamerFlag()

        initAppsFlyer(app)
    }

    /**
     * Tracks the event and stores the flag first, then reads the preference snapshot so Repro and
     * Firebase get the value taken after the flag is stored.
     */
    fun trackGameLoaded() {
        AnalyticsEvent.PAGE_LOADED_GAME.track()
        AnalyticsPreferences.markPageLoadedGame()
        val snapshot = PreferenceSnapshot.current()
        Repro.setStringUserProfile("preference", snapshot.value)
        firebaseAnalytics.setUserProperty("preference", snapshot.value)
        Crashlytics.setBool("gamer", true)
    }

    /**
     * The listener is registered in init before tracking starts.
     */
    private fun initAppsFlyer(application: Application) {
        AppsFlyerLib.getInstance().also {
            it.init("YOUR_APPSFLYER_DEV_KEY", AppsFlyerListener(), application)
            it.startTracking(application)
        }
    }

    /**
     * The same id is sent as a string to Crashlytics, Repro and Firebase.
     */
    fun setUserId(userId: Int) {
        Logger.instance.ignore("Set UserId: $userId")
        Crashlytics.setUserIdentifier(userId.toString())
        Repro.setUserID(userId.toString())
        firebaseAnalytics.setUserId(userId.toString())
    }

    /**
     * Sends nothing when analytics is turned off in AppPreferences. Otherwise each listed service
     * is checked on its own, so an event may reach none, some or all three.
     */
    fun trackEvent(event: AnalyticsEvent, properties: Map<String, Any>?) {
        if (!AppPreferences.analyticsEnabled) {
            return
        }
        val name = event.eventName
        event.services.also { services ->
            if (services.contains(AnalyticsService.REPRO)) {
                Repro.track(name, properties)
            }
            if (services.contains(AnalyticsService.FIREBASE)) {
                firebaseAnalytics.logEvent(name, properties.toBundle())
            }
            if (services.contains(AnalyticsService.FABRIC)) {
                Answers.getInstance().logCustom(name.toCustomEvent(properties))
            }
        }
    }

    /**
     * Only String and Int values are copied, so any other type is left out; a null or empty map
     * gives an empty Bundle.
     */
    private fun Map<String, Any>?.toBundle() = Bundle().also { bundle ->
        this?.takeIf { it.isNotEmpty() }?.forEach {
            val key = it.key
            when(it.value) {
                is String -> bundle.putString(key, it.value as String)
                is Int -> bundle.putInt(key, it.value as Int)
            }
        }
    }

    /**
     * Same filter as toBundle: only String and Int values become Answers custom attributes.
     */
    private fun String.toCustomEvent(properties: Map<String, Any>?) = CustomEvent(this).also { customEvent ->
        properties?.takeIf { it.isNotEmpty() }?.forEach {
            when(it.value) {
                is String -> customEvent.putCustomAttribute(it.key, it.value as String)
                is Int -> customEvent.putCustomAttribute(it.key, it.value as Int)
            }
        }
    }

    /**
     * Runs at most once per process because userCountPending is cleared at the end. Example: a
     * stored count of 0 becomes 1, is saved, sent to Repro and fires the event; in the next
     * process 1 becomes 2 and only the profile is updated.
     */
    fun trackGranblueUser() {
        if (!userCountPending) {
            return
        }
        // inc() gives the new value, which is written back before use.
        val count = AnalyticsPreferences.pageLoadedGranblueFantasy.inc().also {
            AnalyticsPreferences.pageLoadedGranblueFantasy = it
        }
        Repro.setIntUserProfile(
            "grablu_user",
            count
        )
        if (count == 1) {
            AnalyticsEvent.PAGE_LOADED_GRANBLUE_FANTASY.track()
        }
        userCountPending = false
    }
}
