/*
 * Static helpers for screens: adding fragments, checking URLs and extracting hosts, resource
 * lookups, dialog sizing, stream reading, a snackbar and an empty-state placeholder. They keep no
 * state and work only on their arguments and the system services these give. Several absorb
 * failures by returning null or logging instead of throwing.
 */
package com.evvorio.android.smooz_app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvorio.android.smooz_app.common.platform.Logger;
import com.evvorio.android.smooz_app.free.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import web.common.android.url.HostUtils;

public class UiUtil {

    public static void replaceFragment(androidx.fragment.app.FragmentManager fragmentManager, androidx.fragment.app.Fragment fragment, int container) {
        // Null arguments fail at once with NullPointerException, before any transaction begins.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add is used rather than replace, so any fragment already in the container remains and
        // the new one is placed on top.
        transaction.add(container, fragment);
        transaction.commit();
    }

    public static boolean isGoogleSearch(String url) {

        if (url == null) return false;

        // Plain substring tests, so any URL that contains both words anywhere, even only in its
        // query, counts as a search.
        return url.contains("google") && url.contains("search");
    }

    public static boolean isBaiduSearch(String url) {

        if (url == null) return false;

        return url.contains("baidu");

    }

    public static String getHost(String url) {

        if (url == null) return null;

        try {
            // getAuthority keeps any user info and port, and normalizeHost receives them as they
            // are. A malformed URL or a missing protocol gives null instead of throwing.
            return HostUtils.normalizeHost(new URL(url).getAuthority());
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getDrawable(Resources resources, int drawableId) {
        return resources.getDrawable(drawableId, null);
    }

    public static void setDialogWidth(Context context, Dialog dialog) {
        int maxWidth = getDimensionPixelSize2(context, R.dimen.dialog_max_size);
        int horizontalPadding = getDimensionPixelSize2(context, R.dimen.dialog_padding);
        int screenWidth = getScreenWidth(context);

        int dialogWidth;

        int limitedWidth = screenWidth - (horizontalPadding * 2);
        // The smaller of the maximum size and the screen width minus padding on both sides wins,
        // e.g. max 600, padding 24 and screen 480 give min(600, 432) = 432 px.
        dialogWidth = (maxWidth <= limitedWidth) ? maxWidth : limitedWidth;

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static int getScreenWidth(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize reports the app's usable display area, which can be smaller than the physical
        // screen.
        display.getSize(size);

        return size.x;
    }

    public static int getDimensionPixelSize2(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    public static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = is.read(buffer)) != -1) {
                bo.write(buffer, 0, read);
            }

            // The input is closed only when copying succeeds. After an IOException, the bytes read
            // so far are still returned, decoded with the platform default charset.
            bo.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bo.toString();
    }

    public static int getColor(Resources resources, int colorId) {
        return resources.getColor(colorId, null);
    }

    public static int toPixels(int dp, Resources r) {
        // Unlike DensityUtil.dpToPx, the cast truncates with no rounding offset: 3dp at density
        // 1.5 gives 4.5, then 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static void showSnackbar(Activity activity, int messageResource) {
        try {
            View root = activity.findViewById(android.R.id.content);

            if (root == null) {
                Logger.INSTANCE.debug(
                        new NullPointerException("Unable to find android.R.id.content").getMessage());
            } else {
                Snackbar.make(root, messageResource, Snackbar.LENGTH_SHORT).show();
            }
        } catch(Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * The last three arguments are resource ids, and -1 for subHeader means there is none. color
     * acts as a switch, and any non-zero value hides the placeholder again at the end.
     */
    public static void showEmptyState(View rootView, Resources resources, int color, int image, int header, int subHeader) {
        ConstraintLayout placeholder = (ConstraintLayout) rootView.findViewById(R.id.emptyScreenLayout);

        ImageView placeholderImage = (ImageView) placeholder.findViewById(R.id.kawaii_image);
        placeholderImage.setImageResource(image);

        placeholder.setVisibility(View.VISIBLE);

        // Get the header text view, set the text.
        TextView headerView = (TextView) placeholder.findViewById(R.id.header_text);
        headerView.setText(header);
        TextView subHeaderView = (TextView) placeholder.findViewById(R.id.sub_header_text);
        if (subHeader != -1) {
            subHeaderView.setText(resources.getString(subHeader));
        }

        // Color 0 with no subheader hides the subheader view, and color 0 with a subheader makes
        // only the header visible. Any other color hides the whole placeholder, undoing the
        // earlier VISIBLE.
        if (color == 0) {
            if (subHeader == -1) {
                subHeaderView.setVisibility(View.GONE);
            } else {
                headerView.setVisibility(View.VISIBLE);
            }
        } else {
            placeholder.setVisibility(View.GONE);
        }
    }

}
