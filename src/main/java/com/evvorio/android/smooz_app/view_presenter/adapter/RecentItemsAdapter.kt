/*
 * Shows at most five entries of an untyped Realm result set, binding each QuickAccess or
 * BrowsingHistory entry through one holder type that is built with the activity.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.QuickAccess
import com.evvorio.android.smooz_app.view_presenter.adapters.QuickAccessItemHolder
import io.realm.RealmResults

class RecentItemsAdapter constructor(
    private val mActivity: Activity,
    private val layoutResId: Int,
    private val items: RealmResults<*>?

) : RecyclerView.Adapter<QuickAccessItemHolder>() {

    override fun onBindViewHolder(holder: QuickAccessItemHolder, position: Int) {
        // With a null set, get is skipped and item is null, which matches neither branch.
        val item = items?.get(position)

        // Only QuickAccess and BrowsingHistory are bound. Any other type leaves the holder as it
        // was.
        when (item) {
            is QuickAccess -> {
                holder.bindItem(item)
            }
            is BrowsingHistory -> {
                holder.bindItem(item)
            }
        }
    }

    /**
     * A null set gives 0 rows and larger sets are cut to five: 8 entries show as 5, while 3 stay
     * 3.
     */
    override fun getItemCount(): Int = items?.size.let {
        when {
            (it == null) -> 0
            (it > 5) -> 5
            else -> it
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickAccessItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutResId, parent, false)
        return QuickAccessItemHolder(view, mActivity)
    }
}
