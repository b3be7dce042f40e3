/*
 * Shows the user's tabs on two swipeable pages, opened and closed, each a RecyclerView over live
 * Realm query results that a presenter supplies. onCreate opens the default Realm, builds the
 * presenter and its three result sets, and hands them to a pager adapter whose fragments receive
 * them through newInstance. A fragment rebuilt without newInstance reads the same fields back from
 * the host activity. Back and Up both end in processIntent, which can store a selected tab id and
 * then finishes with RESULT_OK, while onDestroy closes the Realm opened in onCreate.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evvorio.android.smooz_app.BaseApplication
import com.evvorio.android.smooz_app.cache.dao.realm.TabManager
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.view_presenter.adapter.TabManagementAdapter as ClosedTabsAdapter
import com.evvorio.android.smooz_app.view_presenter.adapter.TabListAdapter as OpenedTabsAdapter
import com.evvorio.android.smooz_app.view_presenter.adapters.TabViewHolder as OpenedTabsHolder
import com.google.android.material.tabs.TabLayout
import io.realm.Realm
import io.realm.RealmResults

class TabManagementActivity : AppCompatActivity(), TabManagementViewContract {
    /**
     * Created in onCreate before attachViews, then set on the pager once the views have been
     * found.
     */
    internal lateinit var tabManagementPageAdapter: TabManagementPageAdapter
    /**
     * Filled from the presenter's getAllTabs, not getOpenTabs, and passed to the pager as
     * openedAndPinnedTabs.
     */
    private lateinit var openedTabs: RealmResults<Tab>
    private lateinit var closedTabs: RealmResults<Tab>
    /**
     * Filled from the presenter's getOpenTabs and read by OpenedTabsFragment as pinnedTabList.
     */
    private lateinit var pinnedTabs: RealmResults<Tab>
    private lateinit var tabManagementViewPager: ViewPager
    private lateinit var tabManagementTabLayout: TabLayout

    private lateinit var closeButton: ImageView
    private lateinit var trashButton: ImageView
    /**
     * Stays zero until onCreate sets it to the open tab trash priority array resource.
     */
    internal var trashListResId: Int = 0

    /**
     * Must run after setContentView, because each lookup searches the inflated activity layout.
     */
    private fun attachViews() {
        tabManagementViewPager = findViewById(R.id.container)
        tabManagementTabLayout = findViewById(R.id.tabs)
        trashButton = findViewById(R.id.add_quick_access_button)
        closeButton = findViewById(R.id.close_button)
    }

    /**
     * Passing null skips the preference write, so leaving by Back keeps the stored selected tab id
     * and still returns RESULT_OK; processIntent calls finish in place of super.
     */
    override fun onBackPressed() {
        processIntent(null)
    }

    internal lateinit var app: BaseApplication
    internal lateinit var realm: Realm
    lateinit var mPresenter: TabManagementPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This instance is paired with the close in onDestroy, so each activity instance opens and
        // closes exactly one.
        realm = Realm.getDefaultInstance()
        app = application as BaseApplication
        setContentView(R.layout.activity_tab_management)
        mPresenter = TabManagementPresenter(TabManager())
        // The three result sets are fetched once here and shared by reference with both fragments
        // through the pager adapter.
        openedTabs = mPresenter.getAllTabs()
        closedTabs = mPresenter.getClosedTabs()
        pinnedTabs = mPresenter.getOpenTabs()
        // The adapter needs the result sets and the presenter before the views exist, so it is
        // built ahead of attachViews.
        tabManagementPageAdapter = TabManagementPageAdapter(supportFragmentManager, openedTabs, closedTabs, pinnedTabs, this, mPresenter)
        attachViews()
        tabManagementViewPager.adapter = tabManagementPageAdapter
        // Must follow setting the adapter, since the tab strip takes its count and titles from the
        // pager's adapter.
        tabManagementTabLayout.setupWithViewPager(tabManagementViewPager)
        trashListResId = R.array.open_tab_trash_priority
        // Each listener receives the activity itself, so it can reach its internal fields and
        // processIntent.
        closeButton.setOnClickListener(TrashButtonClickListener(this))
        tabManagementViewPager.addOnPageChangeListener(TabPagerChangeListener(this))
        trashButton.setOnClickListener(TrashButtonListener(this))
    }

    class ClosedTabsFragment : Fragment() {
        private lateinit var closedTabsList: RealmResults<Tab>
        private lateinit var recyclerViewClosedTabs: RecyclerView
        internal lateinit var closedTabsAdapter: ClosedTabsAdapter
        private lateinit var activity: TabManagementActivity
        private lateinit var mPresenter: TabManagementPresenter

        /**
         * Rebinds every row from the current closed results before the fragment resumes.
         */
        override fun onResume() {
            closedTabsAdapter.notifyDataSetChanged()
            recyclerViewClosedTabs.invalidate()
            super.onResume()
        }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
            val rootView = inflater.inflate(R.layout.tab_management_section, container, false)
            recyclerViewClosedTabs = rootView.findViewById(R.id.listView)
            // Only the activity field is checked; a fragment built by newInstance has all three
            // fields set together, and one rebuilt by the system has none. The cast throws if the
            // fragment is hosted by any other activity.
            if (!::activity.isInitialized) {
                activity = getActivity() as TabManagementActivity
                closedTabsList = activity.closedTabs
                mPresenter = activity.mPresenter
            }
            val linearLayoutManager = LinearLayoutManager(getActivity())
            // A new adapter is built on each view creation, since the RecyclerView it binds to is
            // new as well.
            closedTabsAdapter = ClosedTabsAdapter(activity, R.layout.closed_tab_list_item, closedTabsList,  mPresenter)
            recyclerViewClosedTabs.layoutManager = linearLayoutManager
            recyclerViewClosedTabs.adapter = closedTabsAdapter
            // The listener takes the fragment, so changes to the closed tab results can reach its
            // adapter.
            closedTabsList.addChangeListener(TabListChangeListener(this))
            return rootView
        }

        companion object {
            /**
             * Fields are set directly on the new instance, and onCreateView reads them. A fragment
             * recreated without newInstance takes them from the activity instead.
             */
            fun newInstance(
                    closedTabsList: RealmResults<Tab>,
                    activity: TabManagementActivity,
                    presenter: TabManagementPresenter
            ): ClosedTabsFragment =
                    ClosedTabsFragment().apply {
                        this.activity = activity
                        this.closedTabsList = closedTabsList
                        this.mPresenter = presenter
                    }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    class OpenedTabsFragment : Fragment() {
        lateinit var mPresenter: TabManagementPresenter
        internal lateinit var openedTabsList: RealmResults<Tab>
        private lateinit var activity: TabManagementActivity
        private lateinit var recyclerViewOpenedTabs: RecyclerView
        internal lateinit var openedTabsAdapter: OpenedTabsAdapter
        internal lateinit var pinnedTabList: RealmResults<Tab>
        private lateinit var itemTouchHelper: ItemTouchHelper

        
        /**
         * Needs recyclerViewOpenedTabs to be set, so it runs inside onCreateView after the adapter
         * is attached. Until then, startDrag would throw because itemTouchHelper is still
         * uninitialized.
         */
        private fun setUpItemTouchHelper() {
            
            val callback = TabDragCallback(this)
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(recyclerViewOpenedTabs)

        }
        override fun onResume() {
            
            Logger.info("onResume called")
            // Rebinds all rows before super.onResume, so order changes made while paused show on
            // return.
            openedTabsAdapter.notifyDataSetChanged()
            recyclerViewOpenedTabs.invalidate()
            super.onResume()
            Logger.info("onResume end")
        }

        
        /**
         * Starts a drag for a row on request instead of waiting for a long press; the adapter gets
         * this fragment so its rows can call this.
         */
        fun startDrag(holder: OpenedTabsHolder) {
            itemTouchHelper.startDrag(holder)
        }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
            val rootView = inflater.inflate(R.layout.tab_management_section, container, false)
            recyclerViewOpenedTabs = rootView.findViewById(R.id.listView)
            // Same fallback as the closed page, and it also restores pinnedTabList from the
            // activity's pinnedTabs.
            if (!::activity.isInitialized) {
                activity = getActivity() as TabManagementActivity
                openedTabsList = activity.openedTabs
                pinnedTabList = activity.pinnedTabs
                mPresenter = activity.mPresenter
            }

            val linearLayoutManager = LinearLayoutManager(getActivity())
            openedTabsAdapter = OpenedTabsAdapter(
                    activity,
                    this,
                    R.layout.opened_tab_list_item,
                    openedTabsList,
                    mPresenter
            )

            recyclerViewOpenedTabs.layoutManager = linearLayoutManager
            recyclerViewOpenedTabs.adapter = openedTabsAdapter
            setUpItemTouchHelper()
            // If the results' Realm is in a write transaction at this moment, this view gets no
            // change listener.
            if (!openedTabsList.realm.isInTransaction)
                openedTabsList.addChangeListener(TabChangeSetListener(this))
            return rootView
        }

        companion object {
            /**
             * Fields are set directly on the new instance, and onCreateView reads them. A fragment
             * recreated without newInstance takes them from the activity instead.
             */
            fun newInstance(
                    openedTabsList: RealmResults<Tab>,
                    pinnedTabList: RealmResults<Tab>,
                    activity: TabManagementActivity,
                    presenter: TabManagementPresenter
            ): OpenedTabsFragment =
                    OpenedTabsFragment().apply {
                        this.activity = activity
                        this.openedTabsList = openedTabsList
                        this.pinnedTabList = pinnedTabList
                        this.mPresenter = presenter
                    }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    /**
     * Inner class, so getPageTitle can call the activity's getString. Position 0 is the opened
     * page and any other position is the closed page, with a fixed count of two.
     */
    inner class TabManagementPageAdapter(
            fm: FragmentManager,
            private val openedAndPinnedTabs: RealmResults<Tab>,
            private val closedTabs: RealmResults<Tab>,
            private val pinnedTabs: RealmResults<Tab>,
            private var activity: TabManagementActivity,
            private val presenter: TabManagementPresenter
    ) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? = when (position) {
            0 -> getString(R.string.title_opened_tabs)
            1 -> getString(R.string.title_closed_tabs)
            else -> null
        }

        /**
         * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
         * that position. Restored fragments therefore skip newInstance and use the activity
         * fallback in onCreateView.
         */
        override fun getItem(position: Int): Fragment {
            return if (position == 0) OpenedTabsFragment.newInstance(
                    openedAndPinnedTabs,
                    pinnedTabs,
                    activity,
                    presenter
            )
            else ClosedTabsFragment.newInstance(closedTabs, activity, presenter)
        }

        override fun getCount(): Int = 2
    }

    override fun onDestroy() {
        // Closed before super.onDestroy, balancing the getDefaultInstance call in onCreate.
        realm.close()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Routes Up through the same path as Back and returns true to mark the navigation as
        // handled.
        onBackPressed()
        return true
    }

    /**
     * The result is RESULT_OK with an empty Intent whether or not an id is given. A non-null id is
     * reported only through AppPreferences, so processIntent(null) finishes the screen and leaves
     * the selected tab id unchanged.
     */
    fun processIntent(id: String?) {
        id?.run {
            AppPreferences.setSelectedTabId(id)
        }
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
