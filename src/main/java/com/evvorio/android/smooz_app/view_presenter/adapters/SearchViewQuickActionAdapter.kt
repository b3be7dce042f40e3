/*
 * Lists quick-access items from a live Realm result and adds one plus slot after them. Every row,
 * the plus slot included, uses the same layout and holder, and each holder receives the fragment.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.free.R
import io.realm.RealmResults

/**
 * adapter for the quick action in the search view
 */
class SearchViewQuickActionAdapter(
    private var quickActionItems: RealmResults<CurrentlySetQuickAccess>,
    private var fragment: Fragment
) :
    RecyclerView.Adapter<QuickAccessHolder>() {

    /**
     * {@inheritDoc}
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickAccessHolder {

        // There is one view type, so the plus slot reuses a holder built for items, and only the
        // bind decides what it shows.
        return QuickAccessHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.search_view_quick_action_list_item,
                parent,
                false
            ),
            fragment
        )
    }

    /**
     * {@inheritDoc}
     */
    override fun onBindViewHolder(holder: QuickAccessHolder, position: Int) {

        // The slot just past the last tag is the plus button. For example, 3 tags give 4 rows, and
        // position 3 shows the plus button.
        if (position == quickActionItems.size) holder.showPlusButton()
        else holder.bind(quickActionItems[position])
    }

    /**
     * {@inheritDoc}
     */
    override fun getItemCount(): Int {
        // There is always at least one row, so an empty collection still shows the plus button.
        return quickActionItems.size + 1 // add the "<+>" button
    }

    /**
     * Shows a drag that the presenter has already stored.
     */
    fun moveItem(fromPos: Int, toPos: Int) {
        // The adapter keeps no order of its own; later binds read each position straight from
        // quickActionItems.
        notifyItemMoved(fromPos, toPos)
    }
}
