/*
 * Click listener that hands a view click to the reader activity's back handling, so the close
 * button acts like the system Back button.
 */
package com.evvorio.android.smooz_app.view_presenter.walkthrough;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
        final WebViewReaderActivity activity;

        BackClickListener(WebViewReaderActivity activity){
                this.activity = activity;
        }
        @Override
        public void onClick(View v)
        {
                activity.onBackPressed();
        }
}
