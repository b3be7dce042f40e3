/*
 * Shows the bookmark list in a RecyclerView backed by a BookmarkAdapter, whose callbacks for empty
 * state, tag clicks and row menus each keep a reference to this fragment. The adapter's listeners
 * are registered in onCreateView and onResume and unregistered in onPause and onDestroy, and the
 * list is rebound on every resume. The coroutine scope runs on the main thread under a job that is
 * cancelled when the fragment is destroyed.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.view_presenter.adapter.BookmarkAdapter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class BookmarkFragment : Fragment(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var recyclerView: RecyclerView
    internal lateinit var bookmarkAdapter: BookmarkAdapter
    internal lateinit var containerView: View
    internal lateinit var hostActivity: Activity
    /**
     * Parent of every coroutine started in this scope; cancelling it in onDestroy stops them all.
     */
    private val job: CompletableJob = Job(null)

    // 各セクションのFragmentのインスタンスを管理するメソッド
    companion object {
        // hostActivity is set here. A fragment the framework recreates with the no-arg constructor
        // takes its activity in onCreateView.
        fun newInstance(parent: Activity): BookmarkFragment {
            val frag = BookmarkFragment()
            frag.hostActivity = parent
            return frag
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::hostActivity.isInitialized) hostActivity = requireActivity()
        containerView = inflater.inflate(R.layout.section_bookmark, container, false)
        recyclerView = containerView.findViewById(R.id.listView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // containerView is already inflated at this point, which EmptyViewUpdater needs because it
        // looks up the empty screen inside it.
        bookmarkAdapter = BookmarkAdapter(EmptyViewUpdater(this), BookmarkTagClickHandler(this), BookmarkMenuShower(this))
        bookmarkAdapter.registerListeners()
        recyclerView.adapter = bookmarkAdapter

        // Sets the empty-state view once from the bookmark count at creation time.
        UiUtil.showEmptyState(containerView, resources, bookmarkAdapter.getBookmarkCount(), R.drawable.ic_img_preset_star,
            R.string.empty_bookmark_list_header, R.string.empty_bookmark_list_sub_header)
        return containerView
    }

    override fun onDestroy() {
        job.cancel()
        bookmarkAdapter.unregisterListeners()
        super.onDestroy()
    }

    override fun onPause() {
        bookmarkAdapter.unregisterListeners()
        super.onPause()
    }

    override fun onResume() {
        // Listeners are off while paused, so the whole list is rebound before they are registered
        // again.
        bookmarkAdapter.notifyDataSetChanged()
        recyclerView.invalidate()
        bookmarkAdapter.registerListeners()
        super.onResume()
    }

}
