package com.evvorio.android.smooz_app.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.l;

import com.evvorio.android.smooz_app.free.R;

import web.common.android.shortcut.ShortcutIcons;

public class AddToHomeScreenDialog extends b.k.a.d_2 {

    /**
     * The three values are stored as arguments under the keys "url", "title" and
     * "blocking_enabled". n() reads them back by the same keys, so both places must change
     * together.
     */
    public static AddToHomeScreenDialog newInstance(String url, String title, boolean blockingEnabled) {
        final AddToHomeScreenDialog dialog = new AddToHomeScreenDialog();
        final Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("blocking_enabled", blockingEnabled);
        dialog.m(args);
        return dialog;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        Dialog dialog = Ua();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Asks for the soft keyboard to be shown with the dialog so the title field can be
                // typed into at once. Both the dialog and its window may be null, and each is
                // checked.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    }

    @Override
    public l n(Bundle savedInstanceState) {

        final String url = O().getString("url");
        final String title = O().getString("title");
        final boolean blockingEnabled = O().getBoolean("blocking_enabled");

        final l.a_2 builder = new l.a_2(J());

        builder.a(true);
        builder.b(J().getString(R.string.add_to_home_screen));

        final View view = View.inflate(J(), R.layout.add_to_homescreen, null);

        builder.b(view);

        // The preview icon is built from the normalized URL, while the shortcut itself receives
        // the URL as passed in.
        final Bitmap icon = ShortcutIcons.getIcon(Q(), ShortcutIcons.normalizeUrl(url));

        ((ImageView) view.findViewById(R.id.homescreen_icon)).setImageBitmap(icon);

        ImageView blockIcon = (ImageView) view.findViewById(R.id.homescreen_dialog_block_icon);

        final Button cancelButton = (Button) view.findViewById(R.id.addtohomescreen_dialog_cancel);
        final Button addButton = (Button) view.findViewById(R.id.addtohomescreen_dialog_add);

        cancelButton.setText(b(android.R.string.cancel));
        addButton.setText(b(R.string.add_to_home_screen));

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.homescreen_dialog_warning_layout);

        // The warning row is visible only when blocking is off.
        if (blockingEnabled) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }

        final EditText titleView = (EditText) view.findViewById(R.id.edit_title);
        // A null or empty title leaves the field blank. Otherwise the cursor is placed after the
        // last character.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setSelection(title.length());
        }

        cancelButton.setOnClickListener(new DismissClickListener(this));
        addButton.setOnClickListener(new AddClickListener(this, url, titleView, blockingEnabled));
        return builder.a();
    }

}
