/*
 * A preference row that opens the system default apps settings when clicked on API 24 and later.
 * On older versions, or when that screen cannot be opened, it shows a single help FAQ instead. The
 * FAQ is shown only when the preference's context is an Activity.
 */
package com.evvorio.android.smooz_app.util.customclasses;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.Preference;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.evvorio.android.smooz_app.util.TabResources;
import com.crashlytics.android.Crashlytics;
import com.helpshift.support.Support;

@TargetApi(Build.VERSION_CODES.N)
public class DefaultBrowserPreference extends Preference {

    public DefaultBrowserPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DefaultBrowserPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshSummary() {
    }

    private void openDefaultAppsSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
            // The new-task flag is needed because the context is not necessarily an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the settings screen is logged to Crashlytics, and the FAQ is
            // used as the fallback.
            Crashlytics.logException(e);
            e.printStackTrace();
            openLegacyBrowserSettings(context);
        }
    }

    private void openLegacyBrowserSettings(Context context) {
        if (context instanceof Activity) {
            Support.showSingleFAQ((Activity) context, TabResources.version);
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // refreshSummary runs on every bind and has an empty body.
        refreshSummary();
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openDefaultAppsSettings(context);
        } else {
            openLegacyBrowserSettings(context);
        }
    }
}
