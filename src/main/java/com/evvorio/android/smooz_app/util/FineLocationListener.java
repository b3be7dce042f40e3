/*
 * Yes-button handler for the fine-location rationale dialog. Pressing it requests
 * ACCESS_FINE_LOCATION for the stored activity.
 */
package com.evvorio.android.smooz_app.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

final class FineLocationListener implements DialogInterface.OnClickListener {

    final Activity activity;

    FineLocationListener(Activity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Request code 3 matches PermissionUtil's direct fine-location request, so the activity's
        // permission-result callback sees one code for both paths.
        ActivityCompat.requestPermissions(
                activity,
                new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                3);
    }

}
