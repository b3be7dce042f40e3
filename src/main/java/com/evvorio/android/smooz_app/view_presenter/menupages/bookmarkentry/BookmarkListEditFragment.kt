/*
 * Lists the bookmarks of one tag in a RecyclerView, with multi-selection and drag reordering; the
 * data work is done by BookmarkEditAdapter. newInstance sets the activity, tag and count callback
 * as plain fields before the fragment is shown. onCreateView builds the adapter and registers its
 * listeners. onPause and onDestroy remove those listeners, and onResume refreshes the list and
 * registers them again. Every selection change, whether a tap, a delete or select-all, is followed
 * by a call that reports the new selected count to the callback.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.view_presenter.adapter.BookmarkEditAdapter as BookmarkListEditAdapter

class BookmarkListEditFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BookmarkListEditAdapter
    /**
     * Null until setItemTouchHelper runs at the end of onCreateView, which is why the drag
     * callback uses a safe call.
     */
    private var touchHelper: ItemTouchHelper? = null
    private lateinit var containerView: View
    /**
     * Receives the current selected count after each selection change; the activity turns it into
     * the header text.
     */
    private lateinit var listItemClickListener: (Int) -> Unit
    private var tagName: String? = null
    private lateinit var activity: Activity

    companion object {
        /**
         * The arguments go into fields rather than a Bundle, so the fragment must be created
         * through this factory.
         */
        fun newInstance(activity: Activity, tagName: String?, listItemClickListener: (Int) -> Unit) : BookmarkListEditFragment {
            val fragment = BookmarkListEditFragment()
            fragment.activity = activity
            fragment.listItemClickListener = listItemClickListener
            fragment.tagName = tagName
            return fragment
        }
    }

    /**
     * Repeats the listener removal already done in onPause before the fragment is torn down.
     */
    override fun onDestroy() {
        adapter.removeListeners()
        adapter.removeHistoryListener()
        super.onDestroy()
    }

    override fun onPause() {
        adapter.removeListeners()
        adapter.removeHistoryListener()
        super.onPause()
    }

    /**
     * Refreshes the data first, then re-registers the listeners that onPause removed.
     */
    override fun onResume() {
        adapter.notifyDataSetChanged()
        recyclerView.invalidate()
        adapter.addListeners()
        adapter.addHistoryListener()
        super.onResume()
    }

    fun didAddFolder() {
        adapter.notifyDataSetChanged()
    }

    fun didDeleteTapped() {
        adapter.deleteSelected()
        // Reports the count after deletion so the header no longer counts the removed items.
        listItemClickListener(adapter.selectedItems.size)
    }

    fun didSelectAllTapped() {
        adapter.selectAll()
        listItemClickListener(adapter.selectedItems.size)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        containerView = inflater.inflate(R.layout.section_bookmark, container, false)
        // RecyclerViewにアダプター/LayoutManagerをセット
        recyclerView = containerView.findViewById(R.id.listView)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        // The adapter takes three callbacks in order: one for the current list, one for an item
        // tap, and one for a drag start.
        adapter = BookmarkListEditAdapter(
            tagName,
            {
                val emptyScreenView = containerView.findViewById<View>(ViewIds.emptyScreenLayout)
                // An empty list shows the empty-screen layout and a non-empty one hides it, so the
                // placeholder follows every data change.
                if (it.isEmpty()) {
                    // 空の時の処理
                    emptyScreenView.visibility = View.VISIBLE
                } else {
                    // 空ではないときの処理
                    emptyScreenView.visibility = View.GONE
                }
            },
            {
                // Toggles first and then reports, so the callback sees the updated count.
                adapter.toggleSelection(it)
                listItemClickListener(adapter.selectedItems.size)
            },
            {
                // Passes the holder to the touch helper so that a drag handle can begin a drag.
                touchHelper?.startDrag(it)
            }
        )
        recyclerView.adapter = adapter
        val resources = resources
        // Sets the initial empty state from the bookmark count at creation time.
        UiUtil.showEmptyState(
            containerView,
            resources,
            adapter.getBookmarkCount(),
            R.drawable.ic_img_preset_star,
            R.string.empty_bookmark_list_header,
            R.string.empty_bookmark_list_sub_header
        )
        adapter.addListeners()
        adapter.addHistoryListener()
        // Runs after the adapter is assigned, because onMove calls the adapter.
        setItemTouchHelper()

        return containerView
    }

    // Itemドラッグ＆ドロップの設定
    private fun setItemTouchHelper() {
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Dragging up and down only
                return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP or ItemTouchHelper.DOWN)
            }
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {}
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Called when the ViewHolder swiped or dragged by the ItemTouchHelper is moved to a new position.
                // Return true if the ViewHolder has been moved to the adapter position of target.

                val from = viewHolder.adapterPosition
                val to = target.adapterPosition

                // Runs for each position the item crosses. The data is reordered, the move is
                // animated, and the order is saved each time, so a drag over three rows saves
                // three times.
                adapter.moveItem(from, to)
                adapter.notifyItemMoved(from,to)
                adapter.saveOrder()
                return true
            }

        })
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // ItemTouchHelper is a subclass of ItemDecoration, so this cast always succeeds.
        recyclerView.addItemDecoration(itemTouchHelper as RecyclerView.ItemDecoration)
        touchHelper = itemTouchHelper
    }
}
