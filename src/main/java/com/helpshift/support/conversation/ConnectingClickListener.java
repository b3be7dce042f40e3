/*
 * Click handler that puts a status row into a loading look and then notifies the picker view's
 * listener through onConnectingClicked. The status text, action text, icon and progress bar are
 * given to the constructor and used again on every click.
 */
package com.helpshift.support.conversation;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import support.core.ResourceIds;

class ConnectingClickListener implements View.OnClickListener {

    final PickerView layout;
    final TextView statusText;
    final Resources resources;
    final TextView actionText;
    final ImageView iconView;
    final ProgressBar progressBar;

    ConnectingClickListener(final PickerView layout,
                                    final TextView statusText,
                                    final Resources resources,
                                    final TextView actionText,
                                    final ImageView iconView,
                                    final ProgressBar progressBar) {
        this.layout = layout;
        this.statusText = statusText;
        this.resources = resources;
        this.actionText = actionText;
        this.iconView = iconView;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(final View view) {
        // The action text and icon are hidden and the spinner is shown before the listener is
        // called, so the loading state is visible at once. Nothing in this class switches the
        // views back.
        statusText.setText(resources.getString(ResourceIds.hs__connecting));
        actionText.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        layout.listener.onConnectingClicked();
    }
}
