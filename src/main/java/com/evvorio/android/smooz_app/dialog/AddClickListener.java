/*
 * Click handler for the add button of the home-screen dialog. It creates a shortcut from the
 * stored URL, the trimmed title text and the blocking flag, then dismisses the dialog.
 */
package com.evvorio.android.smooz_app.dialog;

import android.view.View;
import android.widget.EditText;

import web.common.android.shortcut.ShortcutHelper;
import web.common.android.shortcut.ShortcutIcons;

class AddClickListener implements View.OnClickListener {

    final AddToHomeScreenDialog dialog;
    final String url;
    final EditText titleView;
    final boolean blockingEnabled;

    AddClickListener(final AddToHomeScreenDialog dialog, final String url, final EditText titleView, final boolean blockingEnabled) {
        this.dialog = dialog;
        this.url = url;
        this.titleView = titleView;
        this.blockingEnabled = blockingEnabled;
    }

    @Override
    public void onClick(final View v) {
        // The title is read from the field when the button is pressed, so edits made after the
        // dialog opened are used, with surrounding spaces trimmed.
        ShortcutHelper.addShortcut(
                dialog.getContext(),
                ShortcutIcons.getIcon(dialog.getContext(), url),
                url,
                titleView.getText().toString().trim(),
                blockingEnabled);
        dialog.dismiss();
    }

}
