/*
 * Builds the data saving screen: a switch turns data saving on or off, and only while it is on a
 * section shows the original and saved data sizes, an only-on-mobile checkbox and a progress
 * preference. onCreate binds the preferences, reads stored state from AppPreferences, formats the
 * sizes and shows or hides the section. The switch listener and onPreferenceChange then write user
 * changes back to AppPreferences. Listeners are attached before every field they touch is
 * assigned, which works because they are called on user clicks after onCreate returns.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceCategory
import android.preference.PreferenceFragment
import android.preference.SwitchPreference

import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.customclasses.DataSavedPreference
import com.evvorio.android.smooz_app.view_presenter.tabparent.updateDataSavingCoroutine
import kotlinx.coroutines.runBlocking

class DataSavingFragment : PreferenceFragment(), Preference.OnPreferenceChangeListener {

    //data saving
    private lateinit var saveDataSwitch: SwitchPreference
    private lateinit var dataConsumptionSection: Preference
    private lateinit var onlyOnMobilePref: CheckBoxPreference
    private lateinit var dataProgress: DataSavedPreference
    /**
     * Raw stored sizes; onCreate divides them by 1024 into KB, MB or GB.
     */
    private var originalDataSize = 0f
    private var dataSaved = 0f
    private lateinit var dataFullSection: PreferenceCategory

    /**
     * Local copies of the stored flags; onlyOnMobile is toggled from this copy rather than from
     * the passed value, so onCreate must load it from AppPreferences.
     */
    private var dataSavingEnabled = false
    private var onlyOnMobile = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preference_data_saving)
        bindPreferences()
        setSaveDataListener(saveDataSwitch)
        onlyOnMobilePref.onPreferenceChangeListener = this

        //data consumption section
        dataConsumptionSection = findPreference("pref_data_consumption_section")
        dataFullSection = findPreference("data_saving_full_category") as PreferenceCategory
        dataProgress = (findPreference("pref_data_saved_progress") as DataSavedPreference)

        dataSavingEnabled = AppPreferences.isDataSavingEnabled
        // Setting isChecked from code does not call the change listener, so no write or analytics
        // event happens here.
        saveDataSwitch.isChecked = dataSavingEnabled

        // Blocks onCreate until updateDataSavingCoroutine returns, so it completes before the
        // stored sizes are read below.
        runBlocking { updateDataSavingCoroutine(null) }
        originalDataSize = AppPreferences.originalDataSize
        dataSaved = AppPreferences.dataUsed
        // For example, original 3145728 and used 1048576 give 2097152 saved.
        dataSaved = originalDataSize - dataSaved
        originalDataSize /= 1024f
        dataSaved /= 1024f
        // The unit is chosen from originalDataSize alone and dataSaved is scaled the same way.
        // Continuing the example, 3145728/1024 = 3072 > 1024, so both are divided again to 3 and
        // 2, which is not > 1024, giving "3.00 MB" and "2.00 MB". String.format uses the default
        // locale, so the decimal separator follows it.
        if (originalDataSize > 1024f) {
            originalDataSize /= 1024f
            dataSaved /= 1024f
            if (originalDataSize > 1024f) {
                originalDataSize /= 1024f
                dataSaved /= 1024f
                dataConsumptionSection.title = String.format("%.2f", originalDataSize) + " GB"
                dataConsumptionSection.summary = String.format("%.2f", dataSaved) + " GB"
            } else {
                dataConsumptionSection.title = String.format("%.2f", originalDataSize) + " MB"
                dataConsumptionSection.summary = String.format("%.2f", dataSaved) + " MB"
            }
        } else {
            dataConsumptionSection.title = String.format("%.2f", originalDataSize) + " KB"
            dataConsumptionSection.summary = String.format("%.2f", dataSaved) + " KB"
        }

        onlyOnMobile = AppPreferences.isOnlyOnMobile
        // Done here as well as in the switch listener so the screen matches the stored flag when
        // it opens.
        if (dataSavingEnabled) {
            dataFullSection.addPreference(dataConsumptionSection)
            dataFullSection.addPreference(onlyOnMobilePref)
            dataFullSection.addPreference(dataProgress)
        } else {
            dataFullSection.removePreference(dataConsumptionSection)
            dataFullSection.removePreference(onlyOnMobilePref)
            dataFullSection.removePreference(dataProgress)
        }
    }

    override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
        when (preference) {
            is CheckBoxPreference -> {
                // onlyOnMobilePref is the only checkbox given this listener.
                onlyOnMobile = !onlyOnMobile
                AppPreferences.isOnlyOnMobile = onlyOnMobile
                onlyOnMobilePref.isChecked = onlyOnMobile
            }
            is ListPreference -> {
                val stringValue = value.toString()
                // findIndexOfValue returns -1 for an unknown value, which leaves the summary
                // unchanged.
                val index = preference.findIndexOfValue(stringValue)
                if (index >= 0) {
                    preference.summary = preference.entries[index]
                }
            }
        }
        // True lets the preference persist the new value.
        return true
    }

    private fun bindPreferences() {
        saveDataSwitch = findPreference("pref_data_saving_enabled") as SwitchPreference
        onlyOnMobilePref = findPreference("pref_data_saving_only_on_mobile") as CheckBoxPreference
    }

    private fun setSaveDataListener(preference: SwitchPreference) {
        preference.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                dataSavingEnabled = newValue as Boolean
                AppPreferences.isDataSavingEnabled = dataSavingEnabled
                // The removed preferences stay referenced in fields, so adding them back restores
                // them.
                if (dataSavingEnabled) {
                    dataFullSection.addPreference(dataConsumptionSection)
                    dataFullSection.addPreference(onlyOnMobilePref)
                    dataFullSection.addPreference(dataProgress)
                    AnalyticsEvent.DATA_SAVING_ENABLED.track()
                } else {
                    dataFullSection.removePreference(dataConsumptionSection)
                    dataFullSection.removePreference(onlyOnMobilePref)
                    dataFullSection.removePreference(dataProgress)
                    AnalyticsEvent.DATA_SAVING_DISABLED.track()
                }
                true
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
