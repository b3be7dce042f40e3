/*
 * Dialog fragment that asks for a title before a page is added to the home screen. newInstance
 * packs the URL, the suggested title and the blocking flag into the fragment arguments.
 * onCreateDialog reads them back, inflates the layout, shows the page icon, prefills the title and
 * wires the cancel and add buttons to DismissClickListener and AddClickListener. onActivityCreated
 * then asks for the soft keyboard to open on the dialog window.
 */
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

import androidx.appcompat.app.AlertDialog;

import com.evvorio.android.smooz_app.free.R;

import web.common.android.shortcut.ShortcutIcons;

public class AddToHomeScreenDialog extends androidx.fragment.app.DialogFragment {

    /**
     * The three values are stored as arguments under the keys "url", "title" and
     * "blocking_enabled". onCreateDialog() reads them back by the same keys, so both places must change
     * together.
     */
    public static AddToHomeScreenDialog newInstance(String url, String title, boolean blockingEnabled) {
        final AddToHomeScreenDialog dialog = new AddToHomeScreenDialog();
        final Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putBoolean("blocking_enabled", blockingEnabled);
        // Arguments are kept by the fragment framework, so these values are restored if the system
        // recreates the dialog.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog() and getWindow() may return null, so the keyboard hint is set only when both
        // exist.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // SOFT_INPUT_STATE_VISIBLE opens the keyboard when the window gains focus, so the
                // title can be typed at once.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    }

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {

        // getArguments() is used without a null check, so the dialog must be created through
        // newInstance.
        final String url = getArguments().getString("url");
        final String title = getArguments().getString("title");
        final boolean blockingEnabled = getArguments().getBoolean("blocking_enabled");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setCancelable(true);
        builder.setTitle(getActivity().getString(R.string.add_to_home_screen));

        final View view = View.inflate(getActivity(), R.layout.add_to_homescreen, null);

        builder.setView(view);

        final Bitmap icon = ShortcutIcons.getIcon(getContext(), ShortcutIcons.normalizeUrl(url));

        ((ImageView) view.findViewById(R.id.homescreen_icon)).setImageBitmap(icon);

        ImageView blockIcon = (ImageView) view.findViewById(R.id.homescreen_dialog_block_icon);

        final Button cancelButton = (Button) view.findViewById(R.id.addtohomescreen_dialog_cancel);
        final Button addButton = (Button) view.findViewById(R.id.addtohomescreen_dialog_add);

        cancelButton.setText(getString(android.R.string.cancel));
        addButton.setText(getString(R.string.add_to_home_screen));

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.homescreen_dialog_warning_layout);

        // The warning row appears only when blocking is off for the shortcut.
        if (blockingEnabled) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }

        final EditText titleView = (EditText) view.findViewById(R.id.edit_title);
        // A null or empty title leaves the field as the layout defines it. Otherwise the cursor
        // goes after the last character, e.g. setSelection(5) for a five-letter title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setSelection(title.length());
        }

        // The buttons come from the inflated layout, not from the builder, so each listener must
        // dismiss the dialog itself.
        cancelButton.setOnClickListener(new DismissClickListener(this));
        addButton.setOnClickListener(new AddClickListener(this, url, titleView, blockingEnabled));
        return builder.create();
    }

}
