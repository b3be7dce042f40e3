/*
 * Shows the shopping sites from the view model in a list and lets the user pick one, toggle it as
 * a quick-access entry, or open a detail dialog. The list is fetched lazily the first time it is
 * read, which is when onCreate builds the adapter. The three handlers are inner function objects
 * handed to the adapter, so they reach the activity's view model and helpers directly. Picking a
 * site returns its URL to the caller with RESULT_OK and closes the activity. All messages go
 * through showToast, which keeps at most one toast on screen.
 */
package com.evvorio.android.smooz_app.view_presenter.smooz_point

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.ShoppingSite
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.viewmodel.ShoppingSiteViewModel
import com.evvorio.android.smooz_app.view_presenter.adapter.ShoppingSiteAdapter

import com.bumptech.glide.Glide

class ShoppingSiteListActivity : AppCompatActivity() {
    companion object

    private val viewModel: ShoppingSiteViewModel by viewModels()
    private val shoppingSites: List<ShoppingSite> by lazy( ShoppingSitesLoader())

    init {
        NoOpItemHandler
    }

    /**
     * Holds the last toast so showToast can cancel it before showing the next.
     */
    private var currentToast: Toast? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_site_list)
        val toolBar = this.findViewById<Toolbar>(R.id.toolbar)
        toolBar.setNavigationOnClickListener {
            this.onBackPressed()
        }
        findViewById<RecyclerView>(R.id.recyclerView).also{
            ViewCompat.setNestedScrollingEnabled(it, false)
            // The handlers go in the order click, quick-access toggle, detail dialog, which must
            // match the adapter's constructor parameters.
            it.adapter = ShoppingSiteAdapter(shoppingSites, viewModel, ItemClickHandler(), QuickAccessToggler(), ShoppingSiteDialogShower())
            it.layoutManager = LinearLayoutManager(this)
        }
        // This check runs after building the adapter has forced the lazy fetch, so the flag
        // reflects the fetch just made.
        if (viewModel.lastFetchFailed) showToast(getString(R.string.network_error_title))
    }

    private inner class ShoppingSitesLoader : Function0<List<ShoppingSite>> {
        override fun invoke(): List<ShoppingSite> {
            return viewModel.fetchShoppingSites()
        }
    }

    private object NoOpItemHandler : Function1<ShoppingSite, Unit> {
        override fun invoke(item: ShoppingSite) {
        }
    }
    private inner class ShoppingSiteDialogShower : Function1<ShoppingSite, Unit> {
        override fun invoke(item: ShoppingSite) {
            showDetailDialog(item)
        }

        private fun ShoppingSiteListActivity.showDetailDialog(item: ShoppingSite) {
            // The view is inflated with no parent because the dialog, not a layout, hosts it.
            val view = this.layoutInflater.inflate(R.layout.dialog_shopping_site, null)
            val dialog = MaterialDialog(this)
            // The dialog is shown first; the children of the same view are filled in below and
            // appear once set.
            dialog.show {
                customView(view = view, scrollable = false, horizontalPadding = false, noVerticalPadding = false)
                cancelOnTouchOutside(false)
            }
            view.findViewById<Button>(R.id.ok_button).setOnClickListener {
                dialog.dismiss()
            }
            Glide.with(this).load(item.logoUrl).into(view.findViewById<ImageView>(R.id.shop_image))
            view.findViewById<TextView>(R.id.pointRateTextView).text =
                this.resources.getString(R.string.point_rate_detail, 100 * item.pointRate)
            // A null popupNote falls back to the generic description text.
            view.findViewById<TextView>(R.id.descriptionTextView).text = item.popupNote ?: this.resources.getString(R.string.description_dialog_shopping_site)
        }

    }

    private inner class ItemClickHandler : Function1<ShoppingSite, Unit> {
        override fun invoke(item: ShoppingSite) {
            onItemClick(item)
        }

        private fun onItemClick(item: ShoppingSite) {
            AnalyticsEvent.SHOPPING_SITE_TAPPED.track(mapOf("site_id" to item.siteId, "location" to "shopping_site"))
            Intent().also {
                it.putExtra("shopping_site_url", item.url)
                // The caller gets the site URL under the extra key "shopping_site_url".
                this@ShoppingSiteListActivity.setResult(Activity.RESULT_OK, it)
            }
            // Finishing right after setResult hands the chosen site back to the caller at once.
            this@ShoppingSiteListActivity.finish()
        }
    }

    private inner class QuickAccessToggler : Function1<ShoppingSite, Unit> {
        override fun invoke(item: ShoppingSite) {
            toggleQuickAccess(item)
        }

        private fun toggleQuickAccess(item: ShoppingSite) {
            // The view model's current state decides the direction, so each tap flips the
            // membership and shows the matching message.
            if (viewModel.isQuickAccess(item)) {
                viewModel.removeQuickAccess(item)
                showToast(this@ShoppingSiteListActivity.getString(R.string.quick_access_removed))
            } else {
                viewModel.addQuickAccess(item)
                showToast(this@ShoppingSiteListActivity.getString(R.string.quick_access_added))
            }
            // The whole list is redrawn so the row's quick-access state reflects the change.
            findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
        }
    }

    private fun showToast(text: String) {
        // Cancelling the previous toast keeps rapid taps from queuing messages behind each other.
        currentToast?.cancel()
        currentToast = Toast.makeText(this@ShoppingSiteListActivity, text, Toast.LENGTH_SHORT).also {
            it.show()
        }
    }
}
