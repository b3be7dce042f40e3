/*
 * Shows the search page of a browser tab: an address field, a list of history and
 * presenter-supplied suggestions, and a five-column grid of quick-access shortcuts that is lifted
 * above the on-screen keyboard. Arguments are read and a presenter is obtained from the enclosing
 * ParentFragment or the activity when the fragment attaches, before onCreateView, which needs the
 * presenter's suggestions and history. Listeners and the text watcher are attached in onResume and
 * detached in onPause, and onPause also restores the associated web view. A submitted query or
 * chosen shortcut is normalized by the presenter. In popup mode it is loaded into the associated
 * WebViewChildFragment; otherwise it is handed to the parent to replace this tab's page.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.navigation.SearchSource
import com.evvorio.android.smooz_app.navigation.LaunchSurface
import com.evvorio.android.smooz_app.extensions.hideKeyboard
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.data.source.local.model.TimestampedItem
import com.evvorio.android.smooz_app.dialog.CoachMarkable
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.CoachMark
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.integration.analytics.SearchTracker
import com.evvorio.android.smooz_app.prefs.AnalyticsPreferences
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.KeyboardHelper
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.util.keyboard.SizeChangeListener
import com.evvorio.android.smooz_app.util.keyboard.KeyboardPopup
import com.evvorio.android.smooz_app.view_presenter.adapter.SearchViewListAdapter
import com.evvorio.android.smooz_app.view_presenter.adapters.SearchViewQuickActionAdapter
import com.evvorio.android.smooz_app.view_presenter.tabchildren.ChildFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.crashlytics.android.Crashlytics
import io.realm.RealmResults
import kotlin.math.ceil

/**
 * Serves as the presenter's view, the suggestion list's callback and the keyboard size listener. A
 * non-empty URL argument selects popup mode, which loads pages into associatedFragment instead of
 * replacing this tab.
 */
class SearchViewChildFragment : ChildFragment(), SearchViewContract.View, SearchViewListAdapter.CallBack, SizeChangeListener {
    internal lateinit var root: View
    override var colorIndex: Int = 0
    override var isPrivateMode = false
    /**
     * Tab id from the arguments. It is also returned as url and passed as oldURL when the parent
     * replaces the page.
     */
    override lateinit var uid: String
    override val url: String
        get() = uid
    override val titleResId: Int
        get() = colorIndex
    /**
     * The setter only reaches the field once the view exists, and getIDs applies a value set
     * earlier, as newInstance does. In popup mode onCreateView then overwrites the text with the
     * URL argument.
     */
    var initialQuery: String = ""
        set(value) {
            field = value
            searchText?.setText(value)
        }
    var isFirstShowing = true
    private var onGlobalLayoutCalled = false
    lateinit var mSearchViewPresenter: SearchViewContract.Presenter
    private lateinit var argsTabUrl: String
    internal var shouldShowTipsView = false
    private var mCurrentToast: Toast? = null
    internal lateinit var searchListAdapter: SearchViewListAdapter
    private lateinit var listView: ListView
    internal var searchText: EditText? = null

    internal var associatedFragment: WebViewChildFragment? = null

    var createTabFrag: ParentFragment? = null
        private set
    internal lateinit var searchView: RelativeLayout
    private lateinit var searchListsSection: RelativeLayout
    internal lateinit var quickActionRecycler: RecyclerView
    internal lateinit var quickActionAdapter: SearchViewQuickActionAdapter
    lateinit var clearSearch: ImageView
    private lateinit var goButton: ImageButton
    private var listViewItemHeight: Int = 0

