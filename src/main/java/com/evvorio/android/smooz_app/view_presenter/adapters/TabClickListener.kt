/*
 * Opens the holder's tab through the management activity on a row tap, and does nothing before a
 * tab is bound or when there is no activity.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View

internal class TabClickListener(
    private val holder: TabViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (holder.tab != null && holder.activity != null) {
            holder.activity.processIntent(holder.tab?.id)
        }
    }
}
