/*
 * Click handler for the cancel button that only dismisses the dialog it was built with.
 */
package com.evvorio.android.smooz_app.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final AddToHomeScreenDialog dialog;

    DismissClickListener(AddToHomeScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }

}
