/*
 * Prepares process-wide services once at app start, in an order later steps depend on. The context
 * is stored first because code such as ServerUrls reads it from AppContextHolder, and Realm.init
 * must run before its default configuration is set.
 */
package com.evvorio.android.smooz_app

import android.app.Application
import com.evvorio.android.smooz_app.bookmark.DownloadRepository
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsTracker
import com.evvorio.android.smooz_app.migration.RealmSchemaMigration
import com.evvorio.android.smooz_app.migration.SmoozNotificationChannel
import com.evvorio.android.smooz_app.util.initAdBlocker
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.DownloaderWrapper
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
        Realm.init(this)
        // Version 16 with RealmSchemaMigration means an older stored schema is migrated when the
        // default Realm is first opened.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().schemaVersion(16).migration(RealmSchemaMigration()).build())
        DownloaderWrapper.initialize(DownloadRepository())
        AnalyticsTracker.initialize(this)
        SmoozNotificationChannel.createNotificationChannels()
        GlobalScope.launch { initAdBlocker(this@BaseApplication) }
    }
}
