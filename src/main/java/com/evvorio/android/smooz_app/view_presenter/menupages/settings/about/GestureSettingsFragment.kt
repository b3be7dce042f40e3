/*
 * Shows the gesture settings screen from an XML preference resource. Four list preferences each
 * pick an action for one gesture key, a switch turns gestures on or off, and a slider sets
 * sensitivity. onCreate inflates the resource and looks up each preference by key. It then
 * attaches listeners and adds or removes the action lists and the slider according to the stored
 * gesture flag. Choosing the open-URL action in a list also opens a dialog for a URL under that
 * list's key. The slider value is copied into AppPreferences on create and on destroy.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about

import android.os.Bundle
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceCategory
import android.preference.PreferenceFragment
import android.preference.PreferenceManager
import android.preference.SwitchPreference
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.dialog.InputUrlDialog
import com.evvorio.android.smooz_app.free.R
import net.jayschwa.android.preference.SliderPreference

class GestureSettingsFragment : PreferenceFragment(), Preference.OnPreferenceChangeListener {

    /**
     * Held so that hide and show can remove and re-add the same preference objects. They are
     * lateinit, so initPreferences must run before any other member reads them.
     */
    private lateinit var gestureSwitch: SwitchPreference
    private lateinit var action0: ListPreference
    private lateinit var action1: ListPreference
    private lateinit var action2: ListPreference
    private lateinit var action3: ListPreference
    private lateinit var gestureHolder: PreferenceCategory
    private lateinit var gestureSettingsHolder: PreferenceCategory
    private lateinit var sensitivityPreference: SliderPreference

    fun isGesturesEnabled(): Boolean = AppPreferences.isGesturesEnabled

    /**
     * Each found preference is cast to the type the XML is expected to declare. A missing key or a
     * different type throws here, during onCreate.
     */
    private fun initPreferences() {
        gestureSwitch = findPreference("pref_gestures_enabled") as SwitchPreference
        action0 = findPreference("pref_gesture_down_right") as ListPreference
        action1 = findPreference("pref_gesture_down_left") as ListPreference
        action2 = findPreference("pref_gesture_up_right") as ListPreference
        action3 = findPreference("pref_gesture_up_left") as ListPreference
        gestureHolder = findPreference("pref_gestures_category") as PreferenceCategory
        gestureSettingsHolder =
                findPreference("pref_gestures_settings_category") as PreferenceCategory
        sensitivityPreference = findPreference("pref_gesture_slider") as SliderPreference
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The resource must be added before initPreferences, because findPreference only searches
        // the hierarchy inflated here.
        addPreferencesFromResource(R.xml.preference_gestures)
        initPreferences()
        bindPreference(action0)
        bindPreference(action1)
        bindPreference(action2)
        bindPreference(action3)
        // The switch gets its own listener rather than this fragment. onPreferenceChange below
        // therefore only receives changes from the four action lists.
        bindGestureSwitch(gestureSwitch)
        // The switch state comes from AppPreferences, and the visible options follow that same
        // flag.
        gestureSwitch.isChecked = isGesturesEnabled()
        if (isGesturesEnabled()) {
            showGestureOptions()
        } else {
            hideGestureOptions()
        }
        // Copies the slider's value at creation. A change made on screen reaches AppPreferences
        // only when onDestroy copies it again.
        AppPreferences.gestureSensitivity = sensitivityPreference.value
    }

    override fun onDestroy() {
        super.onDestroy()
        AppPreferences.gestureSensitivity = sensitivityPreference.value
    }

    /**
     * Returns true in every case, so the framework always accepts the new value. For list
     * preferences the summary becomes the display entry that matches the value. A value not among
     * the entries gives index -1 and leaves the summary as it was.
     */
    override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
        val stringValue = value.toString()
        if (preference is ListPreference) {
            // For example, choosing the open-URL action on pref_gesture_up_left opens the dialog
            // with the key pref_gesture_up_left_param.
            if (stringValue == resources.getString(R.string.list_action_open_url)) {
                showInputUrlDialog(preference.key + "_param")
            }
            val listPreference = preference
            val index = listPreference.findIndexOfValue(stringValue)
            if (index >= 0) {
                preference.setSummary(listPreference.entries[index])
            }
        }
        return true
    }

    private fun bindGestureSwitch(preference: SwitchPreference) {
        preference.onPreferenceChangeListener = SettingsSwitchChangeListener(this)
    }

    /**
     * Removes the four action lists and the slider from their categories and blanks both titles,
     * so the categories show nothing. The objects stay in the fields for showGestureOptions to add
     * back.
     */
    fun hideGestureOptions() {
        gestureHolder.removePreference(action0)
        gestureHolder.removePreference(action1)
        gestureHolder.removePreference(action2)
        gestureHolder.removePreference(action3)
        gestureHolder.title = ""
        gestureSettingsHolder.removePreference(sensitivityPreference)
        gestureSettingsHolder.title = ""
    }

    /**
     * Reverses hideGestureOptions by re-adding the same objects and restoring both category titles
     * from string resources.
     */
    fun showGestureOptions() {
        gestureHolder.addPreference(action0)
        gestureHolder.addPreference(action1)
        gestureHolder.addPreference(action2)
        gestureHolder.addPreference(action3)
        gestureSettingsHolder.addPreference(sensitivityPreference)
        gestureHolder.title = getString(R.string.gesture_function_title)
        gestureSettingsHolder.shouldDisableView = true
        gestureSettingsHolder.title = getString(R.string.advanced_settings)
    }

    /**
     * The summary is set from the raw stored string for the key, or is empty when nothing is
     * stored. This shows the stored value, not the display entry that onPreferenceChange writes
     * later.
     */
    private fun bindPreference(preference: Preference) {
        preference.onPreferenceChangeListener = this
        preference.summary = PreferenceManager.getDefaultSharedPreferences(preference.context)
                .getString(preference.key, "")
    }

    /**
     * The dialog is shown through this fragment's fragmentManager under a fixed tag.
     */
    private fun showInputUrlDialog(urlPrefKey: String) {
        val fm = fragmentManager
        val inputUrlDialog = InputUrlDialog.newInstance(urlPrefKey)

        inputUrlDialog.show(fm, "fragment_input_url")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
