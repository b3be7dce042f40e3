/*
 * Keeps a ViewPager's child pages (web view pages and search pages) in step with the presenter's
 * tab records and with a TabLayout strip of custom tab views. Each record in smoozTabs becomes a
 * fragment appended to mFragmentList, and its id takes its place in visualIDPositionList, which
 * sets the view order. setupTabLayout builds one strip view per record, and a plus button is then
 * added as the final tab. When a web page ends the data list, a trailing search page with a random
 * id and no record or strip view is appended; hasDummyFragment detects it by comparing counts, so
 * inserts remove it first and add it back afterwards. Edits made here write records inside
 * ownWrite so the Realm change listener skips its full rebuild, while outside changes reach
 * processTabChanges once listenToTabs(true) has registered it.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.core.widget.TextViewCompat
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import com.evvorio.android.smooz_app.databinding.CustomPinnedTabItemBinding
import com.evvorio.android.smooz_app.databinding.CustomSearchTabItemBinding
import com.evvorio.android.smooz_app.databinding.CustomTabItemBinding
import com.evvorio.android.smooz_app.databinding.PlusButtonBinding
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.CoachMark
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.util.TabResources
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.util.customclasses.PagerAdapterBase
import com.evvorio.android.smooz_app.view_presenter.tabchildren.ChildFragment
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.panel.TabPresenter2
import com.crashlytics.android.Crashlytics
import com.google.android.material.tabs.TabLayout
import de.hdodenhof.circleimageview.CircleImageView
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.util.Random
import java.util.UUID

/**
 * The pager's view order lives in visualIDPositionList and the fragment order in mFragmentList;
 * the two are joined by comparing each fragment's uid with a tab id, never by shared
 * index.
 */
