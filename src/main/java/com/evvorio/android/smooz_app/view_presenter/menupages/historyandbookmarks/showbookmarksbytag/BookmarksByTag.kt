/*
 * Lists the bookmarks carrying one tag, which is read from the launching intent under the key
 * "selected tag", in a vertical RecyclerView backed by the bookmark list adapter. The adapter gets
 * three callbacks. The first closes the page once its list argument is empty, the second opens a
 * tapped address in BrowserActivity, and the third shows an edit/delete popup for the item.
 * Deletions run as coroutines on the main dispatcher, tied to a job that is cancelled in
 * onDestroy. The adapter's listeners are added in onCreate and onResume and removed in onPause and
 * onDestroy.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.showbookmarksbytag

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.adapter.BookmarkListAdapter as BookmarkByTagAdapter
import com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry.BookmarkEditBottomSheet
import com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry.BookmarkListEditActivity

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity that displays the bookmarks carrying a selected tag and manages the
 * UI interactions on them (opening, editing and deleting).
 */

class BookmarksByTag : AppCompatActivity(), BookmarksByTagView, CoroutineScope {

    /**
     * This is the parent of every coroutine started with launch here, so cancelling it in
     * onDestroy also cancels any deletion still in progress.
     */
    private val job = Job()

    /**
     * The main dispatcher keeps the adapter calls made inside launched blocks on the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private var adapter: BookmarkByTagAdapter? = null

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bookmark_by_tag_page)

        // If the extra is missing, the tag falls back to an empty string instead of null.
        val selectedTag = intent.getStringExtra("selected tag") ?: ""


        adapter = BookmarkByTagAdapter(
            selectedTag,
            {
                // The page closes when this argument has size 0, for example after removeItem
                // takes out the last tagged bookmark.
                if (it.size == 0)
                    this.finish()
            },

            { _, siteContent, _ ->
                val intent = Intent(this, BrowserActivity::class.java)
                // Only the middle argument is used. It is parsed as the address that becomes the
                // intent's data URI.
                intent.action = Intent.ACTION_VIEW
                val uri = Uri.parse(siteContent)
                intent.putExtra("open_from", OpenFrom.Bookmark.rawValue)
                intent.data = uri
                // With SINGLE_TOP and CLEAR_TOP, a BrowserActivity already in the task is reused
                // and the activities above it are finished, instead of a new browser being
                // stacked.
                intent.addFlags((Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION))
                AnalyticsEvent.LOAD_PAGE_FROM_BOOKMARK.track()
                this.startActivity(intent)
            },

            { anchorView, item, indexPath ->
                val popupMenu = PopupMenu(this, anchorView)
                popupMenu.menuInflater.inflate(R.menu.bookmark_extra_action_menu, popupMenu.menu)
                // The menu is inflated for every item, but it gets a click handler and is shown
                // only when the item is a Clip.
                if (item is Clip) {
                    popupMenu.setOnMenuItemClickListener {
                        // The chosen entry is identified by comparing its title with the edit
                        // string. Every other entry is treated as delete.
                        if (it.title == getString(R.string.bookmark_extra_action_menu_edit)) {
                            // The tags are copied into a mutable list so the edit sheet works on
                            // its own list.
                            val bookmarkList = item.tags.toMutableList()
                            val bottomSheetDialog = BookmarkEditBottomSheet(
                                this,
                                item,
                                item.title,
                                item.url,
                                bookmarkList
                            )
                            val editSheetView = View.inflate(this, R.layout.bookmark_edit_bottom_sheet_dialog, null)
                            bottomSheetDialog.setContentView(editSheetView)
                            bottomSheetDialog.show()
                        } else {
                            Toast.makeText(this, getString(R.string.deleted_bookmark_toast), Toast.LENGTH_SHORT).show()
                            // Inside this coroutine, syncAccount runs with the item's id before
                            // removeItem runs at indexPath. The toast above is shown before either
                            // call.
                            launch {
                                adapter?.syncAccount(item.id)
                                adapter?.removeItem(indexPath)
                            }
                        }
                        // Returning true marks the click as handled.
                        return@setOnMenuItemClickListener true
                    }
                    popupMenu.show()
                }
            }
        )

        findViewById<RecyclerView>(ViewIds.listView).apply {
            this.adapter = this@BookmarksByTag.adapter
        }

        findViewById<TextView>(ViewIds.tagTextView).apply {
            text = selectedTag
        }

        findViewById<RecyclerView>(ViewIds.listView).apply {
            val layoutManager = LinearLayoutManager(this@BookmarksByTag)
            setLayoutManager(layoutManager)
        }

        adapter?.addListeners()

        findViewById<Button>(ViewIds.backButton).setOnClickListener {
            onBackPressed()
        }

        findViewById<Button>(ViewIds.menuButton).setOnClickListener {
            val popupmenu = PopupMenu(this, findViewById<Button>(ViewIds.menuButton))
            popupmenu.menuInflater.inflate(R.menu.bookmark_menu, popupmenu.menu)
            popupmenu.setOnMenuItemClickListener {
                val intent = Intent(this@BookmarksByTag, BookmarkListEditActivity::class.java)
                intent.action = Intent.ACTION_VIEW
                // The tag is forwarded under the same extra key this activity reads.
                intent.putExtra("selected tag", selectedTag)
                this@BookmarksByTag.startActivity(intent)
                return@setOnMenuItemClickListener true
            }
            popupmenu.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.removeListeners()
        // Cancelling the job stops any coroutine still running from a delete action.
        job.cancel()
    }

    override fun onPause() {
        adapter?.removeListeners()
        super.onPause()
    }

    override fun onResume() {
        // Listeners are detached in onPause, so every row is rebound here before they are added
        // again.
        adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(ViewIds.listView).invalidate()
        adapter?.addListeners()
        super.onResume()
    }
}
