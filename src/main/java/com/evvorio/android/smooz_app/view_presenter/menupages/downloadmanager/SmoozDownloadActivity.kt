/*
 * Shows the download manager screen, with one list of completed downloads and one of in-progress
 * downloads, both backed by Realm results fetched once through DownloadManagerPresenter in
 * onCreate. Helper listener classes reach the activity's private state through the companion
 * object, which hands out the result sets, the adapters and the shared delete list, and switches
 * the title, multi-select and trash-can bars. Selecting a row adds its download id to deleteList,
 * and each add or remove refreshes the count text and the trash-can bar. A finished file can be
 * opened in another app through a FileProvider content URI.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.DownloadRepository
import com.evvorio.android.smooz_app.data.source.local.model.DownloadHistory
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.util.customclasses.IconLabel
import com.evvorio.android.smooz_app.util.customclasses.IconPowerMenuAdapter
import com.evvorio.android.smooz_app.view_presenter.adapter.DownloadHistoryAdapter
import com.evvorio.android.smooz_app.view_presenter.adapter.InProgressDownloadAdapter
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import io.realm.RealmResults
import java.io.File

class SmoozDownloadActivity : AppCompatActivity() {

    /**
     * These lateinit fields are assigned in onCreate, so calling the companion getters before
     * onCreate has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mHistoryAdapter: DownloadHistoryAdapter
    private lateinit var mHistoryInProgressAdapter: InProgressDownloadAdapter
    private lateinit var completedDownloads: RealmResults<DownloadHistory>
    private lateinit var inProgressDownloads: RealmResults<DownloadHistory>
    private lateinit var allDownloads: RealmResults<DownloadHistory>
    /**
     * Holds the ids of downloads picked in multi-select mode; addToDeleteList keeps it free of
     * duplicates and hideMultiSelect empties it.
     */
    private val deleteList = mutableListOf<String>()
    var currentFileTypeFilter = ""
    private lateinit var downloadHistoryRepository: DownloadRepository
    lateinit var mDownloadManagerPresenter: DownloadManagerPresenter

    /**
     * Each companion function takes the activity as an argument, so outside classes can read
     * private fields and call private methods without those members being made public.
     */
    companion object {
        //Get stored info from outside classes
        fun getAllDownloads(appCompatActivity: SmoozDownloadActivity) = appCompatActivity.allDownloads

        fun getDeleteList(appCompatActivity: SmoozDownloadActivity) = appCompatActivity.deleteList

        fun getInProgressDownloads(appCompatActivity: SmoozDownloadActivity) =
            appCompatActivity.inProgressDownloads

        fun getHistoryAdapter(appCompatActivity: SmoozDownloadActivity) =
            appCompatActivity.mHistoryAdapter

        fun getHistoryInProgressAdapter(appCompatActivity: SmoozDownloadActivity) =
            appCompatActivity.mHistoryInProgressAdapter

        fun callHideMultiSelect(appCompatActivity: SmoozDownloadActivity) {
            appCompatActivity.hideMultiSelect()
        }

        fun callShowMultiSelect(appCompatActivity: SmoozDownloadActivity) {
            appCompatActivity.showMultiSelect()
        }

        fun callToggleTrashCan(appCompatActivity: SmoozDownloadActivity) {
            appCompatActivity.toggleTrashCan()
        }
    }

    //Hide multiselect view
    private fun hideMultiSelect() {
        // Restores the normal title bar and drops the whole selection, so the next multi-select
        // session starts with no ids.
        findViewById<View>(R.id.titleBar).visibility = View.VISIBLE
        findViewById<View>(R.id.multiSelectBar).visibility = View.GONE
        findViewById<View>(R.id.trashCanBar).visibility = View.GONE
        deleteList.clear()
    }

    //show multiselect view
    private fun showMultiSelect() {
        findViewById<View>(R.id.titleBar).visibility = View.GONE
        findViewById<View>(R.id.multiSelectBar).visibility = View.VISIBLE
        // Both adapters are rebound so their rows redraw for selection mode, since
        // isDeleteInProgress now returns true.
        mHistoryInProgressAdapter.notifyDataSetChanged()
        mHistoryAdapter.notifyDataSetChanged()
    }

    //Show delete icon
    private fun toggleTrashCan() {
        updateSelectedCountText()
        // The trash-can bar shows only while at least one id is selected and the multi-select bar
        // is visible; for example, 2 selected ids with the title bar showing keep it hidden.
        if (deleteList.size > 0 && findViewById<View>(R.id.multiSelectBar).visibility == View.VISIBLE) {
            findViewById<View>(R.id.trashCanBar).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.trashCanBar).visibility = View.GONE
        }
    }

    private fun updateSelectedCountText() {
        // Builds the count, a space and the localized suffix; for example, 3 ids give "3 "
        // followed by the selected_count_text string.
        findViewById<TextView>(R.id.fileSelectedCountText).text =
            "${deleteList.size} ${getString(R.string.selected_count_text)}"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_manager)

        //Realm
        downloadHistoryRepository = DownloadRepository()
        mDownloadManagerPresenter = DownloadManagerPresenter(downloadHistoryRepository)

        // The three result sets are fetched once here and kept for the activity's lifetime; the
        // adapters and companion getters all share these same objects.
        completedDownloads = mDownloadManagerPresenter.getCompletedDownloads()
        inProgressDownloads = mDownloadManagerPresenter.getInProgressDownloads()
        allDownloads = mDownloadManagerPresenter.getAllDownloads()

        //Set up list of history downloads
        mHistoryAdapter = DownloadHistoryAdapter(completedDownloads, this)
        findViewById<RecyclerView>(R.id.historicalDownloadList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mHistoryAdapter
        }

        //Set up list of in progress downloads
        mHistoryInProgressAdapter = InProgressDownloadAdapter(inProgressDownloads, this)
        findViewById<RecyclerView>(R.id.activeDownloadList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mHistoryInProgressAdapter
        }

        //Add listener for changes in data
        if (!inProgressDownloads.realm.isClosed) {
            inProgressDownloads.addChangeListener(DownloadChangeListener(this))
        }

        // Section visibility is set from the sizes at creation time; for example, 0 completed and
        // 2 in progress hides the downloaded section and the placeholder and keeps the in-progress
        // section.
        if (completedDownloads.size == 0) {
            findViewById<View>(R.id.downloadedSection).visibility = View.GONE
        }

        // When there are no downloads at all, the placeholder is shown and the downloaded section
        // is hidden again, covering the case where completed is non-empty but all is empty.
        if (allDownloads.size == 0) {
            findViewById<View>(R.id.noDownloadsPlaceholder).visibility = View.VISIBLE
            findViewById<View>(R.id.downloadedSection).visibility = View.GONE

        } else {
            findViewById<View>(R.id.noDownloadsPlaceholder).visibility = View.GONE
        }

        if (inProgressDownloads.size == 0) {
            findViewById<View>(R.id.inProgressSection).visibility = View.GONE
        }

        //Set menu actions
        val filterAdapter = IconPowerMenuAdapter(R.layout.download_manager_menu_item)

        // Seven filter entries in a fixed order; the position handed to the menu's click listener
        // follows this order, so reordering them changes which filter a click selects.
        val builder: CustomPowerMenu.Builder<IconLabel, IconPowerMenuAdapter> = CustomPowerMenu.Builder(this, filterAdapter)
            .addItem(IconLabel(UiUtil.getDrawable(resources, R.drawable.ic_icon_all), getString(R.string.filter_show_all)))
            .addItem(IconLabel(UiUtil.getDrawable(resources, R.drawable.ic_icon_page), getString(R.string.filter_pages)))
            .addItem(IconLabel(UiUtil.getDrawable(resources, R.drawable.ic_icon_video), getString(R.string.filter_videos)))
            .addItem(IconLabel(UiUtil.getDrawable(resources, R.drawable.ic_icon_music), getString(R.string.filter_music)))
            .addItem(IconLabel(UiUtil.getDrawable(resources, R.drawable.ic_icon_image), getString(R.string.filter_images)))
            .addItem(IconLabel(UiUtil.getDrawable(resources, R.drawable.ic_icon_document), getString(R.string.filter_documents)))
            .addItem(IconLabel(UiUtil.getDrawable(resources, R.drawable.ic_icon_other), getString(R.string.filter_other)))
            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            .setBackgroundAlpha(0f)
            .setMenuRadius(10f)
            .setMenuShadow(10f)
            .setBackgroundAlpha(0f)

        val filterMenu = builder.build()
        filterMenu.setOnMenuItemClickListener(FilterSelectListener(this, filterMenu))

        val menuAdapter = IconPowerMenuAdapter(R.layout.download_manager_menu_item)
        //Create Powerbar menu
        val selectBuilder = CustomPowerMenu.Builder(this, menuAdapter)
            .addItem(IconLabel(null, getString(R.string.select)))
            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            .setMenuShadow(10f)
            .setBackgroundAlpha(0f)
        val selectMenu = selectBuilder.build()
        // The select menu's listener comes from a lazy delegate built with
        // SelectMenuListenerProvider and is first read when it is passed to
        // setOnMenuItemClickListener.
        val onIconMenuItemClickListener: OnMenuItemClickListener<IconLabel> by lazy(
            SelectMenuListenerProvider(
                this,
                selectMenu
            )
        )
        selectMenu.setOnMenuItemClickListener(onIconMenuItemClickListener)

        //Close button listener
        findViewById<View>(R.id.closeImageView).setOnClickListener(BackClickListener(this))

        //Set click on filter
        findViewById<View>(R.id.filterDownloadSection).setOnClickListener(FilterClickListener(this, filterMenu))

        //set click on options menu
        findViewById<View>(R.id.extraAction).setOnClickListener(ExtraActionClickListener(this, selectMenu))

        //Return button listener
        findViewById<View>(R.id.returnButton).setOnClickListener(ClearFilterClickListener(this))

        //Multi select checkbox listener
        findViewById<CheckBox>(R.id.titleCheckbox).setOnCheckedChangeListener(FilterCheckedListener(this))

        //Delete selected files clicked
        findViewById<View>(R.id.trashCanBackground).setOnClickListener(DeleteSelectedClickListener(this))
    }

    /**
     * Multi-select mode is judged by whether the multi-select bar is visible, not by a separate
     * flag, so anything that hides that bar also ends delete mode.
     */
    fun isDeleteInProgress(): Boolean = findViewById<View>(R.id.multiSelectBar).visibility == View.VISIBLE

    /**
     * Duplicate ids are ignored, so repeated taps on one row never count it twice in the selected
     * total.
     */
    fun addToDeleteList(downloadId: String) {
        if (!deleteList.contains(downloadId)) {
            deleteList.add(downloadId)
        }
        toggleTrashCan()
    }

    fun isOnDeleteList(downloadId: String): Boolean {
        return deleteList.contains(downloadId)
    }

    fun removeFromDeleteList(downloadId: String) {
        // Removing an id that is not in the list leaves the list unchanged, but the count text and
        // trash-can bar are still refreshed.
        deleteList.remove(downloadId)
        toggleTrashCan()
    }

    fun launchFileWithApp(filePath: String, fileName: String) {
        // The file is addressed by joining its folder path and file name.
        val file = File(filePath, fileName)

        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority, and that exception is not caught here.
        val uri: Uri = FileProvider.getUriForFile(
            this,
            "com.evvorio.android.smooz_app.free.provider",
            file
        )

        val intent = Intent(Intent.ACTION_VIEW)
        // The read grant lets the receiving app open the content URI without needing storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.data = uri

        // If no installed app can view the file, the exception is only printed and the screen
        // stays as it was.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

}
