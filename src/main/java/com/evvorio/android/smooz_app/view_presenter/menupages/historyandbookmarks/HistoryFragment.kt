/*
 * Shows browsing history in a sectioned RecyclerView, one section per HistoryDay, fed by the
 * presenter's Realm collections. An empty-state observer stays attached to the history results
 * while the fragment is visible: it is added in onCreateView and onResume and removed in onPause
 * and onDestroy. The collections come either from create or, when those fields were never set,
 * from the host activity's presenter.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.HistoryDay
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.view_presenter.adapter.HistoryAdapter
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmList
import io.realm.RealmResults

/**
 * Lists browsing history grouped by date. Its lateinit fields are set by create; a fragment the
 * framework recreates takes them from its activity in onCreateView.
 */
class HistoryFragment : Fragment() {

    /**
     * A single observer instance bound to this fragment, so each removal matches the listener that
     * was added.
     */
    private val historyChangeListener: OrderedRealmCollectionChangeListener<RealmResults<BrowsingHistory>> =
        EmptyStateObserver<BrowsingHistory>(this)
    private lateinit var historyListByDate: RealmList<HistoryDay>
    private lateinit var historyList: RealmResults<BrowsingHistory>
    private lateinit var activity: HistoryAndBookmarks
    private lateinit var containerView: View

    private fun addHistoryChangeListener() {
        val realm = historyList.realm
        // When the results' Realm is inside a write transaction, no listener is added, and it
        // stays off until the next onResume or onCreateView.
        if (!realm.isInTransaction) {
            historyList.addChangeListener(historyChangeListener)
        }
    }

    private fun removeHistoryChangeListener() {
        historyList.removeChangeListener(historyChangeListener)
    }

    override fun onPause() {
        // Detaching on pause means Realm changes made while the fragment is paused do not reach
        // the observer until onResume attaches it again.
        removeHistoryChangeListener()
        super.onPause()
    }

    override fun onDestroy() {
        removeHistoryChangeListener()
        super.onDestroy()
    }

    override fun onResume() {
        addHistoryChangeListener()
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only a fragment not built by create reaches this branch. It requires the host to be a
        // HistoryAndBookmarks, otherwise the cast throws.
        if (!::activity.isInitialized) {
            activity = requireActivity() as HistoryAndBookmarks
            historyList = activity.presenter.getHistoryList()
            historyListByDate = activity.presenter.getHistoryListByDate()
        }
        containerView = inflater.inflate(R.layout.section_history, container, false)

        val sectionRecyclerView = containerView.findViewById<RecyclerView>(R.id.listView)
        // Set item views that can be customized
        val normalLayoutId: Int = R.layout.history_list_item
        val headerLayoutId: Int = R.layout.history_list_section_header_item
        // Create your RecyclerView.Adapter
        val sectionAdapter = HistoryAdapter(
            this, historyListByDate, historyList,
            activity, requireActivity(), normalLayoutId, headerLayoutId
        )
        sectionAdapter.initialize()
        sectionAdapter.setHeadersSticky(false)
        // Expand the header of th first section
        if (sectionAdapter.itemCount != 0) {
            sectionAdapter.expandSection(0)
        }
        // Use your LayoutManager
        val gridLayoutManager = LinearLayoutManager(requireActivity())
        sectionRecyclerView.layoutManager = gridLayoutManager
        sectionRecyclerView.adapter = sectionAdapter

        // Uses the history count at inflation time; later changes reach the fragment through the
        // observer added next.
        UiUtil.showEmptyState(
            containerView, resources, historyList.size,
            R.drawable.ic_img_preset_history, R.string.empty_history_list_header, -1
        )

        addHistoryChangeListener()

        return containerView
    }

    companion object {
        /**
         * The collections and activity are assigned directly, not through arguments.
         */
        fun create(
            historyList: RealmResults<BrowsingHistory>,
            historyListByDate: RealmList<HistoryDay>,
            activity: HistoryAndBookmarks
        ): HistoryFragment {
            val historyFragment = HistoryFragment()
            historyFragment.historyList = historyList
            historyFragment.historyListByDate = historyListByDate
            historyFragment.activity = activity
            return historyFragment
        }
    }
}
