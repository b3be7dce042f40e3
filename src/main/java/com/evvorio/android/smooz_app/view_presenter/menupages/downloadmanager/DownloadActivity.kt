/*
 * Shows the download manager screen, with separate lists for in-progress and completed downloads
 * that share one DownloadViewModel, a category filter drop-down and a menu that enters selection
 * mode. onCreate first builds the binding, adapters and LiveData observers, then runs any delete
 * request carried by the launch intent. The observers react to the view model's download mode,
 * selection state and selected files by reloading downloads, resetting the selection or refreshing
 * both adapters. createIntent writes the three extras that loadDeleteRequest reads back.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.downloadmanager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.databinding.DownloadActivityBinding
import com.evvorio.android.smooz_app.extension.livedata.LiveDataUtils
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.customclasses.FileCategory
import com.evvorio.android.smooz_app.util.customclasses.MenuItemLayout
import com.evvorio.android.smooz_app.util.customclasses.PowerMenuItemList
import com.evvorio.android.smooz_app.util.customclasses.SortMenuItem
import com.evvorio.android.smooz_app.util.customclasses.TextPowerMenuItem
import com.evvorio.android.smooz_app.view_presenter.adapter.CompletedDownloadAdapter
import com.evvorio.android.smooz_app.view_presenter.adapter.InProgressDownloadAdapter
import com.evvorio.android.smooz_app.viewmodel.DownloadViewModel
import com.skydoves.powermenu.CustomPowerMenu
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.MenuBaseAdapter

class DownloadActivity : AppCompatActivity() {

    /**
     * The viewModels delegate scopes the view model to this activity, so the adapters, the binding
     * and both menus all work on the same instance.
     */
    private val viewModel by viewModels<DownloadViewModel>()

    // Menu for choosing the file category shown in the list
    private val sortMenu: CustomPowerMenu<Any?, MenuBaseAdapter<*>> by lazy {
        CustomPowerMenu.Builder<Any?, MenuBaseAdapter<*>>(
            this,
            MenuItemLayout(R.layout.download_manager_menu_item)
        ).apply {
            addItemList(
                listOf(
                    SortMenuItem(this@DownloadActivity, resources, FileCategory.All),
                    SortMenuItem(this@DownloadActivity, resources, FileCategory.Page),
                    SortMenuItem(this@DownloadActivity, resources, FileCategory.Video),
                    SortMenuItem(this@DownloadActivity, resources, FileCategory.Music),
                    SortMenuItem(this@DownloadActivity, resources, FileCategory.Image),
                    SortMenuItem(this@DownloadActivity, resources, FileCategory.Document),
                    SortMenuItem(this@DownloadActivity, resources, FileCategory.Other)
                )
            )
            setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            setBackgroundAlpha(0f)
            setMenuRadius(10f)
            setMenuShadow(10f)
            setBackgroundAlpha(0f)
        }.build().apply {
            // Every entry added above is a SortMenuItem, so the cast holds; the picked category is
            // handed to the view model and the menu closes.
            setOnMenuItemClickListener { _, item ->
                viewModel.setFileCategory((item as SortMenuItem).category)
                dismiss()
            }
        }
    }

    // Menu that switches the list into selection mode
    private val selectMenu: CustomPowerMenu<Any?, MenuBaseAdapter<*>> by lazy {
        CustomPowerMenu.Builder<Any?, MenuBaseAdapter<*>>(
            this,
            PowerMenuItemList()
        ).apply {
            addItem(TextPowerMenuItem(getString(R.string.select)))
            setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            setMenuShadow(10f)
            setBackgroundAlpha(0f)
        }.build().apply {

            // The menu has a single entry, so any click switches the list into EDITABLE mode.
            setOnMenuItemClickListener { _, _ ->
                viewModel.setDownloadMode(DownloadViewModel.DownloadMode.EDITABLE)
                dismiss()
            }
        }
    }

    private fun setupViews() {

        // Both adapters are created once here so that the recyclers and the observers below
        // refresh the same instances.
        val inProgressAdapter = InProgressDownloadAdapter(this, viewModel)
        val completedAdapter = CompletedDownloadAdapter(this, viewModel)

        // lifecycleOwner must be set on the binding so that layout expressions reading view model
        // LiveData update while the activity is active.
        val binding: DownloadActivityBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_download_manager)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        binding.inProgressDownloadRecycler.adapter = inProgressAdapter
        binding.completedDownloadRecycler.adapter = completedAdapter

        // Downloads are reloaded only when the mode changes to NON_EDITABLE; without
        // distinctUntilChanged, a repeated NON_EDITABLE value would trigger another reload.
        LiveDataUtils.filter(LiveDataUtils.distinctUntilChanged(viewModel.downloadMode)) {
            it == DownloadViewModel.DownloadMode.NON_EDITABLE
        }.observe(this, Observer {
            viewModel.refreshDownloads()
        })

        // Any change of mode, in either direction, redraws both lists so item layouts match the
        // current mode.
        LiveDataUtils.distinctUntilChanged(viewModel.downloadMode)
            .observe(this, Observer {
                inProgressAdapter.refresh()
                completedAdapter.refresh()
            })

        // There is no distinctUntilChanged here, so each false emission reloads the downloads,
        // even when the previous value was also false.
        LiveDataUtils.filter(viewModel.isSelectionActive) {
            it == false
        }.observe(this, Observer {
            viewModel.refreshDownloads()
        })

        // Each true emission clears the selection, so a new selection session starts with nothing
        // selected.
        LiveDataUtils.filter(viewModel.isSelectionActive) {
            it == true
        }.observe(this, Observer {
            viewModel.resetSelection()
        })

        // The two sources are combined into a pair whose second value is the mode; the adapters
        // are refreshed only while editing, so a selection change made in NON_EDITABLE mode
        // redraws nothing.
        LiveDataUtils.filter(LiveDataUtils.distinctUntilChanged(LiveDataUtils.combine(viewModel.selectedFiles, viewModel.downloadMode))) {
            it?.second == DownloadViewModel.DownloadMode.EDITABLE
        }.observe(this, Observer {
            completedAdapter.refresh()
            inProgressAdapter.refresh()
        })

        findViewById<LinearLayout>(ViewIds.backButton).setOnClickListener {
            onBackPressed()
        }

        findViewById<LinearLayout>(ViewIds.filterDownloadSection).setOnClickListener {
            // The negative y offset, equal to the section's height, raises the drop-down by that
            // height so it opens over the filter section instead of below it.
            sortMenu.showAsDropDown(
                findViewById(ViewIds.filterDownloadSection),
                0,
                -findViewById<LinearLayout>(ViewIds.filterDownloadSection).height
            )
        }

        findViewById<ImageView>(ViewIds.menuButton).setOnClickListener {
            selectMenu.showAsDropDown(findViewById(ViewIds.menuButton), 0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        // Runs after setupViews so the view model and its observers already exist when a deletion
        // starts.
        loadDeleteRequest()
    }

    // Deletes the file passed in through the intent extras, if requested
    private fun loadDeleteRequest() {
        // Deletion proceeds only if the flag is true and both the path and the name extras are
        // present; a missing extra ends the request silently.
        if (intent.getBooleanExtra(EXTRA_IS_DELETE_ACTION, false)
        ) {
            val deletePath = intent.getStringExtra(EXTRA_DELETE_FILE_PATH) ?: return
            val deleteName = intent.getStringExtra(EXTRA_DELETE_FILE_NAME) ?: return
            viewModel.deleteFile(deletePath, deleteName)
        }
    }

    companion object {

        private const val EXTRA_IS_DELETE_ACTION = "isDeleteAction"
        private const val EXTRA_DELETE_FILE_PATH = "deleteFilePath"
        private const val EXTRA_DELETE_FILE_NAME = "deleteFileName"

        /**
         * With the default arguments the delete flag is false, so the activity opens as a plain
         * download list.
         */
        fun createIntent(
            context: Context,
            isDeleteAction: Boolean = false,
            deleteFilePath: String = "",
            deleteFileName: String = ""
        ): Intent =
            Intent(context, DownloadActivity::class.java)
                .putExtra(EXTRA_IS_DELETE_ACTION, isDeleteAction)
                .putExtra(EXTRA_DELETE_FILE_PATH, deleteFilePath)
                .putExtra(EXTRA_DELETE_FILE_NAME, deleteFileName)
    }
}