@SuppressLint("ApplySharedPref")
class TabPagerAdapter(
    private val presenter: TabPresenter2,
    internal val parent: ParentFragment,
    fm: FragmentManager,
    private val mActivity: FragmentActivity,
    internal val tabLayout: TabLayout)
    : PagerAdapterBase(fm) {

    /**
     * Pages in data order: existing pages keep their slots and new ones are appended, so this
     * order can differ from the view order, and every lookup goes through the page's uid.
     */
    internal var mFragmentList = arrayListOf<ChildFragment>()

    /**
     * Whatever presenter.getClosedTabs returns; it is the RealmResults whose change listener
     * drives processTabChanges, and its record order is the source for each rebuild of the view
     * order.
     */
    internal val smoozTabs = presenter.getClosedTabs()
    /**
     * Built with no arguments, so it posts to the looper of the thread that constructs the
     * adapter; the builds and delayed selections below run through it.
     */
    private val handler = Handler()
    private val inflater = LayoutInflater.from(mActivity)
    /**
     * Tab ids in the order the pager and strip show them; getCount is its size, including the id
     * of a trailing search page that has no record.
     */
    internal val visualIDPositionList = arrayListOf<String>()
    /**
     * Only its size is read, through pinnedCount(), to put a boundary between pinned and other
     * tabs.
     */
    private val pinnedTabs = presenter.getAllTabs()

    init {
        Crashlytics.setInt("number_of_opened_tabs", smoozTabs.size)
        Crashlytics.setInt("number_of_pinned_tabs", pinnedTabs.size)
        // The build is posted, so it runs on a later looper turn, after the property initializers
        // declared below this block (such as tabChangeListener and writingTabs) have run.
        initializeTabs(true)
    }

    /**
     * Changes made inside ownWrite are skipped because the calling method has already updated both
     * lists and the strip; other changes trigger a full rebuild.
     */
    private val tabChangeListener = RealmChangeListener<RealmResults<Tab>> { if (!writingTabs) processTabChanges() }

    /**
     * The parent listens to the tab records only while it is started: the tab manager changes them
     * while the browser is stopped, and the rebuild on its result shows them.
     */
    fun listenToTabs(listen: Boolean) {
        val realm = smoozTabs.realm
        // The change listener is only registered while the realm is open.
        if (!listen) {
            // Removal does not check whether the realm is closed.
            smoozTabs.removeChangeListener(tabChangeListener)
        } else if (!realm.isClosed) {
            smoozTabs.addChangeListener(tabChangeListener)
        }
    }

    // True while the adapter writes tab records itself; it has already updated its pages for them
    private var writingTabs = false

    /**
     * The finally block clears the flag even if the write throws, so a failed write cannot leave
     * the listener muted for later outside changes.
     */
    private fun ownWrite(write: () -> Unit) {
        writingTabs = true
        try {
            write()
        } finally {
            writingTabs = false
        }
    }

    /**
     * Rebuilds both lists and the whole strip from the records after a change made elsewhere.
     */
    private fun processTabChanges() {
        // The trailing search page is created without a record, so it is dropped here without a
        // fragment transaction. With it gone, the rebuilt id list comes only from records.
        if (hasDummyFragment) {
            mFragmentList.removeAt(mFragmentList.lastIndex)
            visualIDPositionList.removeAt(visualIDPositionList.lastIndex)
        }

        // keep only the fragments whose tab is still open
        val newList = mFragmentList.filterTo(ArrayList()) {
            // A page survives only if presenter.getTab finds its record and that record's status
            // differs from the Closed value; any other page is also removed from its
            // FragmentManager.
            val page = presenter.getTab(it.uid)
            val isOpen = page != null && page.status != Tab.TabStatus.Closed.value
            if (!isOpen) destroyFragmentView(it)
            isOpen
        }

        // update the list
        mFragmentList = newList
        // The ids are refilled in record order, so the view order now follows the records, and
        // surviving fragments keep their data slots.
        visualIDPositionList.clear()

        // not every fragment has a tab record
        smoozTabs.forEach {
            it?.id?.let { tabId ->
                visualIDPositionList.add(tabId)
                // Ids that already have a fragment are added to the view order but get no new
                // page, which keeps the fragments of open tabs alive across the rebuild.
                if (isAlreadyExists(tabId)) return@forEach

                // With no stored color, the fallback is the index of tab_cyan in
                // TabResources.tabColors.
                val tabColor = it.color ?: TabResources.tabColors.indexOf(R.color.tab_cyan)
                val title = it.title
                // A null url becomes an empty string, which never matches a search record, so that
                // record gets a web view page.
                val url = it.url ?: ""
                // Only a search tab's record becomes a search page; every other record gets a web view.
                val frag = if (isSearchRecord(title, url)) {
                    SearchViewChildFragment.newInstance(tabId, tabColor, false, url)
                } else {
                    WebViewChildFragment.newInstance(title ?: "", url, tabId, tabColor, false, OpenFrom.Other)
                }

                mFragmentList.add(frag)
            }
        }

        // notify viewpager tab data has changed
        notifyDataSetChanged()

        // add the views for tabs
        setupTabLayout()

        // add final plus button
        tabLayout.addTab(tabLayout.newTab().apply {
            // The plus button is one tab beyond the record tabs. No trailing search page is added
            // in this path, so hasDummyFragment reads false afterwards.
            customView = plusButton
        }, tabLayout.tabCount)

        // After 100 ms, the tab the strip reports as selected is selected again, once the rebuilt
        // views exist.
        handler.postDelayed({
            tabLayout.getTabAt(tabLayout.selectedTabPosition)?.select()
        }, 100)

        // With no open records left, the parent restores its state through restoreTabStatus.
        if (visualIDPositionList.isEmpty()) {
            parent.restoreTabStatus()
        }
    }

    /**
     * Runs once from the first build. It reads the three preferences and clears the intent url and
     * openFrom before acting, so a shared url is handled only once.
     */
    private fun handleUrlFromAnotherAppIfAny() {
        val intentUrl = AppPreferences.intentUrl
        val selectedTabID = AppPreferences.selectedTabId
        val openFromInt = AppPreferences.openFrom
        val openFrom = OpenFrom.fromRawValue(openFromInt)
        AppPreferences.clearIntentUrl()
        AppPreferences.clearOpenFrom()

        // Check if add current tab
        val currentTabIndex = selectedTabID?.let { visualIDPositionList.indexOf(it) } ?: -1

        // Order of choice: a non-empty intent url opens a new web page. Otherwise, a stored id
        // that still has a record and a view position is reselected; for example, id "b" in [a, b,
        // c] relocates to index 1. In every other case, a fresh search page is added.
        if (intentUrl?.isNotEmpty() == true) {
            addPageFromIntent(intentUrl, openFrom)
        } else if (selectedTabID != null && presenter.getTab(selectedTabID) != null && currentTabIndex != -1) {
            relocateTab(currentTabIndex)
            AppPreferences.setSelectedTabId("")
        } else {
            addSearchViewOneTimeFrag()
        }
    }

    /**
     * Each record's own position field is used as its strip index. A null position becomes -1, and
     * getTabAt returns null for it, so nothing is set. The new click listener replaces the
     * TabClickListener that setClickListeners gave those views.
     */
    private fun resetListeners() {
        smoozTabs.forEach {
            val index = it.position ?: -1
            val currentTab = tabLayout.getTabAt(index)
            currentTab?.customView?.setOnClickListener { currentTab.select() }
        }
    }

    /* creates the xml views for all the tabs at once */
    private fun setupTabLayout() {
        // This also removes the plus button, so callers that need one add it after this returns.
        tabLayout.removeAllTabs()
        val allTabsCount = smoozTabs.size
        // Tab view i is built from the id at view index i, or from the record at index i when the
        // id list is shorter.
        for (i in 0 until allTabsCount) {
            tabLayout.addTab(tabLayout.newTab().apply {
                customView = getTabView(i)
            }, i)
        }
        resetListeners()
    }

    /**
     * A two-step lookup: id to data index by uid, then the list slot. It returns null when no page
     * has that uid.
     */
    fun getFragmentById(id: String): ChildFragment? {
        val index = getDataIndexById(id)
        return if (index == -1) null else getFragmentByDataIndex(index)
    }

    /**
     * Maps view index to id, id to data index, and data index to page. It returns null when the
     * view index is out of range or the id has no page.
     */
    fun getFragmentByViewIndex(viewIndex: Int): ChildFragment? {
        val dataIndex = getDataIndexByViewIndex(viewIndex)
        return if (dataIndex == -1) null else getFragmentByDataIndex(dataIndex)
    }

    /**
     * There is no bounds check; callers pass indices from the lookups above after ruling out -1.
     */
    fun getFragmentByDataIndex(dataIndex: Int): ChildFragment = mFragmentList[dataIndex]

    /**
     * Used by togglePinnedTab after a pinTab write. The view is built from the id that
     * togglePinnedTab has just placed at pinnedCount() - 1. For example, with pinnedCount() at 3
     * and viewIndex 5, the old view leaves index 5 and the new one is inserted and selected at
     * index 2.
     */
    private fun relocateUnpinnedTab(viewIndex: Int) {
        val tab = tabLayout.newTab()

        // Pinned tabs count - 1
        tab.customView = getTabView(pinnedCount() - 1)

        tabLayout.removeTabAt(viewIndex)
        tabLayout.addTab(tab, pinnedCount() - 1)
        tabLayout.getTabAt(pinnedCount() - 1)?.select()
    }

    /**
     * Inserts a page beside a sibling tab. The id is placed at a computed view position, while the
     * fragment is appended at the end of the data list.
     */
    fun addFrag(fragment: ChildFragment, title: String, id: String, color: Int, siblingTabID: String, url: String) {
        if (hasDummyFragment) {
            mFragmentList.removeAt(mFragmentList.lastIndex)
            visualIDPositionList.removeAt(visualIDPositionList.lastIndex)
        }

        // Get the index of the list that the sibling tab is in
        // Then add the new tab next to that index, but never among the pinned tabs
        val currentTabIndexInVisualIDPositionList = visualIDPositionList.indexOf(siblingTabID)

        // Worked cases with 2 pinned tabs: a sibling at index 0 gives 2, a sibling at 4 gives 5,
        // and a missing sibling (-1) gives 2. A new tab is never placed inside the pinned group.
        val newTabIndex = when {
            pinnedTabs.size > currentTabIndexInVisualIDPositionList -> pinnedTabs.size
            else -> currentTabIndexInVisualIDPositionList + 1
        }

        visualIDPositionList.add(newTabIndex, id)
        mFragmentList.add(fragment)

        // The record is stored with the same index the id received in the view order, without
        // triggering the listener's rebuild.
        ownWrite { presenter.addTab(url, title, id, color, newTabIndex) }
        notifyDataSetChanged()

        val tab = tabLayout.newTab().apply {
            customView = getTabView(newTabIndex)
        }

        tabLayout.addTab(tab, newTabIndex)

        // While the coach mark is in its notify-offscreen stage, the coach mark advances instead,
        // and the new web page is not asked to load or resume here.
        if (CoachMark.isNotifyOffscreenStage) {
            CoachMark.onStageThreeShown()
        } else {
            if (fragment is WebViewChildFragment) {
                fragment.restoreOrLoadUrlIfNeeded()
                fragment.resumeWebViewIfNeeded()
            }
        }

        // Record positions may have shifted after the insert, so the select-on-click listeners are
        // set again.
        resetListeners()

        // Once the trailing page has been removed and a record tab added, the strip again has one
        // tab more than the pager (the plus button), so the check reads false. The search page is
        // added back when a web page is last in data order.
        if (!hasDummyFragment && mFragmentList.last() is WebViewChildFragment) {
            addDummyFrag()
            notifyDataSetChanged()
        }
    }

    /**
     * Appends a page at the end of the view order, just before the plus button, and animates the
     * strip change over 100 ms.
     */
    fun addFrag(fragment: ChildFragment, title: String, id: String, color: Int, url: String) {
        val myTransition = AutoTransition()
        myTransition.duration = 100
        TransitionManager.beginDelayedTransition(tabLayout, myTransition)
        if (hasDummyFragment) {
            mFragmentList.removeAt(mFragmentList.lastIndex)
            visualIDPositionList.removeAt(visualIDPositionList.lastIndex)
        }
        // Read after the trailing page is removed, so the new tab takes the slot that page held.
        val index = visualIDPositionList.size
        mFragmentList.add(fragment)
        visualIDPositionList.add(id)
        ownWrite { presenter.addNewTab(url, title, id, color, index) }
        notifyDataSetChanged()
        tabLayout.addTab(tabLayout.newTab().apply {
            customView = getTabView(index)
        }, index)
        // A trailing search page is added only when none exists and the new last page is a web
        // page.
        if (hasDummyFragment || mFragmentList.last() !is WebViewChildFragment) return
        addDummyFrag()
        notifyDataSetChanged()
    }

    /**
     * The trailing page gets a fresh random id and no record or strip view. That difference is
     * what hasDummyFragment detects: for example, 3 record tabs plus the plus button make 4 tabs
     * against 4 pages. Callers notify the pager themselves.
     */
    private fun addDummyFrag() {
        val privateMode = AppPreferences.isPrivateMode
        val tabColor = if (privateMode) {
            5
        } else {
            val random = Random()
            // This yields a color index from 0 to 4.
            random.nextInt(5)
        }
        val tabId = UUID.randomUUID().toString()

        val frag = SearchViewChildFragment.newInstance(tabId, tabColor, privateMode, "")
        mFragmentList.add(frag)
        visualIDPositionList.add(tabId)
    }

    /** A search tab's record: titled with the search_view string and holding the home placeholder url. */
    private fun isSearchRecord(title: String?, url: String) =
        title != null && title == mActivity.resources?.getString(R.string.search_view) && url == "http://home.example/"

    /**
     * Used only by the first build and by purgeTabs, when both lists start empty.
     */
    private fun addOldTabs() {
        for (tab in smoozTabs) {
            // Records missing a title, url or id are skipped entirely and get neither a page nor a
            // view position, unlike in processTabChanges.
            val title = tab.title ?: continue
            val url = tab.url ?: continue
            val tabId = tab.id ?: continue
            val fragment = if (isSearchRecord(title, url)) {
                SearchViewChildFragment.newInstance(tabId, tab.color ?: TabResources.tabColors.indexOf(R.color.tab_cyan), false, url)
            } else {
                WebViewChildFragment.newInstance(title, url, tabId, tab.color, false, OpenFrom.Other)
            }
            val tabColor = tab.color
            val privateModeColor = TabResources.tabColors.indexOf(R.color.private_mode_tab_color)
            // A record whose color equals the index of private_mode_tab_color in the color table
            // reopens as a private page.
            if (tabColor != null && tabColor == privateModeColor) {
                fragment.isPrivateMode = true
            }
            mFragmentList.add(fragment)
            tab.id?.let { visualIDPositionList.add(it) }
        }
        // The pager learns the new pages before the page limit makes it lay them out
        notifyDataSetChanged()
        // The parent's hook runs between two notifications, so the pager sees the pages both
        // before and after it.
        parent.onOldTabsAdded()
        notifyDataSetChanged()
    }

    /**
     * Until the swipe-up tip preference is true, a close request only shows the swipe-up guide and
     * tracks the tip event, and no tab is closed.
     */
    internal fun closeTab() {
        if (!AppPreferences.isTipsSwipeUpToCloseTab) {
            CoachMark.showSwipeUpGuide()
            AnalyticsEvent.TIPS_SWIPE_UP_TO_CLOSE_TAB.track()
            return
        }
        parent.closeCurrentTab()
    }

    /**
     * Turns the trailing search page into a recorded search tab. While that page exists, the strip
     * and pager counts are equal, so the tab at count - 1 is the plus button, and its view is
     * swapped for a search tab view.
     */
    fun dummyToSearch() {
        if (!hasDummyFragment) return
        val transitionPos = count - 1
        val tab = tabLayout.getTabAt(transitionPos)
        // Indexing the data list by view position works here because the trailing page is last in
        // both lists.
        val currentFrag = mFragmentList[transitionPos]
        val id = visualIDPositionList.last()
        tab?.let {
            it.customView = null
            val root = CustomSearchTabItemBinding.inflate(inflater, null, false).apply {
                container.setOnClickListener {
                    tabLayout.getTabAt(transitionPos)?.let { searchTab ->
                        parent.onTabSelected(searchTab, currentFrag, false)
                    }
                }
            }
            it.customView = root.root
            // The record reuses the page's id and favId at its view position. A new plus button is
            // then appended, so the counts differ by one again and hasDummyFragment turns false.
            ownWrite { presenter.addNewTab("http://home.example/", mActivity.getString(R.string.search_view), id, currentFrag.favId, transitionPos) }
        }
        tabLayout.addTab(tabLayout.newTab().apply {
            customView = plusButton
        }, tabLayout.tabCount)
    }

    /**
     * After 300 ms, the view order is rebuilt from the records alone, which also drops any
     * trailing page id; mFragmentList is left as it is.
     */
    fun reInitializeVisualList() {
        handler.postDelayed({
            visualIDPositionList.clear()
            smoozTabs.forEach { tab -> tab?.id?.let { visualIDPositionList.add(it) } }
            notifyDataSetChanged()
        }, 300)
    }

    // needed for saving the state of the fragments
    override fun getItemPosition(obj: Any): Int {
        // The ViewPager calls this after notifyDataSetChanged. A page still in the list reports
        // the index of its uid in the view order; for example, uid "b" with ids [a, c, b] gives 2.
        // POSITION_NONE makes the pager destroy the page.
        val fragment = obj as ChildFragment
        return if (mFragmentList.indexOf(fragment) != -1) {
            val pos = visualIDPositionList.indexOf(fragment.uid)
            if (pos == -1) POSITION_NONE else pos
        } else {
            POSITION_NONE
        }
    }

    /**
     * The page count comes from the view order, not from the data list.
     */
    override fun getCount(): Int = visualIDPositionList.size

    /**
     * Returns null only when the position is at or past count, or when the id maps past the end of
     * the data list.
     */
    override fun getItem(position: Int): ChildFragment? {
        if (position < count) {
            val dataIndex = getDataIndexByViewIndex(position)
            if (dataIndex < mFragmentList.size) {
                return mFragmentList[dataIndex]
            }
        }
        return null
    }

    /**
     * Changes only the strip, with an animated removal; both lists are left unchanged.
     */
    private fun removeTab(viewIndex: Int) {
        TransitionManager.beginDelayedTransition(tabLayout, AutoTransition())
        tabLayout.removeTabAt(viewIndex)
    }

    /**
     * Returns -1 when the id is not shown.
     */
    fun getIdPosition(id: String) = visualIDPositionList.indexOf(id)

    /**
     * An unknown id gives -1, and TabLayout.getTabAt returns null for it, so nothing is selected.
     */
    fun selectTab(id: String) {
        val tabPosition = visualIDPositionList.indexOf(id)
        tabLayout.getTabAt(tabPosition)?.select()
    }

    /**
     * Check to see if a fragment with a given tab id already exists in the viewpager
     *
     * @param id the tab id to check
     * @return true if it is already there
     */
    private fun isAlreadyExists(id: String): Boolean {
        // Compares fragment uid with the tab id, the same key used by getDataIndexById.
        return mFragmentList.any { it.uid == id }
    }

    /**
     * Used by togglePinnedTab after an unpinTab write. It rebuilds the view from the id now at
     * pinnedCount() and moves it there. For example, with pinnedCount() at 2 and viewIndex 0, the
     * view goes from index 0 to index 2 and is selected.
     */
    private fun pin(viewIndex: Int) {
        val tab = tabLayout.newTab().apply {
            customView = getTabView(pinnedCount())
        }
        tabLayout.removeTabAt(viewIndex)
        tabLayout.addTab(tab, pinnedCount())
        tabLayout.getTabAt(pinnedCount())?.select()
    }

    /**
     * Read again on every call, so the count follows whatever pinnedTabs holds at that moment.
     */
    private fun pinnedCount() = pinnedTabs.size

    // the plus button takes an extra tab, so equal counts mean the last entry is the dummy
    private val hasDummyFragment: Boolean
        get() = count > 0 && tabLayout.tabCount == count

    /**
     * One notification is queued on the view pager, then the lists and strip are emptied, and the
     * build is posted again. Passing false skips the intent and selected-tab handling.
     */
    fun purgeTabs() {
        parent.viewPager.post {
            notifyDataSetChanged()
        }

        mFragmentList.clear()
        tabLayout.removeAllTabs()
        visualIDPositionList.clear()
        notifyDataSetChanged()
        initializeTabs(false)
    }

    /**
     * Given a tab id, returns the data index of the tab, which can be used
     * to fetch the fragment
     *
     * @param id the id of the tab
     * @return the data index, or -1
     */
    fun getDataIndexById(id: String): Int {
        // A linear scan in which the first page whose uid matches wins.
        for (fragment in mFragmentList) {
            if (fragment.uid == id) {
                return mFragmentList.indexOf(fragment)
            }
        }
        return -1
    }

    /**
     * Returns the data index, or the fragment index of the webview
     *
     * @param viewIndex the index that we see in the UI
     * @return the internal index for fetching its fragment
     */
    fun getDataIndexByViewIndex(viewIndex: Int) =
        when {
            // An out-of-range view index returns -1 instead of throwing; for example, with 3 ids,
            // index 3 gives -1.
            viewIndex in 0 until visualIDPositionList.size -> getDataIndexById(visualIDPositionList[viewIndex])
            else -> -1
        }

    /**
     * Everything runs in one posted block. Pages come first, then the trailing page, then strip
     * views built from the ids, then the plus button. The plus button has to be in place before
     * intent handling, because addPageFromIntent relies on hasDummyFragment, which counts it.
     */
    private fun initializeTabs(shouldHandleSpecial: Boolean) {
        handler.post {
            addOldTabs()
            if (!hasDummyFragment && mFragmentList.lastOrNull() is WebViewChildFragment) {
                addDummyFrag()
                notifyDataSetChanged()
            }
            setupTabLayout()
            tabLayout.addTab(tabLayout.newTab().apply {
                customView = plusButton
            }, tabLayout.tabCount)
            if (shouldHandleSpecial) {
                handleUrlFromAnotherAppIfAny()
            }
        }
    }

    /**
     * Creates the custom view of the tab at the given view index
     */
    private fun getTabView(viewIndex: Int): View {
        // The id comes from the view order when the index is in range; otherwise the record at the
        // same index is used.
        val id = if (viewIndex < visualIDPositionList.size) {
            visualIDPositionList[viewIndex]
        } else {
            smoozTabs[viewIndex]?.id ?: ""
        }

        // A missing record is an IllegalStateException rather than a blank tab view.
        val page = presenter.getTab(id)
            ?: throw IllegalStateException("Tab object not found by id: $id")

        // The pinned status is checked first, so a pinned search record gets the pinned view;
        // otherwise, a title containing the search_view string gets the search view.
        val root = when {
            page.status.contains(Tab.TabStatus.Pinned.value) -> getPinnedTabBinding(page)

            page.title.contains(mActivity.getString(R.string.search_view)) -> getSearchTabBinding()

            else -> getCustomTabBinding(page)
        }.root

        // A record with a null id throws here.
        setClickListeners(root, page.id!!)

        return root
    }

    private fun setClickListeners(view: View, id: String) {
        // Returning false leaves the long press unconsumed.
        view.setOnLongClickListener { false }

        view.setOnClickListener(TabClickListener(this, id))
    }

    /**
     * The favicon loader's callback directs its result into the avatar image of the pinned view.
     */
    private fun getPinnedTabBinding(tab: Tab) : CustomPinnedTabItemBinding {
        val pinnedTabItem = CustomPinnedTabItemBinding.inflate(inflater, null, false)
        FaviconRequester().load(tab.url ?: "") {
            it.into(pinnedTabItem.root.findViewById<ImageView>(R.id.imageViewTabItemAvatar))
        }
        return pinnedTabItem
    }

    /**
     * The container starts hidden (GONE) and clicks on it go to OwnerClickListener.
     */
    private fun getSearchTabBinding(): CustomSearchTabItemBinding {
        val searchTabItem = CustomSearchTabItemBinding.inflate(inflater, null, false)

        searchTabItem.container.apply {
            visibility = View.GONE
            setOnClickListener(OwnerClickListener(this@TabPagerAdapter))
        }
        return searchTabItem
    }

    /**
     * New regular tab views start in the non-selected look: fixed text width,
     * NonSelectedTabTextView style, and a hidden progress bar tinted with the record's color when
     * one is set.
     */
    private fun getCustomTabBinding(tab: Tab) : CustomTabItemBinding {
        val tabItem = CustomTabItemBinding.inflate(inflater, null, false)

        tabItem.container.apply {
            visibility = View.GONE
            setOnClickListener(OwnerClickListener(this@TabPagerAdapter))
        }

        val progressBar = tabItem.progress
        tab.color?.let { tabColorID ->
            progressBar.indeterminateDrawable?.setColorFilter(
                UiUtil.getColor(mActivity.resources, TabResources.tabColors[tabColorID]), PorterDuff.Mode.SRC_IN)
        }
        progressBar.visibility = View.GONE

        tabItem.nameText.apply {
            val param = layoutParams
            // The child's existing layout params are edited and assigned back, so the width change
            // takes effect.
            param.width = mActivity.resources.getDimensionPixelSize(R.dimen.tab_non_selected_text_width)

            text = tab.title
            layoutParams = param

            TextViewCompat.setTextAppearance(this, R.style.NonSelectedTabTextView)
        }
        // The avatar is made visible only when the favicon callback runs.
        FaviconRequester().load(tab.url ?: "") {
            val icon = tabItem.root.findViewById<ImageView>(R.id.imageViewTabItemAvatar)
            icon.visibility = View.VISIBLE
            it.into(icon)
        }
        return tabItem
    }

    /**
     * Replace the fragment of the given tab with a new one
     */
    fun replaceFrag(newFragment: ChildFragment, id: String, url: String) {
        /*
         * Replace the frag in the page list so that it
         * stays aligned with the view position
         */
        val index = getDataIndexById(id)
        // pos is the view index and index is the data slot; they can differ, so both are looked up
        // by id.
        val pos = visualIDPositionList.indexOf(id)
        val tab = tabLayout.getTabAt(pos)
        val fragment = mFragmentList[index]

        // The old page is removed from its FragmentManager before the new page takes its data
        // slot, keeping the view position unchanged.
        destroyFragmentView(fragment)

        mFragmentList[index] = newFragment
        // The record's url is updated without triggering the listener's rebuild.
        ownWrite { presenter.updateTab(id, "", url) }
        // add a dummy frag after the last tab
        if (index == mFragmentList.size - 1 && hasDummyFragment.not()) {
            addDummyFrag()
        }
        notifyDataSetChanged()
        tab?.let {
            it.customView = null
            // The view is rebuilt from the updated record, so the pinned, search or regular layout
            // is chosen again, and the parent then gives it the selected look.
            it.customView = getTabView(pos)
            parent.changeTabAppearance(it, true)
        }

        // A second notification 200 ms later lets the pager pick up the new page.
        handler.postDelayed({ notifyDataSetChanged() }, 200)
    }

    fun renamePageTitle(id: String, newTitle: String, url: String) {
        val fragIndex = getDataIndexById(id)
        val smoozTab = presenter.getTab(id)
        val tabPos = visualIDPositionList.indexOf(id)

        // The record is written even when the page or view position is missing; the strip is
        // touched only when both exist.
        ownWrite { presenter.updateTab(id, newTitle, url) }
        if (fragIndex != -1 && tabPos != -1) {
            notifyDataSetChanged()
            val tab = tabLayout.getTabAt(tabPos) ?: return
            // Only layouts that contain textViewTabItemName get the title; other layouts are left
            // as they are.
            tab.customView?.findViewById<TextView>(R.id.textViewTabItemName)?.let {
                if (smoozTab != null) {
                    it.text = smoozTab.title
                }
            }
        }
    }

    /**
     * Reloads the record's favicon into an existing tab view, and only when the id has both a page
     * and a view position.
     */
    fun changeFavicon(id: String) {
        val fragIndex = getDataIndexById(id)
        val smoozTab = presenter.getTab(id)
        val tabPos = visualIDPositionList.indexOf(id)

        if (fragIndex != -1 && tabPos != -1) {
            val tab = tabLayout.getTabAt(tabPos) ?: return
            val view = tab.customView
            if (view != null && smoozTab != null) {
                val tabIcon = view.findViewById<CircleImageView>(R.id.imageViewTabItemAvatar)
                FaviconRequester().load(smoozTab.url ?: "") {
                    it.into(tabIcon)
                }
            }
        }
    }

    /*
     * Removes the fragment at the given view index from the list
     * and selects its neighbouring tab
     */
    fun removeFrag(viewIndex: Int, isSearchView: Boolean) {
        // View indices past the end and -1 are ignored; other negative values reach
        // getDataIndexByViewIndex, which returns -1 for them.
        if (viewIndex >= visualIDPositionList.size) return
        if (viewIndex == -1) return

        val tabId = visualIDPositionList[viewIndex]
        val index = getDataIndexByViewIndex(viewIndex)

        if (index == -1 || index >= mFragmentList.size) return

        removeTab(viewIndex)

        val currentFrag = mFragmentList[index]

        val isDeletingLastSelectedTab = currentFrag is WebViewChildFragment

        // The page is dropped from the list and from its FragmentManager before the record write
        // and the id removal.
        mFragmentList.remove(currentFrag)
        destroyFragmentView(currentFrag)

        ownWrite { presenter.setTabSelected(tabId, isSearchView) }
        visualIDPositionList.removeAt(viewIndex)

        parent.removeFromLoadList(tabId)

        resetListeners()

        if (visualIDPositionList.isNotEmpty()) {
            // If the only page left is the trailing search page, the parent restores its state;
            // otherwise a trailing page is added when a web page is now last.
            if (hasDummyFragment && mFragmentList.size == 1) {
                parent.restoreTabStatus()
            } else if (!hasDummyFragment && mFragmentList.last() is WebViewChildFragment) {
                addDummyFrag()
            }

            // The left neighbour is selected: removing view index 3 selects 2, and removing 0
            // selects the new index 0.
            val pos = if (viewIndex > 0) viewIndex - 1 else 0
            val fragDataIndex = getDataIndexByViewIndex(pos)
            val fragment = mFragmentList[fragDataIndex]
            val isFragmentWebViewType = fragment is WebViewChildFragment

            tabLayout.getTabAt(pos)?.let { tab ->
                Handler().postDelayed({
                    tab.select()
                    parent.onTabSelected(tab, fragment, isFragmentWebViewType)
                }, 100)
            }
        } else {
            parent.restoreTabStatus()
        }

        notifyDataSetChanged()
    }

    /**
     * Opens the shared url as a new web page, private when private mode is on.
     */
    private fun addPageFromIntent(intentUrl: String, openFrom: OpenFrom) {
        if (hasDummyFragment) {
            mFragmentList.removeAt(mFragmentList.lastIndex)
            visualIDPositionList.removeAt(visualIDPositionList.lastIndex)
        }
        val privateMode = AppPreferences.isPrivateMode
        val favId = if (privateMode) 5 else 0
        val tabId = UUID.randomUUID().toString()
        val frag = WebViewChildFragment.newInstance("", intentUrl, tabId, favId, privateMode, openFrom)

        // The record count is used both as the record's position and as the strip index, while the
        // id is appended at the end of the view order.
        val index = smoozTabs.size
        mFragmentList.add(frag)

        ownWrite { presenter.addTab(intentUrl, "", tabId, favId, index) }
        visualIDPositionList.add(tabId)
        notifyDataSetChanged()

        tabLayout.addTab(tabLayout.newTab().apply {
            customView = getTabView(index)
        }, index)

        // The new tab is selected now and again after 500 ms, then a trailing search page is added
        // behind it.
        relocateTab(index)
        if (!hasDummyFragment && mFragmentList.last() is WebViewChildFragment) {
            addDummyFrag()
            notifyDataSetChanged()
        }
    }

    /**
     * An out-of-range index makes getTabAt return null, so neither selection does anything.
     */
    fun relocateTab(viewIndex: Int) {
        // Wait for fragment to be added
        handler.postDelayed({
            tabLayout.getTabAt(viewIndex)?.select()
        }, 500)
        // Wait for tab and tab view to be added
        handler.post {
            tabLayout.getTabAt(viewIndex)?.select()
        }
    }

    /*
     * User should close a fragment if you want to remove them
     * from memory
     */
    @Suppress("DEPRECATION")
    private fun destroyFragmentView(fragment: Any) {
        // A page with no FragmentManager is skipped. commit schedules the removal, so it is not
        // applied by the time this returns.
        val trans = (fragment as Fragment).fragmentManager?.beginTransaction()
        trans?.remove(fragment)
        trans?.commit()
    }

    fun togglePinnedTab(viewIndex: Int) {
        // The record is looked up by view index, and its current status decides the direction.
        val tab = presenter.getTabAt(viewIndex)

        tab?.id?.let { tabId ->

            if (tab.status == Tab.TabStatus.Pinned.value) {
                // Unpinning moves the id to index pinnedCount(). For example, with pinnedCount()
                // at 2, ids [a, b, c, d] and viewIndex 0, the order becomes [b, c, a, d].
                ownWrite { presenter.unpinTab(tabId) }
                // Move the tab's id right after the pinned tabs
                val lockedTabVisualID = visualIDPositionList[viewIndex]

                visualIDPositionList.remove(lockedTabVisualID)
                visualIDPositionList.add(pinnedCount(), lockedTabVisualID)

                notifyDataSetChanged()

                pin(viewIndex)
            } else {
                // Pinning moves the id to index pinnedCount() - 1. For example, with pinnedCount()
                // at 3, ids [a, b, c, d, e] and viewIndex 4, the order becomes [a, b, e, c, d].
                ownWrite { presenter.pinTab(tabId) }
                // Put the tab's id at pinnedCount - 1
                val pinnedTabVisualID = visualIDPositionList[viewIndex]

                visualIDPositionList.remove(pinnedTabVisualID)
                visualIDPositionList.add(pinnedCount() - 1, pinnedTabVisualID)

                notifyDataSetChanged()

                relocateUnpinnedTab(viewIndex)
            }
        }
    }

    /**
     * Used when the app starts without a shared url or stored selection. It hides the parent's
     * controlled view and opens a recorded search page at the end.
     */
    private fun addSearchViewOneTimeFrag() {
        val privateMode = AppPreferences.isPrivateMode
        val favId = if (privateMode) {
            5
        } else {
            val random = Random()
            random.nextInt(5)
        }
        parent.getViewVisibilityControllerField().setVisible(false)
        if (hasDummyFragment) {
            mFragmentList.removeAt(mFragmentList.lastIndex)
            visualIDPositionList.removeAt(visualIDPositionList.lastIndex)
        }
        // The record count is used as both the record position and the strip index.
        val index = smoozTabs.size
        val tabId = UUID.randomUUID().toString()

        val frag = SearchViewChildFragment.newInstance(tabId, favId, privateMode, "")
        mFragmentList.add(frag)
        ownWrite { presenter.addTab("http://home.example/", mActivity.getString(R.string.search_view), tabId, favId, index) }
        visualIDPositionList.add(tabId)
        notifyDataSetChanged()

        val tab = tabLayout.newTab()
        tab.customView = getTabView(index)

        tabLayout.addTab(tab, index)
        // The parent is told about the selection directly, then relocateTab selects the tab
        // through the strip. The last page is a search page, so no trailing page is added.
        parent.onTabSelected(tab, frag, false)

        relocateTab(index)
    }

    /**
     * Each read inflates a new plus button view whose click goes to NewTabClickListener, so every
     * call site gets its own view.
     */
    private val plusButton: View get() {
        val plusButton = PlusButtonBinding.inflate(inflater, null, false).apply {
            root.setOnClickListener(NewTabClickListener(this@TabPagerAdapter))
        }

        return plusButton.root
    }

    companion object
}