    /**
     * True when the URL argument is non-empty. In that case the cancel button shows, the parent's
     * paging is turned off and navigation goes into associatedFragment.
     */
    private var isPopup: Boolean = false
    private lateinit var searchViewLayout: RelativeLayout
    private lateinit var cancelSearchView: TextView
    internal lateinit var imm: InputMethodManager
    var from: OpenFrom = OpenFrom.Search
    internal var recyclerRowHeight: Int = 0
    private var searchRoute: LaunchSurface = LaunchSurface.Default
    private var searchMethod: SearchSource = SearchSource.Manual
    private var maxTabLayoutHeight: Int = 0
    /**
     * Main-thread handler for the delayed scroll and focus runnables.
     */
    internal val handler = Handler()
    private lateinit var keyboardHeightProvider: KeyboardPopup
    private lateinit var keyboardShift: KeyboardHelper
    internal var isCoachMarkShown = false
    private var shouldLeaveApp = true
    /**
     * Set once a picked quick-access URL contains a fixed substring. onDestroy reports it when the
     * suggestion bubble is active.
     */
    private var amazonSelected = false
    var quickAccessSuggestionBubbleActive = false
    internal lateinit var resources: Resources
    /**
     * Added in onResume and removed in onPause, so typing is only observed while the page is
     * resumed.
     */
    internal var textWatcher: TextWatcher = UrlTextWatcher(this)
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var simpleItemTouchCallback: ItemTouchHelper.Callback
    private lateinit var quickAccessList: RealmResults<CurrentlySetQuickAccess>


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Order matters, because fillPresenter passes uid, which fillArguments sets.
        fillArguments()
        fillPresenter()
    }


    private fun fillArguments() {
        // Arguments are required: a missing bundle, id or URL throws here through the non-null
        // assertions.
        with(arguments!!) {
            uid = getString(ARG_UID)!!
            colorIndex = getInt(ARG_COLOR_INDEX)
            isPrivateMode = getBoolean(ARG_PRIVATE_MODE)
            argsTabUrl = getString(ARG_URL_PIECE)!!
            if (argsTabUrl.isNotEmpty()) {
                isPopup = true
            }
        }
    }

    private fun fillPresenter() {
        // When the direct parent is not a ParentFragment, the lookup falls back to
        // associatedFragment's parent. For that path setFragment must have been called before
        // attach.
        val parent: Fragment? = if (parentFragment != null && parentFragment is ParentFragment)
            parentFragment
        else
            associatedFragment?.parentFragment as ParentFragment?
        val presenterProvider: PresenterProvider = if (parent != null) {
            parent as? PresenterProvider
                    ?: throw ClassCastException("container fragment of SearchViewChildFragment must implement SearchViewChildFragment.PresenterProvider interface")
        } else {
            activity as? PresenterProvider
                    ?: throw ClassCastException("container activity of SearchViewChildFragment must implement SearchViewChildFragment.PresenterProvider interface")
        }
        // the presenter is needed in onCreateView to populate the initial suggestions
        mSearchViewPresenter = presenterProvider.createPresenter(this, uid)
    }


    /**
     * Undoes popup state: it shows the associated web view, hides its custom view container,
     * expands its parent's visibility controller, re-enables paging and resumes the web view if
     * needed. Each step does nothing when the referenced fragment or view is missing.
     */
    internal fun popBackStack() {
        associatedFragment?.view?.let {
            associatedFragment?.showWebViewContainer()
            it.findViewById<View>(R.id.customViewContainer).visibility = View.GONE
            associatedFragment?.parentFrag?.getViewVisibilityControllerField()?.setExpanded(true)
            Logger.log("associatedfragment popping!")
        }
        createTabFrag?.setPagingEnabled(true)

        associatedFragment?.resumeWebViewIfNeeded()
    }

    private fun setUpItemTouchHelper() {
        // The callback receives this fragment. It must be attached after the recycler exists,
        // which onCreateView ensures by calling this after getIDs.
        simpleItemTouchCallback = ItemTouchCallback(this)
        itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)

        itemTouchHelper.attachToRecyclerView(quickActionRecycler)
    }

    override fun onDestroy() {
        try {
            // Any failure while tracking is logged and swallowed, so teardown still continues.
            if (quickAccessSuggestionBubbleActive) AnalyticsEvent.TIPS_QUICK_ACCESS_AMAZON.track(mapOf("used_quick_access" to amazonSelected.toString()))
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
        // Both helpers are created in onCreateView, so this relies on the view having been
        // created.
        keyboardShift.stopListening()
        keyboardHeightProvider.dismissPopup()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()

        // clear the Fragment's child fragment manager field through reflection
        try {
            // The field is looked up by name on Fragment. If it is absent the exception is
            // ignored, while an access failure is rethrown unchecked.
            val childFragmentManager = Fragment::class.java.getDeclaredField("v")
            childFragmentManager.isAccessible = true
            childFragmentManager.set(this, null)

        } catch (e: NoSuchFieldException) {
            // androidx has no such field and clears its child manager itself.
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }

    }

    override fun onPause() {
        super.onPause()
        // Removing the size listener keeps onSizeChanged from moving the grid while the page is
        // paused.
        keyboardHeightProvider.setSizeListener(null)
        searchText?.removeTextChangedListener(textWatcher)
        // Leaving the page always restores the associated web view state, whether or not anything
        // was submitted.
        popBackStack()
    }

    override fun onResume() {
        super.onResume()
        setEventListeners()
        keyboardHeightProvider.setSizeListener(this)
        // Refreshes the grid in case quick-access entries changed while the page was paused.
        quickActionAdapter.notifyDataSetChanged()
        mSearchViewPresenter.start()
        searchText?.addTextChangedListener(textWatcher)
        setKeyboardVisibleStatus()
    }

    override fun animateCloseTab() {
        createTabFrag?.let {
            // Only closeable tabs animate, and the end action then runs ShowPageRunnable. Example:
            // a 200 px tall search view moves up 300 px over 300 ms.
            if (it.isCloseable()) {

                searchView.animate().translationYBy(-searchView.height * 1.5f)
                        .setDuration(300)
                        .setInterpolator(AccelerateInterpolator())
                        .withEndAction(ShowPageRunnable(this, it))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated and sets createTabFrag again by its own rules, so its choice is
        // the one kept.
        val potentialParentFrag = parentFragment
        if (potentialParentFrag != null && potentialParentFrag is ParentFragment) {
            createTabFrag = potentialParentFrag
            createTabFrag?.setPagingEnabled(true)
        } else {
            createTabFrag = associatedFragment?.parentFragment as? ParentFragment
        }
        // Popup mode overrides the paging enabled just above.
        if (isPopup) {
            createTabFrag?.setPagingEnabled(false)
        }
    }


    override fun removedQuickAccess() {
        // Refreshes the grid and the parent's bottom toolbar items and colors, then confirms the
        // removal with a toast.
        quickActionAdapter.notifyDataSetChanged()

        createTabFrag?.getBottomBarControl()?.let {
            it.setToolbarItems()
            it.setToolbarItemsColor()
        }
        showToast(getString(R.string.quick_access_removed))
    }

    /**
     * Lifts the grid so its last row sits above a keyboard of the given height. Each row counts as
     * recyclerRowHeight times 1.25, and every row except the last is subtracted. Example: 7 items,
     * 100 px rows and height 800 give ceil(7/5)=2 rows and one subtracted row of 125 px, so the
     * translation is −(800−125)=−675. With no items rowCount is 0, so the subtraction adds 125
     * instead. A height of 0 leaves the layout unchanged.
     */
    override fun onSizeChanged(height: Int, orientation: Int) {
        val translationFactor = 1.25
        val quickActionCount: Int = quickActionAdapter.itemCount
        val rawRecyclerItemHeight: Double = recyclerRowHeight * translationFactor
        val rowCount: Double = ceil(quickActionCount / 5.0)
        val lastRowMultiplier: Double = rowCount - 1
        val maxRowTranslation: Double = lastRowMultiplier * rawRecyclerItemHeight
        val maxTranslationY: Double = height - maxRowTranslation

        val rr = quickActionRecycler.layoutParams as RelativeLayout.LayoutParams
        if (height != 0) {
            // Re-anchors the grid to the parent's bottom, so the negative translation counts from
            // the bottom edge. The scroll runnable follows 300 ms later with the same offset.
            rr.removeRule(RelativeLayout.BELOW)
            rr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            quickActionRecycler.layoutParams = rr
            quickActionRecycler.translationY = -1f * maxTranslationY.toFloat()

            handler.postDelayed(ScrollRunnable(this, maxTranslationY), 300)
        }
    }

    override fun getIDs(root: View) {
        with(root) {
            searchText = findViewById<View>(R.id.searchbar) as EditText
            // Applies any initialQuery set before the view existed.
            searchText?.setText(initialQuery)
            clearSearch = findViewById(R.id.clearSearch)
            goButton = findViewById<View>(R.id.gourlbutton) as ImageButton
            listView = findViewById<View>(R.id.listView) as ListView
            quickActionRecycler = findViewById<View>(R.id.quickActions) as RecyclerView
            searchView = findViewById<View>(R.id.searchView) as RelativeLayout
            searchListsSection = findViewById<View>(R.id.searchViewListsSection) as RelativeLayout
            cancelSearchView = findViewById(R.id.cancelbutton)
            searchViewLayout = findViewById(R.id.searchViewScrollLinearLayout)

            cancelSearchView.visibility = if (isPopup) View.VISIBLE else View.GONE

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, view))
        // Takes the ParentFragment either directly or through a WebViewChildFragment parent. The
        // popup and associatedFragment rules below may then replace it.
        createTabFrag = if (parentFragment is WebViewChildFragment)
            (parentFragment as WebViewChildFragment).parentFragment as? ParentFragment
        else
            parentFragment as? ParentFragment
        if (!isPopup && parentFragment is ParentFragment) {
            createTabFrag = parentFragment as? ParentFragment
        } else {
            associatedFragment?.parentFrag?.let {
                createTabFrag = it
            }
        }

        // Tips show only during the first two launches, and only when onCreateView set
        // shouldShowTipsView.
        if (shouldShowTipsView && AnalyticsPreferences.launchTimes <= 2) {
            val tips_view = view.findViewById<View>(ViewIds.tips_view)
            tips_view.visibility = View.VISIBLE
            tips_view.setOnClickListener(GestureTipClickListener(this))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Dimensions are read once here; recyclerRowHeight feeds the offset math in onSizeChanged.
        resources = getResources()
        maxTabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.tab_layout_height)
        listViewItemHeight = getResources().getDimensionPixelSize(R.dimen.search_view_list_item_height)
        recyclerRowHeight = getResources().getDimensionPixelSize(R.dimen.quick_access_item_height)

        keyboardHeightProvider = KeyboardPopup(activity)
        imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        root = inflater.inflate(R.layout.search_view_page, container, false)

        getIDs(root)
        // Posted to the root, so it runs only once the view is attached.
        root.post(ShowSuggestionsRunnable(this))
        ViewCompat.setNestedScrollingEnabled(quickActionRecycler, false)
        keyboardShift = KeyboardHelper(activity, quickActionRecycler)
        keyboardShift.startListening()

        // The tips flag needs the gesture tip not yet shown and the coach mark completed.
        if (!AppPreferences.isGestureTipShown && CoachMark.isCompleted) shouldShowTipsView = true
        quickAccessList = mSearchViewPresenter.suggestions

        // In popup mode the URL argument replaces initialQuery and is fully selected, so typing
        // overwrites it; the clear button is shown.
        if (isPopup) {
            associatedFragment?.parentFrag?.getViewVisibilityControllerField()?.setExpanded(false)
            searchText?.setText(argsTabUrl)
            searchText?.selectAll()
            clearSearch.visibility = View.VISIBLE
        }

        quickActionRecycler.layoutManager = GridLayoutManager(activity, 5)
        // The grid adapter is only built when an activity exists, and later accesses such as the
        // refresh in onResume need it initialized.
        if (activity != null) {
            quickActionAdapter = SearchViewQuickActionAdapter(quickAccessList, this)
            quickActionRecycler.adapter = quickActionAdapter
        }
        setUpItemTouchHelper()
        initializeSearchListAdapter()
        // Advances the coach-mark flow the first time a new search tab opens.
        if (CoachMark.isNewSearchStage) CoachMark.onOpenNewSearchTabFinished()
        return root
    }

    internal fun trackSearchAnalytics(method: SearchSource) {
        // During the coach mark's search stage a first-search event is sent in addition to the
        // regular one.
        if (CoachMark.isSearchStage) {
            SearchTracker.trackFirstSearched(searchRoute, method)
        }
        SearchTracker.trackSearched(searchRoute, method)
    }


    fun initializeSearchListAdapter() {
        // Only the first seven history indices are considered, and null titles are skipped within
        // them, so fewer than seven entries may appear. Private mode adds none.
        val suggestions = SearchList()
        val historyList: RealmResults<TimestampedItem> = mSearchViewPresenter.history
        if (!isPrivateMode) {
            for (i in 0 until historyList.size) {
                if (i >= 7) break
                suggestions.addItem(historyList[i]?.title
                        ?: continue, "", SearchSource.QueryHistory)
            }
        }
        // Without an activity no adapter is created, which is why hasSuggestions checks
        // initialization.
        activity?.let {
            searchListAdapter = SearchViewListAdapter(it, searchList = suggestions, callBack = this)
            listView.adapter = searchListAdapter
        }

    }

    override fun updateSearchList(list: SearchList) {
        // An empty list is ignored, so the previous suggestions stay visible.
        if (list.size() != 0) {
            searchListAdapter.updateList(list)
            searchListAdapter.notifyDataSetChanged()
        }
    }


    override fun replacePage(url: String, quickActionException: Boolean, from: OpenFrom) {
        try {
            // Popup mode loads into the associated web view, always with the video container, and
            // then restores it. Otherwise the parent swaps the page of this tab, identified by
            // uid.
            if (isPopup) {
                associatedFragment?.setVideoViewContainer(true)
                associatedFragment?.loadUrl(mSearchViewPresenter.normalizeUrl(url, quickActionException))
                popBackStack()
                return
            }
            createTabFrag?.replacePage(oldURL = uid,
                    newUrl = mSearchViewPresenter.normalizeUrl(url, quickActionException),
                    colorIdRes = colorIndex,
                    quickActionException = quickActionException,
                    from = from)
        } catch (e: Exception) {
            // On failure the error is logged and the page stays as it is.
            Crashlytics.logException(e)
            e.printStackTrace()
            return
        }
    }

    override fun replacePageFromQuickAccess(url: String, searchUrl: String, quickActionException: Boolean) {
        var searchQuery = url
        try {
            // The flag is kept for the analytics event sent in onDestroy.
            if (searchQuery.contains("amazon")) amazonSelected = true
            val searchTerm = searchText?.text.toString()
            // Typed text is appended as typed: to searchUrl when that is set, otherwise to the
            // shortcut URL. Example: url "a/", an empty searchUrl and the text "shoes" give
            // "a/shoes"; with searchUrl "s?q=" the result is "s?q=shoes".
            if (searchTerm.isNotEmpty()) {
                searchQuery = if (searchUrl.isNotEmpty()) searchUrl + searchTerm else searchQuery + searchTerm
            }
            if (isPopup) {
                // Unlike replacePage, the video container setting here follows
                // quickActionException.
                associatedFragment?.setVideoViewContainer(quickActionException)
                associatedFragment?.loadUrl(mSearchViewPresenter.normalizeUrl(searchQuery, quickActionException))
                popBackStack()
                return
            }
            createTabFrag?.replacePage(oldURL = uid,
                    newUrl = mSearchViewPresenter.normalizeUrl(searchQuery, quickActionException),
                    colorIdRes = colorIndex,
                    quickActionException = quickActionException,
                    from = from)
        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
            return
        }
    }

    override fun appendSearchQuery(text: String) {
        searchText?.setText(text)
        // Focus and cursor placement are posted, so they run after the text change has been
        // handled.
        handler.post(FocusUrlRunnable(this, text))

    }


    override fun searchEngineUrl(): String? {
        // Null until createTabFrag is set.
        return createTabFrag?.defaultSearch
    }


    fun setEventListeners() {
        // Set again on every resume, and each listener receives this fragment.
        clearSearch.setOnClickListener(ClearTextClickListener(this))
        cancelSearchView.setOnClickListener(CloseCustomViewClickListener(this))
        listView.onItemClickListener = SuggestionItemClickListener(this)
        goButton.setOnClickListener(SubmitClickListener(this))
        searchText?.setOnKeyListener(EnterKeyListener(this))
    }

    fun setKeyboardVisibleStatus() {
        // Popup mode always raises the keyboard, 200 ms after requesting focus; otherwise the
        // preference decides.
        if (AppPreferences.isAutoShowKeyboard || isPopup) {
            searchText?.requestFocus()
            Handler().postDelayed(ShowKeyboardRunnable(this), 200)
        } else {
            searchText?.let { it.hideKeyboard(activity) }
        }
    }

    private fun showToast(text: String) {
        // Cancelling the previous toast keeps only the newest message on screen.
        if (mCurrentToast != null) {
            mCurrentToast!!.cancel()
        }

        mCurrentToast = Toast.makeText(activity, text, Toast.LENGTH_SHORT)
        mCurrentToast?.show()
    }


    override fun provideTextQuery(): String {
        // Returns an empty string when the field is missing or has no text.
        if (searchText?.text == null) {
            return ""
        } else {
            return searchText?.text.toString()
        }
    }

    override fun onSearchRequested(query: String, openInNewTab: Boolean, from: OpenFrom) {
        // The query goes through replacePage with quickActionException set to false.
        replacePage(query, false, from)
    }

    override fun onSuggestionSelected(suggestion: String) {
        appendSearchQuery(suggestion)
    }

    override fun onViewReady() = animateCloseTab()

    /**
     * The isInitialized check covers the case where no activity existed to build the adapter.
     */
    override fun hasSuggestions(): Boolean = ::searchListAdapter.isInitialized && searchListAdapter.count > 0

    fun isAmazonSelected() = amazonSelected

    fun setSpecialBackButtonAction() {
        shouldLeaveApp = false
    }

    /**
     * Needs searchText, so it is only valid after getIDs. It does nothing when the activity is not
     * CoachMarkable.
     */
    fun showSearchCoachMark() {
        (activity as? CoachMarkable)?.showSearchCoach(searchText!!)
    }


    companion object {

        private const val ARG_UID = "id"
        private const val ARG_COLOR_INDEX = "color"
        private const val ARG_PRIVATE_MODE = "privacy"
        private const val ARG_URL_PIECE = "url"

        /**
         * Values are set both on the instance and in the bundle. Only id, color index, private
         * mode and URL are restored from the bundle on recreation, not route, initial query or
         * origin. Passing text also marks the origin as OpenFrom.Copy.
         */
        fun newInstance(id: String, colorIndex: Int, incognito: Boolean, url: String, text: String? = null, route: LaunchSurface = LaunchSurface.Default)
                : SearchViewChildFragment {
            val fragment = SearchViewChildFragment()
            fragment.uid = id
            fragment.colorIndex = colorIndex
            fragment.isPrivateMode = incognito
            fragment.searchRoute = route
            text?.let {
                fragment.initialQuery = text
                fragment.from = OpenFrom.Copy
            }
            val args = Bundle()

            args.putString(ARG_UID, id)
            args.putInt(ARG_COLOR_INDEX, colorIndex)
            args.putBoolean(ARG_PRIVATE_MODE, incognito)
            args.putString(ARG_URL_PIECE, url)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Implemented by the parent fragment or the host activity; fillPresenter calls it once per
     * attach.
     */
    interface PresenterProvider {
        fun createPresenter(addressBarView: SearchViewChildFragment, tabId: String): SearchPresenter
    }

    /**
     * Must be called before the fragment attaches for the presenter and parent lookups that go
     * through associatedFragment.
     */
    fun setFragment(fragment: WebViewChildFragment) {
        this.associatedFragment = fragment
    }
}
