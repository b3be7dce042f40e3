package com.evvorio.android.smooz_app

import android.app.Application
import com.evvorio.android.smooz_app.core.AppContextHolder

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = this
    }
}
