/*
 * Binds each ShoppingSite in the given list to a row and forwards taps to three callbacks, each
 * called with that row's site. The star's state is read from the view model at bind time, so a
 * toggle shows only after the row is bound again.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.ShoppingSite
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.viewmodel.ShoppingSiteViewModel

/**
 * One row per shopping site: favicon, title and point rate; tapping the row opens the site, the buttons show its details
 * and add it to or remove it from quick access.
 */
class ShoppingSiteAdapter(
        private val sites: List<ShoppingSite>,
        private val viewModel: ShoppingSiteViewModel,
        private val onItemClick: (ShoppingSite) -> Unit,
        private val onQuickAccessClick: (ShoppingSite) -> Unit,
        private val onDetailClick: (ShoppingSite) -> Unit
) : RecyclerView.Adapter<ShoppingSiteAdapter.ViewHolder>() {

    /**
     * Views are looked up once per holder and reused as rows recycle.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val favicon: ImageView = view.findViewById(R.id.shopping_site_favicon)
        val title: TextView = view.findViewById(R.id.shopping_site_title)
        val pointRate: TextView = view.findViewById(R.id.shopping_site_point_rate)
        val detail: ImageButton = view.findViewById(R.id.shopping_site_detail)
        val quickAccess: ImageButton = view.findViewById(R.id.shopping_site_quick_access)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_shopping_site, parent, false))

    override fun getItemCount() = sites.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val site = sites[position]
        holder.title.text = site.title
        // The rate is multiplied by 100 before it fills the string's format argument, so a rate of
        // 0.05 gives 5.
        holder.pointRate.text = holder.itemView.resources.getString(R.string.point_rate_detail, 100 * site.pointRate)
        // Glide is tied to the icon view, and loading into a recycled view replaces the request
        // left from its previous row.
        Glide.with(holder.favicon).load(site.faviconUrl).into(holder.favicon)
        holder.quickAccess.setImageResource(
                if (viewModel.isQuickAccess(site)) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        // Listeners are set on every bind, so a recycled row reports the site it now shows, not an
        // earlier one.
        holder.itemView.setOnClickListener { onItemClick(site) }
        holder.detail.setOnClickListener { onDetailClick(site) }
        holder.quickAccess.setOnClickListener { onQuickAccessClick(site) }
    }
}
