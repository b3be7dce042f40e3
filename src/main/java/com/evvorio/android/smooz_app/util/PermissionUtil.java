/*
 * Checks three runtime permissions and starts a request when one is missing. Each method returns
 * true only when the permission is already granted; otherwise it returns false at once. The user's
 * answer arrives later in the activity's permission-result callback under request code 1 for
 * storage, 2 for coarse location or 3 for fine location. For the location permissions, when the
 * system says a rationale should be shown, a dialog explains why, and its yes button makes the
 * request through CoarseLocationListener or FineLocationListener.
 */
package com.evvorio.android.smooz_app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evvorio.android.smooz_app.free.R;

public class PermissionUtil {

    public static boolean checkCoarseLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // If the user has denied before, a rationale dialog is shown instead, and the request
            // happens only if they press yes. Cancelling the dialog makes no request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);
                builder.setTitle(activity.getString(R.string.permissionTitle));
                builder.setMessage(activity.getString(R.string.geoLocationPermissionMessage));
                builder.setPositiveButton(android.R.string.yes, new CoarseLocationListener(activity));
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[] {
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        },
                        2);
            }

            // False means not yet granted. The answer, if any, comes later through the
            // permission-result callback.
            return false;
        }

        return true;
    }

    public static boolean checkStoragePermission(Activity activity) {
        // Storage has no rationale step, so the request under code 1 is sent directly.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    1);
            return false;
        }

        return true;
    }

    public static boolean checkFineLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);
                builder.setTitle(activity.getString(R.string.permissionTitle));
                builder.setMessage(activity.getString(R.string.geoLocationPermissionMessage));
                builder.setPositiveButton(android.R.string.yes, new FineLocationListener(activity));
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[] {
                                Manifest.permission.ACCESS_FINE_LOCATION
                        },
                        3);
            }

            return false;
        }

        return true;
    }

}
