/*
 * Shows bookmark folders as an indented list and returns the folder the user taps to the calling
 * activity. A caller builds the launch intent with createIntent, and the lazy fields read those
 * extras back on first use. In onCreate an observer feeds the view model's folder list into the
 * adapter. Each onResume asks the view model to reload that list, passing the ids to exclude, so
 * it is refreshed whenever the screen returns to the foreground. Tapping a row sets RESULT_OK with
 * the folder id and title as extras and leaves the screen.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmark

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.BookmarkFolderDto
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.viewmodel.BookmarkFolderViewModel
import kotlinx.android.extensions.LayoutContainer

class BookmarkFolderSelectActivity : AppCompatActivity(R.layout.activity_bookmark_folder_select) {

    /**
     * This is null when the caller set no such extra; then no row matches, and every row shows the
     * folder icon instead of the check mark.
     */
    private val selectedFolderId: String? by lazy {
        intent.getStringExtra(EXTRA_SELECTED_BOOKMARK_FOLDER_ID)
    }

    /**
     * Defaults to false, so the create-folder menu appears only when the caller asks for it.
     */
    private val isVisibleNewFolder: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_IS_VISIBLE_NEW_FOLDER, false)
    }

    /**
     * This is passed unchanged to loadBookmarkFolders on every resume and is null if the extra is
     * absent.
     */
    private val inVisibleFolderIds: ArrayList<String>? by lazy {
        intent.getStringArrayListExtra(EXTRA_IN_VISIBLE_FOLDER_IDS)
    }

    private val viewModel: BookmarkFolderViewModel by viewModels()

    private val adapter: BookmarkFolderAdapter by lazy { BookmarkFolderAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Toolbar>(ViewIds.toolbar).apply {
            setNavigationOnClickListener {
                onBackPressed()
            }
            if (isVisibleNewFolder) {
                inflateMenu(R.menu.create_new_bookmark_folder)
                // Returns true only for newFolder, marking that click as handled; any other item
                // is reported as unhandled.
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.newFolder -> {
                            startActivity(
                                BookmarkFolderCreateActivity.createIntent(
                                    this@BookmarkFolderSelectActivity,
                                    "",
                                    getString(R.string.root_bookmark_folder_title)
                                )
                            )
                            true
                        }
                        else -> false
                    }
                }
            }
        }
        findViewById<RecyclerView>(ViewIds.bookmarkFolderRecyclerView).apply {
            adapter = this@BookmarkFolderSelectActivity.adapter
        }

        // The observer is bound to this activity's lifecycle, and submitList diffs each new list
        // against the one shown before.
        viewModel.bookmarkFolders().observe(
            this,
            Observer<List<BookmarkFolderDto>>(adapter::submitList)
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than only in onCreate refreshes the list each time the screen
        // resumes, including after the folder-creation screen closes.
        viewModel.loadBookmarkFolders(inVisibleFolderIds)
    }

    inner class BookmarkFolderAdapter :
        ListAdapter<BookmarkFolderDto, BookmarkFolderViewHolder>(object : DiffUtil.ItemCallback<BookmarkFolderDto>() {
            override fun areContentsTheSame(oldItem: BookmarkFolderDto, newItem: BookmarkFolderDto): Boolean {
                return oldItem == newItem
            }

            /**
             * Items match on folder() alone, so a DTO whose folder is equal but whose other
             * fields, such as depth, differ counts as changed content and is rebound in place.
             */
            override fun areItemsTheSame(oldItem: BookmarkFolderDto, newItem: BookmarkFolderDto): Boolean {
                return oldItem.folder() == newItem.folder()
            }
        }) {
        override fun onBindViewHolder(holder: BookmarkFolderViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkFolderViewHolder {
            return BookmarkFolderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.recycler_bookmark_folder,
                    parent,
                    false
                )
            )
        }
    }

    inner class BookmarkFolderViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Indent per depth level in dp; it is multiplied by density to get pixels.
         */
        private val indentStep = 32
        private val density: Float by lazy { containerView.resources.displayMetrics.density }

        fun bind(bookmarkFolderDto: BookmarkFolderDto) {
            // The listener is set again on every bind because holders are recycled, and the lambda
            // must capture the DTO now shown.
            containerView.setOnClickListener {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(EXTRA_BOOKMARK_FOLDER_ID, bookmarkFolderDto.folder().id())
                    putExtra(EXTRA_BOOKMARK_FOLDER_TITLE, bookmarkFolderDto.folder().title())
                })
                // setResult must run before the screen closes, or the caller receives no folder.
                onBackPressed()
            }

            val isSelected = bookmarkFolderDto.folder().id() == selectedFolderId

            containerView.findViewById<ImageView>(ViewIds.imageCheck).apply {
                // Both icons get an explicit visibility on every bind, so a recycled row never
                // keeps the state of the folder it showed before.
                visibility = if (isSelected) View.VISIBLE else View.GONE
            }
            containerView.findViewById<ImageView>(ViewIds.imageFolder).apply {
                visibility = if (isSelected) View.GONE else View.VISIBLE
            }
            // Indent the visible icon by folder depth, converted to pixels
            (if (isSelected) {
                containerView.findViewById<ImageView>(ViewIds.imageCheck)
            } else {
                containerView.findViewById(ViewIds.imageFolder)
            }).apply {
                // For depth 2 at density 2.0, the icon margin is (16 + 32 × 2) × 2 = 160 px, and
                // the title margin below is (72 + 64) × 2 = 272 px. Margins are set on every bind
                // for the same recycling reason.
                val marginStart = (16 + indentStep * bookmarkFolderDto.depth()) * density
                (layoutParams as ConstraintLayout.LayoutParams).setMarginStart(marginStart.toInt())
            }

            containerView.findViewById<TextView>(ViewIds.title).apply {
                val marginStart = (72 + indentStep * bookmarkFolderDto.depth()) * density
                (layoutParams as ConstraintLayout.LayoutParams).setMarginStart(marginStart.toInt())
                text = bookmarkFolderDto.folder().title()
            }
        }
    }

    companion object {
        private const val EXTRA_SELECTED_BOOKMARK_FOLDER_ID = "selected_bookmark_folder_id"

        private const val EXTRA_IS_VISIBLE_NEW_FOLDER = "is_visible_new_folder"

        private const val EXTRA_IN_VISIBLE_FOLDER_IDS = "in_visible_folder_ids"

        const val EXTRA_BOOKMARK_FOLDER_ID = "bookmark_folder_id"

        const val EXTRA_BOOKMARK_FOLDER_TITLE = "bookmark_folder_title"

        /**
         * Callers read EXTRA_BOOKMARK_FOLDER_ID and EXTRA_BOOKMARK_FOLDER_TITLE from the result
         * intent. The other three keys stay private, so this method is the only way to set them.
         */
        fun createIntent(
            context: Context,
            selectedBookmarkFolderId: String,
            isVisibleNewFolder: Boolean,
            inVisibleFolderIds: ArrayList<String>
        ): Intent {
            return Intent(context, BookmarkFolderSelectActivity::class.java).apply {
                putExtra(EXTRA_SELECTED_BOOKMARK_FOLDER_ID, selectedBookmarkFolderId)
                putExtra(EXTRA_IS_VISIBLE_NEW_FOLDER, isVisibleNewFolder)
                putExtra(EXTRA_IN_VISIBLE_FOLDER_IDS, inVisibleFolderIds)
            }
        }
    }
}
