/*
 * Yes-button handler for the coarse-location rationale dialog built by PermissionUtil. Pressing it
 * asks the system for ACCESS_COARSE_LOCATION on behalf of the stored activity.
 */
package com.evvorio.android.smooz_app.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

final class CoarseLocationListener implements DialogInterface.OnClickListener {

    final Activity activity;

    CoarseLocationListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Request code 2 equals the code PermissionUtil uses for its direct coarse request, so both
     * paths report under the same code.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // continue with asking for a permission
        ActivityCompat.requestPermissions(
                activity,
                new String[] {
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                2);
    }

}
