package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.prefs.AppPreferences
import java.util.Calendar

class DataUsageTracker {

    private fun resetMonthlyUsage() {
        AppPreferences.originalDataSize = 0.0f
        AppPreferences.dataUsed = 0.0f
    }

    val isDataLimitEnabled:Boolean
        get()= AppPreferences.isDataSavingEnabled

    val isDataWarningEnabled:Boolean
        get() = AppPreferences.isOnlyOnMobile

    /**
     * Calendar.MONTH is 0-based; e.g. stored 11 and now 0 resets the counters before the new month
     * is saved.
     */
    fun checkMonthChange(){
        val thisMonth = Calendar.getInstance().get(Calendar.MONTH)
        if (AppPreferences.lastDataUpdateMonth != thisMonth) resetMonthlyUsage()
        AppPreferences.lastDataUpdateMonth = thisMonth
    }


    /**
     * Adds originalDataSize to the original total and finalDataSize (the size used) to the data
     * used; checkMonthChange zeroes them when the month changes.
     */
    fun recordDataSize(dataSize: DataSize){
        val lifetimeDataSavings = AppPreferences.originalDataSize
        AppPreferences.originalDataSize = lifetimeDataSavings + dataSize.originalDataSize

        val dataUsed = AppPreferences.dataUsed
        AppPreferences.dataUsed = dataUsed + dataSize.finalDataSize
    }
}
