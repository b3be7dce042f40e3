/*
 * Binds one quick-access grid cell, which shows either a saved shortcut with its title, URLs and
 * icon, or a plus button for adding one. bind and showPlusButton switch the same holder between
 * these two modes by setting isPlusButton and the visibility of the icon and new-tab views, so a
 * recycled holder must pass through one of them before it is clicked. A click on a shortcut
 * records an analytics event and loads url and searchUrl in the SearchViewChildFragment. A click
 * on the plus button forwards to the create-tab fragment instead. Either way, the click then
 * closes the long-press menu, which init attaches together with the click listener.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.evvorio.android.smooz_app.migration.QuickAccessDefault
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.util.customclasses.IconLabel
import com.evvorio.android.smooz_app.util.customclasses.IconPowerMenuAdapter
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.MenuBaseAdapter

class QuickAccessHolder(itemView: View, fragment:Fragment) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    var quickAccessItem: CurrentlySetQuickAccess? = null
        private set
    private val nameText: TextView = itemView.findViewById<View>(R.id.menuItemName) as TextView
    private val iconView: ImageView = itemView.findViewById(R.id.menuIcon)
    private val newTabButton: ImageView = itemView.findViewById(R.id.newtabbutton)
    /**
     * Assigned only in bind. Because isPlusButton starts false, a click before bind or
     * showPlusButton reads this lateinit field and throws.
     */
    lateinit var url: String
    lateinit var searchUrl: String
    private var isPlusButton: Boolean = false
    /**
     * The cast throws ClassCastException if the holder is built with any other fragment type.
     */
    private val browserFragment: SearchViewChildFragment = fragment as SearchViewChildFragment
    /**
     * Built once per holder with two entries, remove first and edit second, and with a zero
     * background alpha.
     */
    internal val powerMenu: CustomPowerMenu<IconLabel, IconPowerMenuAdapter> =
        CustomPowerMenu.Builder<IconLabel, IconPowerMenuAdapter>(fragment.requireContext(), IconPowerMenuAdapter(R.layout.quick_access_long_click_menu_item))
            .addItem(
                IconLabel(
                    UiUtil.getDrawable(fragment.resources, R.drawable.ic_delete),
                    fragment.getString(R.string.remove_item)
                )
            )
            .addItem(
                IconLabel(
                    UiUtil.getDrawable(fragment.resources, R.drawable.ic_edit),
                    fragment.getString(R.string.edit_item)
                )
            )
            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            .setBackgroundAlpha(0f)
            .setMenuRadius(10f)
            .setMenuShadow(10f)
            .build()

    fun dismissPowerMenu() {
        powerMenu.dismiss()
    }

    fun getIconView() = iconView

    override fun onClick(v: View) {
        if (!isPlusButton) {
            AnalyticsEvent.QUICK_ACCESS.track(mapOf("method" to nameText.text.toString()))
            browserFragment.replacePageFromQuickAccess(url,searchUrl, true)
            // The tip event counts only when the shown title is exactly "Amazon", so a renamed
            // shortcut is not counted.
            if (browserFragment.isAmazonSelected() && nameText.text.toString() == "Amazon") {
                AnalyticsEvent.TIPS_QUICK_ACCESS_AMAZON.track(mapOf("used_quick_access" to "true"))
            }
        } else {
            browserFragment.createTabFrag?.onQuickAccessPlusClick()
        }
        dismissPowerMenu()
    }
    fun bind(tag:CurrentlySetQuickAccess?){
        // A null tag throws NullPointerException here. The !! also lets tag be used as non-null
        // below.
        quickAccessItem = tag!!
        isPlusButton = false
        newTabButton.visibility = View.GONE
        iconView.visibility = View.VISIBLE
        nameText.setText(tag.title)
        // Missing URLs become empty strings, so both lateinit fields are set after every bind.
        searchUrl = tag.searchUrl ?: ""
        url= tag.url ?: ""
        val code = tag.title
        // A title that is a known service gets a bundled icon. Any other title triggers a favicon
        // fetch for the item's URL, with a callback that is given this holder.
        when(QuickAccessDefault.isKnownService(code)) {
            true -> iconView.setImageResource(QuickAccessDefault.fromServiceName(code).resource)
            false -> FaviconRequester().load(tag.url ?: "", DownloadIconLoadCallback(this))
        }
    }

    fun getBrowserFragment(): SearchViewChildFragment=browserFragment

    fun showPlusButton() {
        isPlusButton = true
        newTabButton.visibility = View.VISIBLE
        iconView.visibility = View.GONE
        nameText.setText(R.string.quick_access_plus_button_text)
    }

    init{
        itemView.setOnClickListener(this)
        powerMenu.getMenuListView().setBackgroundColor(UiUtil.getColor(fragment.resources, android.R.color.transparent))
        itemView.setOnLongClickListener(
            LongClickMenuListener(
                this,
                HistoryMenuClickListener<Any>(this, fragment),
                itemView
            )
        )
    }
}
