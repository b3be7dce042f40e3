/*
 * Routes a tap on the comments page's back button through CommentViewer.onBackPressed, so it
 * finishes exactly as the system back key does.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.comments;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CommentViewer viewer;

    BackClickListener(CommentViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        viewer.onBackPressed();
    }
}
