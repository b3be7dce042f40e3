/*
 * Binds one download-history row in a sectioned list and shows its file name, icon and size. It
 * wires row, menu and checkbox clicks back to the download activity, and it shows a checkbox only
 * while the activity is in delete mode. The holder keeps the last bound item in a field that the
 * popup menu's listener reads at click time. Each holder builds its popup menu once and reuses it
 * across binds.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.afollestad.sectionedrecyclerview.SectionedViewHolder

import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.customclasses.IconLabel
import com.evvorio.android.smooz_app.util.customclasses.IconPowerMenuAdapter
import com.evvorio.android.smooz_app.util.customclasses.format
import com.evvorio.android.smooz_app.util.customclasses.setDownloadItemIcon
import com.evvorio.android.smooz_app.view_presenter.adapter.DownloadHistoryAdapter
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.SmoozDownloadActivity
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener

class DownloadItemViewHolder(
        view: View,
        mActivity: SmoozDownloadActivity,
        adapter: DownloadHistoryAdapter
) : SectionedViewHolder(view) {
    /**
     * Set on each bind. The menu can only be opened through the click listener that bind installs,
     * so this is assigned before menuItemListener reads it.
     */
    private lateinit var downloadItem: DownloadHistory
    val rootView: View = view
    val activity: SmoozDownloadActivity = mActivity


    /**
     * Although lazy, this is created during construction because the init block registers the
     * listener on it.
     */
    private val customPowerMenu by lazy{
        val menuAdapter = IconPowerMenuAdapter(R.layout.download_manager_menu_item)
        val builder = CustomPowerMenu.Builder(activity, menuAdapter)
        builder.addItem(IconLabel(null,
                activity.getString(R.string.delete_item)
        ))
        builder.setAnimation(MenuAnimation.SHOW_UP_CENTER)
        builder.setBackgroundAlpha(0.toFloat())
        builder.setMenuShadow(10.toFloat())
        builder.build()
    }
    private val menuItemListener: OnMenuItemClickListener<IconLabel> by lazy {
        OnMenuItemClickListener<IconLabel> { _, item ->
            if (item.label == activity.getString(R.string.delete_item)) {
                // adapterPosition is read at click time, so the adapter gets the row's current
                // position rather than the one at bind.
                adapter.openDownload(adapterPosition, downloadItem)
            }
            customPowerMenu.dismiss()
        }
    }

    init {
        customPowerMenu.setOnMenuItemClickListener(menuItemListener)
    }

    fun bind(downloadItem: DownloadHistory, adapter: DownloadHistoryAdapter) {
        rootView.findViewById<TextView>(ViewIds.title).text =
                downloadItem.fileName
        rootView.findViewById<Group>(ViewIds.playButton).visibility = View.INVISIBLE
        this.downloadItem = downloadItem
        setDownloadItemIcon(
                rootView.findViewById(ViewIds.thumbNail),
                rootView.findViewById(ViewIds.playButton),
                downloadItem)
        showFileSize(downloadItem)
        setClickListeners(downloadItem)
        // In delete mode the checkbox mirrors the activity's delete list. Setting isChecked here
        // fires the listener that setClickListeners just installed whenever the state changes, so
        // the activity gets an add or remove call matching that same list.
        if(activity.isDeleteInProgress()){
            rootView.findViewById<CheckBox>(ViewIds.itemCheckbox).visibility = View.VISIBLE
            rootView.findViewById<CheckBox>(ViewIds.itemCheckbox)
                    .isChecked = activity.isOnDeleteList(downloadItem.id)
        }else{
            rootView.findViewById<CheckBox>(ViewIds.itemCheckbox).visibility = View.GONE
        }
    }

    private fun showFileSize(downloadItem: DownloadHistory) {
        val s1 = format(downloadItem.progressInBytes)
        rootView.findViewById<TextView>(ViewIds.fileSize).text = s1
    }

    private fun setClickListeners(downloadItem: DownloadHistory) {
        // A negative y offset of twice the anchor height lifts the menu above the button; a
        // 48-pixel anchor gives -96.
        rootView.findViewById<ImageView>(ViewIds.extraAction).setOnClickListener { view ->
            customPowerMenu.showAsDropDown(
                    view,
                    0,
                    -(view.height * 2)
            )
        }
        rootView.setOnClickListener {
            // Only completed downloads open in an external app; taps on rows in any other state do
            // nothing.
            if (downloadItem.downloadStatus == DownloadHistory.Companion.DownloadState.Completed.rawValue) {
                activity.launchFileWithApp(downloadItem.filePath, downloadItem.fileName)
            }
        }
        rootView.findViewById<CheckBox>(ViewIds.itemCheckbox)
                .setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) activity.addToDeleteList(downloadItem.id)
                    else activity.removeFromDeleteList(downloadItem.id)
                }
    }

}
