/*
 * The summary is recomputed each time the row is bound, so it follows the stored sizes without a
 * listener.
 */
package com.evvorio.android.smooz_app.util.customclasses;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.evvorio.android.smooz_app.prefs.AppPreferences;

import java.util.Locale;

/**
 * The data-saving screen's "data saved" row (preference_data_saving): its summary is the share of
 * this month's original traffic that the compression proxy saved, e.g. 5 MB original and 2 MB
 * used give "60%".
 */
public class DataSavedPreference extends Preference {

    public DataSavedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        float original = AppPreferences.INSTANCE.getOriginalDataSize();
        float used = AppPreferences.INSTANCE.getDataUsed();
        // With no original traffic the share is 0%. When used exceeds original the share is
        // negative: 4 original and 5 used give -25%.
        int percent = original > 0f ? Math.round((original - used) * 100f / original) : 0;
        // Locale.US keeps the digits ASCII on any device locale.
        setSummary(String.format(Locale.US, "%d%%", percent));
        super.onBindView(view);
    }
}
