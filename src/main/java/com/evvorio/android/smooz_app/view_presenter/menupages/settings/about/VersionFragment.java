/*
 * Fills two summaries on a preference screen: the app's version name, read from the
 * PackageManager, and a description of the running Android release. getOsInfo scans the public
 * fields of Build.VERSION_CODES by reflection for those whose value equals the device's SDK_INT.
 * onCreate inflates the preference XML first and then sets both summaries.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.settings.about;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.evvorio.android.smooz_app.common.platform.Logger;
import com.evvorio.android.smooz_app.free.R;

import java.lang.reflect.Field;

public class VersionFragment extends PreferenceFragment{

    /**
     * Starts with the release string, then appends a Flavor name and SDK number for each matching
     * constant; if none matches, the text ends at the trailing comma and space.
     */
    private String getOsInfo() {
        StringBuilder buf = new StringBuilder();
        buf.append("Android Version: ").append(Build.VERSION.RELEASE).append(", ");

        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String fieldName = field.getName();
            // -1 stays when reading fails, so a field that can't be read as an int never matches
            // SDK_INT, which is always positive.
            int fieldValue = -1;
            try {
                // For a static field the instance argument is ignored, so any object works here.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (fieldValue == Build.VERSION.SDK_INT) {
                buf.append("Flavor: ").append(fieldName).append(", ");
                buf.append("SDK=").append(fieldValue);
            }
        }

        return buf.toString();
    }

    private String getAppVersion() {
        // Returned when the package lookup throws NameNotFoundException.
        String result = "1.0";
        try {
            Activity act = getActivity();
            String packageName = act.getPackageName();
            PackageInfo info = act.getPackageManager().getPackageInfo(packageName, 0);
            result = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.INSTANCE.debug("getVersion: error " + e);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference_version);
        // Both keys must exist in preference_version; summaries are set only after
        // addPreferencesFromResource has inflated them.
        findPreference("pref_version").setSummary(getAppVersion());
        findPreference("pref_operating_system").setSummary(getOsInfo());
    }
}
