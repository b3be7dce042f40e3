/*
 * Binds one in-progress download row: bindData sets text, colours and icons for the item's state,
 * restarts a polling coroutine that refreshes progress every 500 ms, attaches listeners, and shows
 * a selection checkbox while the activity is deleting. Each holder builds one popup menu whose
 * single delete entry removes the download at the holder's current adapter position. The polling
 * loop runs on the main thread under a holder-owned Job and keeps running until
 * shouldUpdateProgress becomes false.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory.Companion.DownloadState
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.util.customclasses.IconLabel
import com.evvorio.android.smooz_app.util.customclasses.IconPowerMenuAdapter
import com.evvorio.android.smooz_app.util.customclasses.format
import com.evvorio.android.smooz_app.util.customclasses.setDownloadItemIcon
import com.evvorio.android.smooz_app.view_presenter.adapter.InProgressDownloadAdapter
import com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager.SmoozDownloadActivity
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InProgressDownloadsHolder(
    private val view: View,
    private val mActivity: SmoozDownloadActivity,
    internal val adapter: InProgressDownloadAdapter
) : RecyclerView.ViewHolder(view) {

    /**
     * The polling loop checks this on every tick; once it is false, the current loop ends and any
     * loop started later by bindData exits at once.
     */
    internal var shouldUpdateProgress = true
    /**
     * Set only by bindData, so a menu click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloadItem: DownloadHistory
    private val job = Job()
    /**
     * Kept so a rebind of this recycled holder can cancel the previous loop; without that, several
     * loops would write into the same views.
     */
    private var progressJob: Job? = null
    /**
     * Main dispatcher so the loop may touch views, and every launched loop is a child of job.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    internal var powerMenu = CustomPowerMenu.Builder(mActivity, IconPowerMenuAdapter(R.layout.download_manager_menu_item))
        .addItem(IconLabel(null, mActivity.getString(R.string.delete_item)))
        .setAnimation(MenuAnimation.SHOW_UP_CENTER)
        .setMenuShadow(10.0f)
        .setBackgroundAlpha(0.0f)
        .build()

    internal val rootView: View get() = view
    internal val downloadActivity: SmoozDownloadActivity get() = mActivity

    companion object

    /**
     * adapterPosition is read at click time, so removal targets the row's current position, not
     * its position when the listener was created.
     */
    private val onIconMenuItemClickListener by lazy {
        OnMenuItemClickListener<IconLabel> { _, _ ->
            adapter.removeDownload(adapterPosition, downloadItem)
            powerMenu.dismiss()
        }
    }

    init {
        // The menu holds only IconLabel entries, so this listener's item type matches
        // what it receives.
        powerMenu.setOnMenuItemClickListener(onIconMenuItemClickListener)
    }

    fun bindData(downloadItem: DownloadHistory) {
        this.downloadItem = downloadItem
        view.findViewById<TextView>(ViewIds.title).setText(downloadItem.fileName)

        downloadItem.let {
            // A status other than these three changes none of the views here, so a recycled row
            // keeps whatever the previous item set.
            when (it.downloadStatus) {

                DownloadState.InProgress.rawValue -> {
                    view.findViewById<TextView>(ViewIds.status).setText("")
                    view.findViewById<TextView>(ViewIds.pauseButtonText).setText(mActivity.getString(R.string.download_pause))
                    view.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                    view.findViewById<TextView>(ViewIds.title).setTextColor(UiUtil.getColor(mActivity.resources, R.color.black1))
                    view.findViewById<ImageView>(ViewIds.pauseButtonIcon).setImageResource(R.drawable.ic_icon_pause)
                }

                DownloadState.Paused.rawValue -> {
                    view.findViewById<TextView>(ViewIds.status).setText(mActivity.getString(R.string.status_paused))
                    view.findViewById<TextView>(ViewIds.pauseButtonText).setText(mActivity.getString(R.string.download_resume))
                    view.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                    view.findViewById<TextView>(ViewIds.title).setTextColor(UiUtil.getColor(mActivity.resources, R.color.black1))
                    view.findViewById<ImageView>(ViewIds.pauseButtonIcon).setImageResource(R.drawable.ic_icon_start_grey)
                }
                DownloadState.Cancelled.rawValue -> {
                    view.findViewById<TextView>(ViewIds.status).setText(mActivity.getString(R.string.status_failure))
                    view.findViewById<TextView>(ViewIds.pauseButtonText).setText(mActivity.getString(R.string.download_restart))
                    // INVISIBLE rather than GONE keeps the bar's space, so the layout does not
                    // shift.
                    view.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
                    view.findViewById<TextView>(ViewIds.title).setTextColor(UiUtil.getColor(mActivity.resources, R.color.black3))

                    view.findViewById<ImageView>(ViewIds.pauseButtonIcon).setImageResource(R.drawable.ic_icon_restart)
                }
            }
        }

        progressJob?.cancel()
        // The loop reads the status from the bound item object on every tick. For example, a row
        // that switches from paused to in progress starts refreshing within about 500 ms.
        progressJob = scope.launch {
            while (shouldUpdateProgress) {
                if (downloadItem.downloadStatus == DownloadState.InProgress.rawValue) setProgress(downloadItem)
                delay(500)
            }
        }

        // Reset on every bind before the group is passed to setDownloadItemIcon, so a recycled row
        // starts from a hidden play button.
        view.findViewById<Group>(ViewIds.playButton).visibility = View.INVISIBLE
        setDownloadItemIcon(
            view.findViewById<ImageView>(ViewIds.thumbNail),
            view.findViewById<Group>(ViewIds.playButton),
            downloadItem
        )

        this.bindListeners(downloadItem)

        // Checkbox state comes from the activity's delete list, looked up by the item id.
        if (mActivity.isDeleteInProgress()) {
            view.findViewById<CheckBox>(ViewIds.itemCheckbox).visibility = View.VISIBLE
            view.findViewById<CheckBox>(ViewIds.itemCheckbox).isChecked = mActivity.isOnDeleteList(downloadItem.id)
        } else {
            view.findViewById<CheckBox>(ViewIds.itemCheckbox).visibility = View.GONE
        }
    }

    @Synchronized
    fun setProgress(downloadItem: DownloadHistory) {
        try{
            // The pause label stands in for the in-progress state: bindData sets download_pause
            // only for InProgress, so paused or cancelled rows are left untouched.
            if (view.findViewById<TextView>(ViewIds.pauseButtonText).text == mActivity.getString(R.string.download_pause)){
                // A zero size or zero progress skips the percentage, which avoids dividing by
                // zero. For example, 250 of 1000 bytes sets the bar to 25.
                if (downloadItem.progressInBytes.toInt() != 0 && downloadItem.fileSizeInBytes.toInt() != 0 )
                    view.findViewById<ProgressBar>(ViewIds.progressBar).progress = (downloadItem.progressInBytes * 100 / downloadItem.fileSizeInBytes).toInt()
                // The byte text is still updated when the percentage was skipped.
                val text = format(downloadItem.progressInBytes) + " / " + format(downloadItem.fileSizeInBytes)
                view.findViewById<TextView>(ViewIds.progressText).text = text
            }
        }catch (e: IllegalStateException){
            // An IllegalStateException stops the polling loop for this holder instead of letting
            // it throw on every tick.
            shouldUpdateProgress = false
        }
    }

    private fun bindListeners(downloadItem: DownloadHistory) {
        // The listeners are rebuilt on each bind, so they refer to the item that is currently
        // bound rather than one from an earlier binding.
        view.findViewById<LinearLayout>(ViewIds.pauseButton).setOnClickListener(DownloadToggleClickListener(this, downloadItem))
        view.findViewById<ImageView>(ViewIds.extraAction).setOnClickListener(PowerMenuClickListener(this))
        view.setOnClickListener(NoOpClickListener)
        view.findViewById<CheckBox>(ViewIds.itemCheckbox).setOnCheckedChangeListener(ItemCheckedChangeListener(this, downloadItem))
    }
}
