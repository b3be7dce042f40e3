/*
 * Hosts the browser's tab interface. It binds the tab strip, address bar, pager and bottom bar
 * from its layout, builds a TabPagerAdapter over a TabPresenter2, and keeps the bars in step with
 * whichever tab is selected. Child pages and the activity call its public methods to open,
 * replace, close and pin tabs, to report progress and finished loads, and to toggle full screen;
 * each call goes through the adapter and then restyles the strip and the address bar. New web tabs
 * are queued in loadingPageIds, and each finished page lets the next queued id load. A counter in
 * the companion object cycles new tabs through colors 0 to 4, with 5 used for private tabs.
 * View-dependent members must not be used before onViewCreated has bound the views.
 */
package com.evvorio.android.smooz_app.view_presenter.tabparent

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.evvorio.android.smooz_app.cache.dao.realm.TabManager
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.data.source.local.model.Tab
import com.evvorio.android.smooz_app.extensions.showToast
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.migration.CurrentUserId
import com.evvorio.android.smooz_app.migration.ScrollHideSetting
import com.evvorio.android.smooz_app.navigation.Navigator
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.util.GestureHandler
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.util.TabResources
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.util.customclasses.AddressBarBehavior
import com.evvorio.android.smooz_app.util.customclasses.BottomBar
import com.evvorio.android.smooz_app.util.customclasses.BottomBarBehavior
import com.evvorio.android.smooz_app.util.customclasses.CustomViewPager
import com.evvorio.android.smooz_app.util.customclasses.TabsBehavior
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.adapter.TabPagerAdapter
import com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement.TabManagementActivity
import com.evvorio.android.smooz_app.view_presenter.panel.TabPresenter2
import com.evvorio.android.smooz_app.view_presenter.quickaccess.QuickAccessActivity
import com.evvorio.android.smooz_app.view_presenter.search.SearchPresenter
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.smooz_point.SmoozPointDashboardActivity
import com.evvorio.android.smooz_app.view_presenter.tabchildren.ChildFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.evvorio.android.smooz_app.viewmodel.ParentViewModel
import com.evvorio.android.smooz_app.viewmodel.SmoozPointViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.net.MalformedURLException
import java.net.URL
import java.util.Random
import java.util.UUID

/**
 * The one parent fragment: the tab strip, the address bar, the tab pager and the bottom bar. The
 * pager's adapter (TabPagerAdapter over TabPresenter2/TabManager) owns the tab records and the tab
 * views; this fragment routes the children's and the activity's requests to it.
 */
class ParentFragment : Fragment(R.layout.fragment_parent), SearchViewChildFragment.PresenterProvider {

    /**
     * True between entering and leaving full screen in toggleFullScreen; while it is set, the
     * methods that would show the address bar keep it GONE instead.
     */
    private var isFullScreen = false
    /**
     * Set while the user drags the pager, so the tab selection that follows can be counted as a
     * swipe rather than a tap.
     */
    private var isSwiping = false
    /**
     * The activity, when it implements TabHostListener; otherwise it stays null and the error
     * dialog's OK only changes the keyboard mode.
     */
    private var callback: TabHostListener? = null
    private lateinit var bottomBarControl: BottomBar
    /**
     * Created in onCreate and registered in onViewCreated; receiverRegistered limits the
     * unregister in onDestroyView to a receiver that was actually registered.
     */
    private lateinit var receiver: NoisyReceiver
    /**
     * Guards loadNextPage so that only one queued page is started until onPageLoaded reports a
     * finish.
     */
    private var isLoadingPage = false
    private var receiverRegistered = false

    /**
     * Ids of web tabs waiting to load. addTabInternal inserts at index 0 and loadNextPage takes
     * index 0, so the newest tab starts first. Entries leave through removeLoadingPage or
     * closeAllTabs.
     */
    private val loadingPageIds = ArrayList<String>()
    /**
     * Created with the looper of the thread that builds the fragment; used to post work so it runs
     * after the adapter's own posted rebuilds.
     */
    private val handler = Handler()

    /**
     * Activity-scoped, so notifyClip and the observer from setupObservers share one clipboard
     * value with the rest of the activity.
     */
    private val parentViewModel: ParentViewModel by activityViewModels()
    private val smoozPointViewModel: SmoozPointViewModel by activityViewModels()

    // Lazy view sizing
    private val tabHeight by lazy {
        // Each size is read through requireContext on first access, so the first read must come
        // after the fragment is attached; later reads reuse the stored pixel size.
        requireContext().resources.getDimensionPixelSize(R.dimen.tab_layout_height)
    }
    private val addressBarHeight by lazy {
        requireContext().resources.getDimensionPixelSize(R.dimen.address_bar_height)
    }
    private val bottomBarMainHeight by lazy {
        // The main section height pads the pager when the bottom bar stays in place; the full
        // height, including space for the shadow, is the distance BottomBarBehavior is given to
        // slide the bar away.
        requireContext().resources.getDimensionPixelSize(R.dimen.bottom_bar_main_section_height)
    }
    private val bottomBarFullHeight by lazy {
        requireContext().resources.getDimensionPixelSize(R.dimen.bottom_bar_full_height_with_space_for_shadow)
    }

    private lateinit var tabAdapter: TabPagerAdapter
    /**
     * Built on first use with a new TabManager. loadAdapter hands it to the adapter, and
     * findTabById and closeAllTabs read or clear the same records.
     */
    private val presenter by lazy { TabPresenter2(TabManager()) }

    // Views of fragment_parent
    private lateinit var appBar: AppBarLayout
    private lateinit var appBarInner: LinearLayout
    private lateinit var tabOuter: LinearLayout
    private lateinit var tabLayout: TabLayout
    private lateinit var spaceForTabBar: View
    private lateinit var dummyViewForTabBarLayout: View
    private lateinit var linearAddressBar: LinearLayout
    private lateinit var addressBarContainer: RelativeLayout
    private lateinit var addressBar: LinearLayout
    private lateinit var imageSecureLock: ImageView
    private lateinit var addressText: TextView
    private lateinit var reloadButton: ImageView
    private lateinit var dummyViewForAddressBarLayout: View
    private lateinit var customViewPager: CustomViewPager
    private lateinit var bottomBarHolder: LinearLayout
    private lateinit var bottomBar: RelativeLayout

    /**
     * Looked up on each read, so it is null whenever the fragment has no view.
     */
    val addressBarLayout: View?
        get() = view?.findViewById(R.id.linearAddressBar)

    val viewPager: CustomViewPager
        get() = customViewPager

    val currentFragment: ChildFragment?
        get() {
            // Null before the view exists or before loadAdapter has run; otherwise this is the
            // adapter's fragment at the pager's current index.
            val rootView = view ?: return null
            val pager = rootView.findViewById<CustomViewPager>(R.id.customViewPager) ?: return null
            if (!::tabAdapter.isInitialized) return null
            return tabAdapter.getItem(pager.currentItem)
        }

    // The page area, for screenshots
    val screenView: View?
        get() = currentFragment?.view

    // The activity's search engine prefix, for typed queries in search tabs
    val defaultSearch: String?
        get() = (activity as? BrowserActivity)?.defaultSearch

    /**
     * Back goes through the page history first: while the current page can go back, the press is
     * taken here and the activity neither asks to close nor finishes.
     */
    val isBackDisabled: Boolean
        get() {
            val fragment = currentFragment as? WebViewChildFragment ?: return false
            if (!fragment.canGoBack()) return false
            fragment.goBack()
            return true
        }

    // A search tab asks its container for its presenter; the activity builds it
    override fun createPresenter(addressBarView: SearchViewChildFragment, tabId: String): SearchPresenter =
        (requireActivity() as SearchViewChildFragment.PresenterProvider).createPresenter(addressBarView, tabId)

    /**
     * These accessors return null until onViewCreated has bound the matching view, so callers
     * outside the fragment can check before use.
     */
    fun getBottomBarControl(): BottomBar? = if (::bottomBarControl.isInitialized) bottomBarControl else null

    fun getAddressBar(): View? = if (::addressBar.isInitialized) addressBar else null

    fun getUrlBar(): TextView? = if (::addressText.isInitialized) addressText else null

    fun getLockIcon(): ImageView? = if (::imageSecureLock.isInitialized) imageSecureLock else null

    fun getReloadButton(): ImageView? = if (::reloadButton.isInitialized) reloadButton else null

    fun getMViewPager(): CustomViewPager? = if (::customViewPager.isInitialized) customViewPager else null

    /**
     * Each call returns a new controller; it holds no state of its own and works directly on this
     * fragment's views.
     */
    fun getViewVisibilityControllerField(): ViewVisibilityController = ViewVisibilityController()

    /**
     * Shows or hides the pager, and expands or collapses the top bars.
     */
    inner class ViewVisibilityController {
        fun setVisible(isVisible: Boolean) {
            // Showing fades the pager in, while hiding only makes it INVISIBLE, so it keeps its
            // place in the layout.
            if (isVisible) showTabPager() else customViewPager.visibility = View.INVISIBLE
        }

        fun setExpanded(isExpanded: Boolean) {
            // The change is animated.
            appBar.setExpanded(isExpanded, true)
        }
    }

    /**
     * Fades the pager in over 200 ms from fully transparent.
     */
    private fun showTabPager() {
        // Alpha is zeroed before the pager becomes VISIBLE, so the page never flashes at full
        // opacity before the animation starts.
        customViewPager.alpha = 0.0f
        customViewPager.visibility = View.VISIBLE
        val animator = customViewPager.animate()
        animator.alpha(1.0f)
        animator.setDuration(200L)
    }

    private fun setupObservers() {
        // Bound to the view lifecycle, so no snackbar is shown for a destroyed view, and a
        // recreated view observes again.
        parentViewModel.clipboardText.observe(viewLifecycleOwner, Observer {
            showClipboardSnackbar(it)
        })
    }

    private fun showClipboardSnackbar(text: String) {
        // Text that the WEB_URL pattern matches in full is offered as a link to open in a new tab;
        // any other text is offered as a search in a new search tab prefilled with it.
        val snackbar = when (Patterns.WEB_URL.matcher(text).matches()) {
            true -> {
                val urlSnackbar = Snackbar.make(requireView(), R.string.open_this_link, -1)
                urlSnackbar.setText(getString(R.string.open_this_link) + "\n" + text)
                urlSnackbar.setActionTextColor(requireContext().getColor(R.color.flatMain))
                urlSnackbar.setAction(R.string.open_link_confirm) {
                    openTabForUrl("", text, OpenFrom.Copy)
                }
                urlSnackbar
            }
            false -> {
                val searchSnackbar = Snackbar.make(requireView(), R.string.search_from_clipboard, -1)
                searchSnackbar.setText(getString(R.string.search_from_clipboard) + "\n" + text)
                searchSnackbar.setActionTextColor(requireContext().getColor(R.color.flatMain))
                searchSnackbar.setAction(R.string.open_link_confirm) {
                    openSearch(clip = text)
                }
                searchSnackbar
            }
        }
        // The action button is restyled after the snackbar is built: a custom background, a fixed
        // height, 16dp side padding and 14sp text.
        val snackbarActionView = (snackbar.view as Snackbar.SnackbarLayout)
                .findViewById<TextView>(R.id.snackbar_action)
        snackbarActionView.background = resources.getDrawable(R.drawable.open_link_action_background, null)
        snackbarActionView.layoutParams.height =
                resources.getDimensionPixelSize(R.dimen.snackbar_copy_link_action_height)
        snackbarActionView.setPadding(
            resources.getDimensionPixelSize(R.dimen.standard_16dp_padding), 0,
            resources.getDimensionPixelSize(R.dimen.standard_16dp_padding), 0
        )
        snackbarActionView.textSize = 14f
        (activity as? BrowserActivity)?.setSnackbar(snackbar)
        snackbar.show()
        (activity as? BrowserActivity)?.setSnackbarShown(true)
    }

    private fun showSystemUi() {
        // Replaces the full-screen flag set by hideSystemUi with the visible state.
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /**
     * Returns the tab record, or null when the id is unknown.
     */
    private fun findTabById(tabId: String): Tab? = presenter.getTab(tabId)

    /**
     * Starts the first queued page only when none is loading. Example: with queue [b, a] and no
     * load running, b starts and the flag is set; a waits until onPageLoaded removes b.
     */
    private fun loadNextPage() {
        if (!isLoadingPage && loadingPageIds.size != 0) {
            isLoadingPage = true
            val pageId = loadingPageIds[0]
            (tabAdapter.getFragmentById(pageId) as? WebViewChildFragment)?.restoreOrLoadUrlIfNeeded()
        }
    }

    /**
     * An intent URL that arrives while the tabs are up opens in a new tab. Bookmark and History
     * links replace the current web page.
     */
    private fun handlePendingLink() {
        // The pending URL and its source are cleared before the link is opened, so a later resume
        // does not open it a second time.
        val urlOrId = AppPreferences.pendingUrl
        if (urlOrId != null && urlOrId.isNotEmpty()) {
            val openedFrom = OpenFrom.fromRawValue(AppPreferences.pendingOpenFrom)
            AppPreferences.clearPendingUrl()
            AppPreferences.clearPendingOpenFrom()
            val fragment = currentFragment
            // Any other source, or a current tab that is a search tab, gets a new tab instead of
            // replacing the page.
            if (fragment is WebViewChildFragment && (openedFrom == OpenFrom.Bookmark || openedFrom == OpenFrom.History)) {
                fragment.loadUrl(urlOrId)
            } else {
                openTabForUrl("", urlOrId, openedFrom)
            }
        }
    }

    /**
     * Callers must pass a non-null value, since null throws at the !!. Normal mode resets the
     * colors and icon but leaves the address text as it is; onTabSelected sets the host right
     * after calling this.
     */
    private fun applyPrivateModeColors(isPrivate: Boolean?) {
        if (isPrivate!!) {
            tabLayout.setBackgroundColor(requireContext().getColor(R.color.private_mode_tab_layout))
            imageSecureLock.setImageResource(R.drawable.ic_urlbar_private)
            imageSecureLock.setColorFilter(requireContext().getColor(R.color.white100))
            addressText.setTextColor(requireContext().getColor(R.color.white100))
            addressText.setText(R.string.url_bar_privacy_mode_text)
            addressBar.setBackgroundColor(requireContext().getColor(R.color.private_mode_address_bar_color))
            addressBarContainer.setBackgroundColor(requireContext().getColor(R.color.private_mode_address_bar_color))
        } else {
            tabLayout.setBackgroundColor(requireContext().getColor(R.color.tablayout_grey))
            imageSecureLock.setImageResource(R.drawable.ic_secured)
            imageSecureLock.setColorFilter(requireContext().getColor(R.color.dark_gray))
            addressBar.setBackgroundColor(requireContext().getColor(R.color.white100))
            addressBarContainer.setBackgroundColor(requireContext().getColor(R.color.white100))
            addressText.setTextColor(requireContext().getColor(R.color.dark_gray))
        }
    }

    /**
     * Private tabs turn off cookie acceptance and drop session cookies, and selecting a normal tab
     * turns acceptance back on. Any error from CookieManager is logged, and the tab selection goes
     * on.
     */
    private fun updateCookies(fragment: ChildFragment) {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(!fragment.isPrivateMode)
            if (fragment.isPrivateMode) {
                cookieManager.removeSessionCookies(null)
            }
        } catch (e: Throwable) {
            Logger.error(e.message)
        }
    }

    /**
     * Used when entering full screen. The app bar gets a height of 0 at its current width, and
     * toggleFullScreen restores WRAP_CONTENT when leaving.
     */
    private fun hideTabBar() {
        tabOuter.visibility = View.GONE
        linearAddressBar.visibility = View.GONE
        appBar.layoutParams = CoordinatorLayout.LayoutParams(appBar.layoutParams.width, 0)
    }

    /**
     * The padding is dropped so the pager fills the space the bottom bar held.
     */
    private fun hideBottomBar() {
        bottomBarHolder.visibility = View.GONE
        customViewPager.setPadding(0, 0, 0, 0)
    }

    private fun hideSystemUi() {
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /**
     * Styles the lock, the colors and the reload icon from a tab's state. In normal mode the lock
     * shows only when the URL begins with https. A finished page shows the reload icon; a loading
     * page shows the close icon, which stops the load.
     */
    private fun setTabFragmentVisibility(url: String, privacyStatus: Boolean, finished: Boolean) {
        imageSecureLock.visibility = View.VISIBLE
        if (privacyStatus) {
            imageSecureLock.setImageResource(R.drawable.ic_urlbar_private)
            imageSecureLock.setColorFilter(requireContext().getColor(R.color.white100))
            addressText.setTextColor(requireContext().getColor(R.color.white100))
            addressText.setText(R.string.url_bar_privacy_mode_text)
            addressBar.setBackgroundColor(requireContext().getColor(R.color.private_mode_address_bar_color))
            addressBarContainer.setBackgroundColor(requireContext().getColor(R.color.private_mode_address_bar_color))
        } else {
            imageSecureLock.setImageResource(R.drawable.ic_secured)
            imageSecureLock.setColorFilter(requireContext().getColor(R.color.dark_gray))
            imageSecureLock.visibility = if (!url.startsWith("https")) View.GONE else View.VISIBLE
            addressBar.setBackgroundColor(requireContext().getColor(R.color.white100))
            addressBarContainer.setBackgroundColor(requireContext().getColor(R.color.white100))
            addressText.setTextColor(requireContext().getColor(R.color.dark_gray))
        }
        if (finished) {
            reloadButton.setImageResource(R.drawable.ic_urlbar_reload)
        } else {
            reloadButton.setImageResource(R.drawable.ic_urlbar_close)
        }
    }

    private fun addListeners() {
        // One control serves both actions: a finished page reloads and the icon turns to stop,
        // while a loading page stops and the icon turns to reload. Search tabs ignore the click.
        view?.findViewById<View>(R.id.refreshContainer)?.setOnClickListener {
            val currentFragment = currentFragment as? WebViewChildFragment
            if (currentFragment != null) {
                if (currentFragment.pageFinished) {
                    currentFragment.reload()
                    reloadButton.setImageResource(R.drawable.ic_urlbar_close)
                } else {
                    currentFragment.stopLoading()
                    reloadButton.setImageResource(R.drawable.ic_urlbar_reload)
                }
            }
        }

        // The static bar is hidden while the web tab's own search view opens in its place.
        addressBar.setOnClickListener {
            addressBar.visibility = View.GONE
            (currentFragment as? WebViewChildFragment)?.popOpenSearchView()
        }

        // This listener only tracks drag state. The tab strip follows the pager through the
        // TabLayoutOnPageChangeListener added in loadAdapter.
        customViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // ViewPager scroll states: 0 is idle and 1 is dragging.
                    0 -> isSwiping = false
                    1 -> isSwiping = true
                }
            }

            override fun onPageSelected(position: Int) {}
        })

        tabLayout.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(customViewPager) {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The base class moves the pager to this tab first; an index with no fragment
                // stops here.
                super.onTabSelected(tab)
                val tabFragment = tabAdapter.getFragmentByViewIndex(tab.position) ?: return
                onTabSelected(tab, tabFragment, tabFragment is WebViewChildFragment)
                // The flag is cleared after every selection, so only a selection that follows a
                // drag is tracked as a swipe.
                if (isSwiping) {
                    AnalyticsEvent.SWIPE_TABS.track()
                }
                isSwiping = false
            }

            // Leaving a web tab pauses its WebView; resumeWebViewIfNeeded in onTabSelected wakes
            // it again.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                (tabAdapter.getFragmentByViewIndex(tab.position) as? WebViewChildFragment)?.pauseWebView()
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Called by the adapter and the tab listener when a tab becomes the current one.
     */
    fun onTabSelected(tab: TabLayout.Tab, fragment: ChildFragment, isWebView: Boolean) {
        // The id is set first, so setSecondaryUrl, which checks CurrentUserId, updates the address
        // bar for this tab from now on.
        CurrentUserId.currentId = fragment.uid
        // Moves the pager only when it is out of step and the index exists among the adapter's
        // pages, so the same page is not selected again.
        if (customViewPager.currentItem != tab.position && tab.position < tabAdapter.count) {
            customViewPager.currentItem = tab.position
        }
        bottomBarControl.updatePage(fragment, isWebView)
        bottomBarControl.setToolbarItemsColor()
        updateTabStyle(tab, true)
        updateCookies(fragment)
        // Paging is re-enabled on every selection, which undoes any earlier setViewPager(false).
        setPagingEnabled(true)
        applyPrivateModeColors(fragment.isPrivateMode)
        if (isWebView) {
            val webViewFragment = fragment as WebViewChildFragment
            // Web tabs resize for the keyboard and close any open one.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            val inputMethodManager =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(webViewFragment.view?.windowToken, 0)
            webViewFragment.resumeWebViewIfNeeded()
            // The page is resumed and loaded if it still needs it before the address bar is styled
            // from its url and finished state.
            webViewFragment.restoreOrLoadUrlIfNeeded()
            setTabFragmentVisibility(webViewFragment.url, webViewFragment.isPrivateMode, webViewFragment.pageFinished)
            // Normal tabs show only the host; private tabs keep the privacy text set by the
            // styling above.
            if (!webViewFragment.isPrivateMode) addressText.text = UiUtil.getHost(webViewFragment.url)
            // Full screen keeps the bar hidden even on web tabs.
            addressBar.visibility = if (isFullScreen) View.GONE else View.VISIBLE
        } else {
            // On search tabs the keyboard overlays the page.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            addressBar.visibility = View.GONE
        }
        // Every selection ends with the fade-in, so the pager is visible afterwards.
        showTabPager()
    }

    private fun loadAdapter() {
        // The views must already be bound, since the adapter receives tabLayout and is set on the
        // pager.
        tabAdapter = TabPagerAdapter(presenter, this, childFragmentManager, requireActivity(), tabLayout)
        customViewPager.adapter = tabAdapter
        // The adapter builds its tabs itself, so the pager only drives the selection.
        customViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
    }

    /**
     * Adds a web tab next to the sibling (or at the end when there is none) and queues it for
     * loading.
     */
    private fun addTabInternal(
        pageName: String, url: String, color: Int?, siblingTabID: String?, openFrom: OpenFrom, resultMsg: Message? = null
    ): String {
        // A null color becomes index 0.
        val selectedColor = color ?: 0
        val newPageId = UUID.randomUUID().toString()
        val isPrivateMode = AppPreferences.isPrivateMode
        // The tab takes the current private-mode preference and carries the optional window
        // message on to its WebView.
        val fragment = WebViewChildFragment.newInstance(pageName, url, newPageId, selectedColor, isPrivateMode, openFrom, resultMsg)
        // With a sibling the adapter places the tab next to it; without one the tab goes to the
        // end.
        if (siblingTabID != null) {
            tabAdapter.addFrag(fragment, pageName, newPageId, selectedColor, siblingTabID, url)
        } else {
            tabAdapter.addFrag(fragment, pageName, newPageId, selectedColor, url)
        }
        // Put at the head of the queue, so it is the next page loadNextPage starts.
        loadingPageIds.add(0, newPageId)
        return newPageId
    }

    private fun setOffscreenPageLimit(limit: Int) {
        customViewPager.offscreenPageLimit = limit
    }

    /**
     * Removing an id that is not queued leaves the list unchanged.
     */
    private fun removeLoadingPage(tabId: String) {
        loadingPageIds.remove(tabId)
    }

    fun removeFromLoadList(tabId: String) = removeLoadingPage(tabId)

    /**
     * Nothing happens when there is no current tab.
     */
    fun closeCurrentTab() {
        val fragment = currentFragment
        if (fragment != null) {
            closeTab(fragment.uid)
        }
    }

    private fun showErrorDialog() {
        // OK restores resize mode for the keyboard and asks the activity to retry when it is a
        // TabHostListener.
        AlertDialog.Builder(context).setTitle(R.string.dialog_error_title)
                .setMessage(R.string.dialog_error_refresh_browser)
                .setPositiveButton(R.string.positive_text_ok) { _, _ ->
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    callback?.onErrorRetry()
                }.show()
    }

    /**
     * Shows the pager, selects the tab (the selection listener then moves the pager) and snaps the
     * strip's indicator without animation. An index with no tab only shows the pager and scrolls
     * the strip.
     */
    private fun selectTab(viewIndex: Int) {
        showTabPager()
        tabLayout.getTabAt(viewIndex)?.select()
        tabLayout.setScrollPosition(viewIndex, 0.0f, false)
    }

    private fun setAddressBarVisibility(isVisible: Boolean) {
        // The outer bar, its spacer view and the inner bar all follow the same flag.
        linearAddressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        dummyViewForAddressBarLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        addressBar.visibility = if (!isVisible) View.GONE else View.VISIBLE
    }

    private fun setSoftInputMode(mode: Int) {
        activity?.window?.setSoftInputMode(mode)
    }

    private fun setTabBarVisibility(isVisible: Boolean) {
        tabOuter.visibility = if (isVisible) View.VISIBLE else View.GONE
        spaceForTabBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        dummyViewForTabBarLayout.visibility = if (!isVisible) View.GONE else View.VISIBLE
    }

    private fun View.setViewBehavior(behavior: CoordinatorLayout.Behavior<*>?) {
        (layoutParams as? CoordinatorLayout.LayoutParams)?.setBehavior(behavior)
        // A bar that a behavior moved away comes back in place
        translationY = 0f
    }

    /**
     * Applies the "hide on scroll" settings of the top bars: a bar set to Hide is not shown, a bar
     * set to Minimize moves away with the page's scroll, and so does its space in the app bar.
     */
    private fun setTopBarHideSetting() {
        // Example: tab bar ALWAYS_VISIBLE and address bar MINIMIZED give the address bar a top
        // margin of tabHeight, the inner app bar a minimum height of tabHeight and the scroll
        // flags, no behavior on the tab bar, and an AddressBarBehavior over addressBarHeight.
        val tabBarState = AppPreferences.scrollHideTabBar
        val addressBarState = AppPreferences.scrollHideAddressBar
        setTabBarVisibility(tabBarState != ScrollHideSetting.HIDDEN)
        setAddressBarVisibility(addressBarState != ScrollHideSetting.HIDDEN)
        // The address bar sits under the tab bar, or at the top when the tab bar is hidden
        (linearAddressBar.layoutParams as CoordinatorLayout.LayoutParams).topMargin =
                if (tabBarState == ScrollHideSetting.HIDDEN) 0 else tabHeight
        // The space of the bars that stay is kept when the app bar scrolls away
        appBarInner.minimumHeight = (if (tabBarState == ScrollHideSetting.ALWAYS_VISIBLE) tabHeight else 0) +
                (if (addressBarState == ScrollHideSetting.ALWAYS_VISIBLE) addressBarHeight else 0)
        val scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        (appBarInner.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
                if (tabBarState == ScrollHideSetting.MINIMIZED || addressBarState == ScrollHideSetting.MINIMIZED) scrollFlags else 0
        // When both bars minimize, the address bar's behavior covers both heights together, since
        // it sits below the moving tab bar.
        when (tabBarState) {
            ScrollHideSetting.MINIMIZED -> {
                tabOuter.setViewBehavior(TabsBehavior())
                if (addressBarState == ScrollHideSetting.MINIMIZED) {
                    linearAddressBar.setViewBehavior(AddressBarBehavior(tabHeight + addressBarHeight))
                } else {
                    linearAddressBar.setViewBehavior(AddressBarBehavior(tabHeight))
                }
            }
            else -> {
                tabOuter.setViewBehavior(null)
                if (addressBarState == ScrollHideSetting.MINIMIZED) {
                    linearAddressBar.setViewBehavior(AddressBarBehavior(addressBarHeight))
                } else {
                    linearAddressBar.setViewBehavior(null)
                }
            }
        }
    }

    private fun setBottomBarHideSetting() {
        // The holder is made visible here, which undoes hideBottomBar when leaving full screen.
        // When minimized, the pager runs under the bar and the bar slides by its full height;
        // otherwise the pager is padded by the main section height.
        bottomBarHolder.visibility = View.VISIBLE
        when (AppPreferences.scrollHideBottomBar) {
            ScrollHideSetting.MINIMIZED -> {
                customViewPager.setPadding(0, 0, 0, 0)
                bottomBarHolder.setViewBehavior(BottomBarBehavior(bottomBarFullHeight))
            }
            else -> {
                customViewPager.setPadding(0, 0, 0, bottomBarMainHeight)
                bottomBarHolder.setViewBehavior(null)
            }
        }
    }

    // The bars start shown, with the app bar expanded to match
    private fun setHideSettings() {
        // Called from onViewCreated, from onResume and when leaving full screen, so a changed
        // preference takes effect on the next resume.
        setTopBarHideSetting()
        setBottomBarHideSetting()
        appBar.setExpanded(true, false)
    }

    /**
     * Unknown ids count as not pinned.
     */
    fun isPinned(id: String): Boolean {
        val tab = findTabById(id)
        return if (tab == null) false else tab.status == Tab.TabStatus.Pinned.value
    }

    fun clearFullscreenFlag() {
        requireActivity().window.clearFlags(1024)
    }

    /**
     * Shows the tab's progress in place of its favicon while the page loads.
     */
    fun showTabProgress(id: String) {
        // An unknown id gives -1, and getTabAt then returns null, so the method returns without
        // change.
        val tabPublicIndex = tabAdapter.getIdPosition(id)
        val tabView = tabLayout.getTabAt(tabPublicIndex)?.customView ?: return
        val progressBar = tabView.findViewById<ProgressBar>(R.id.tabProgress)
        if (progressBar != null) {
            val faviconView = tabView.findViewById<CircleImageView>(R.id.imageViewTabItemAvatar)
            if (faviconView != null) {
                faviconView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    fun hideTabProgress(id: String) {
        val viewIndex = tabAdapter.getIdPosition(id)
        // After the progress bar is swapped back for the favicon, the adapter refreshes the
        // favicon.
        if (viewIndex == -1) {
            return
        }
        val tab = tabLayout.getTabAt(viewIndex) ?: return
        val tabView = tab.customView ?: return
        val progressBar = tabView.findViewById<ProgressBar>(R.id.tabProgress)
        if (progressBar != null) {
            val faviconView = tabView.findViewById<CircleImageView>(R.id.imageViewTabItemAvatar)
            if (faviconView != null) {
                faviconView.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        }
        tabAdapter.changeFavicon(id)
    }

    // Page progress from a tab's chrome client
    fun onProgressChanged(id: String, newProgress: Int) {
        // Example: 40 shows the progress bar, and 100 hides it and refreshes the favicon; each
        // call below 100 shows it again.
        if (newProgress < 100) showTabProgress(id) else hideTabProgress(id)
    }

    /**
     * Entering full screen collapses the inner app bar to 0 and hides all bars. Leaving restores
     * the height and the bars.
     */
    fun toggleFullScreen() {
        // The inner app bar's params are changed in place and set again at the end, so the new
        // height gets laid out.
        val topBarHeightParam = appBarInner.layoutParams
        if (isFullScreen) {
            showSystemUi()
            isFullScreen = false
            // When leaving, both app bars return to WRAP_CONTENT and the tab strip is shown before
            // setHideSettings applies the hide preferences, which may hide bars again. The bottom
            // bar is then redrawn for the current page.
            topBarHeightParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
            appBar.layoutParams = CoordinatorLayout.LayoutParams(appBar.layoutParams.width, ViewGroup.LayoutParams.WRAP_CONTENT)
            tabOuter.visibility = View.VISIBLE
            setHideSettings()
            val fragment = currentFragment
            if (fragment != null) {
                bottomBarControl.updatePage(fragment, fragment is WebViewChildFragment)
            }
        } else {
            // When entering, the system UI is hidden and the inner app bar collapses to 0.
            hideTabBar()
            hideBottomBar()
            hideSystemUi()
            isFullScreen = true
            topBarHeightParam.height = 0
        }
        appBarInner.layoutParams = topBarHeightParam
    }

    /**
     * Toggles the pinned state of the tab with the given id.
     */
    fun togglePinnedTab(id: String) {
        // Unknown ids are ignored. The toast reads the state after the toggle, so it names the new
        // state.
        val tabIndex = tabAdapter.getIdPosition(id)
        if (tabIndex == -1) return
        tabAdapter.togglePinnedTab(tabIndex)
        if (isPinned(id)) {
            requireContext().showToast(R.string.message_pinned)
        } else {
            requireContext().showToast(R.string.message_unpinned)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement TabHostListener leaves callback null.
        val listener = context as? TabHostListener
        if (listener != null) {
            callback = listener
        }
    }

    /**
     * Rebuilds the tabs from the records, after the tab manager changed them.
     */
    fun updateAdapter() {
        // The id saved by openTabManagement is reselected. When it is not found (a null saved id
        // is read as "-1") and no tab remains, a search tab opens so the strip is not left empty.
        // The saved id is then reset to "-1".
        tabAdapter.purgeTabs()
        val currentPageId = AppPreferences.lastTabId ?: "-1"
        // Posted after the adapter's own rebuild, which is posted too.
        handler.post {
            val currentPageIndex = tabAdapter.getIdPosition(currentPageId)
            if (currentPageIndex != -1) {
                selectTab(currentPageIndex)
            } else if (tabAdapter.count == 0) {
                openSearch()
            }
            AppPreferences.lastTabId = "-1"
        }
    }

    /**
     * Brings the bars in line with private mode and gives the user a tab in the current mode.
     */
    fun restoreTabStatus() {
        // A search tab is added in every case, even when tabs already exist.
        applyPrivateModeColors(AppPreferences.isPrivateMode)
        openSearch()
    }

    fun onOldTabsAdded() {
        // Keeps every page alive while swiping, so pages are not reloaded.
        setOffscreenPageLimit(50)
    }

    fun changeTabAppearance(tab: TabLayout.Tab, isSelected: Boolean) = updateTabStyle(tab, isSelected)

    fun setIsCarousel(status: Boolean) {
        // Ignored before the pager is bound.
        if (::customViewPager.isInitialized) customViewPager.isCarousel = status
    }

    fun setViewPager(status: Boolean) = setPagingEnabled(status)

    fun showSearchView(navigator: Navigator.Search) {
        openSearch(clip = navigator.keyword)
    }

    fun notifyClip(text: String) {
        // Setting the LiveData triggers the observer from setupObservers, which shows the
        // clipboard snackbar.
        parentViewModel.clipboardText.value = text
    }

    fun setUrl(url: String, baseUrl: String?) {
        // Only https URLs turn the lock on here. The reload icon marks the page as finished, and
        // the bar shows baseUrl as given.
        if (url.startsWith("https://")) {
            imageSecureLock.visibility = View.VISIBLE
        }
        reloadButton.setImageResource(R.drawable.ic_urlbar_reload)
        addressText.text = baseUrl
        addressBar.visibility = if (isFullScreen) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance, before any view, so every view this fragment creates
        // registers the same receiver.
        receiver = NoisyReceiver(requireContext())
    }

    fun enterFullScreen() {
        // Sets the window's full-screen flag; clearFullscreenFlag clears a window flag again.
        requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Returns false when there is no current tab or the tab is pinned; a pinned tab also shows a
     * toast.
     */
    fun isCloseable(): Boolean {
        val currentTab = currentFragment?.let { findTabById(it.uid) }
        var canClose = false
        if (currentTab != null) {
            val isPinnedTab = currentTab.status == Tab.TabStatus.Pinned.value
            if (isPinnedTab) {
                requireContext().showToast(R.string.tab_is_pinned_toast)
            }
            if (!isPinnedTab) {
                canClose = true
            }
        }
        return canClose
    }

    fun isFullScreen(): Boolean {
        return isFullScreen
    }

    fun updateUrlBar(isPrivateMode: Boolean, startingURL: String) {
        addressBar.visibility = if (isFullScreen) View.GONE else View.VISIBLE
        // Text starts dark gray and is overridden for private tabs; normal tabs show the host of
        // the starting URL.
        addressText.setTextColor(requireContext().getColor(R.color.dark_gray))
        // In private mode the bar, its container and the lock take the private colors; in normal
        // mode only the host text changes, and the background and lock stay as they were.
        if (isPrivateMode) {
            addressText?.setTextColor(requireContext().getColor(R.color.white100))
            addressText.setText(R.string.url_bar_privacy_mode_text)
            addressBar.setBackgroundColor(requireContext().getColor(R.color.private_mode_address_bar_color))
            imageSecureLock.setImageResource(R.drawable.ic_urlbar_private)
            addressBarContainer.setBackgroundColor(requireContext().getColor(R.color.private_mode_address_bar_color))
            imageSecureLock.setColorFilter(requireContext().getColor(R.color.white100))
        } else {
            addressText.text = UiUtil.getHost(startingURL)
        }
    }

    /**
     * Example: with colorIndex 4 in normal mode, the tab gets color 4 and the counter goes to 5,
     * then wraps to 0. Private tabs always get color 5, but the counter still advances.
     */
    fun openTabForUrl(pagename: String, url: String, from: OpenFrom?) {
        val openFrom = from ?: OpenFrom.Other
        val isPrivateMode = AppPreferences.isPrivateMode
        val selectedColor = if (isPrivateMode) 5 else colorIndex
        colorIndex++
        val newPageId = addTabInternal(pagename, url, selectedColor, null, openFrom)
        selectTab(tabAdapter.getIdPosition(newPageId))
        if (colorIndex == 5) {
            colorIndex = 0
        }
    }

    /**
     * Opens a new tab: a search tab when no URL is given, otherwise a web tab for the URL.
     */
    fun addTab(pageName: String = "", url: String = "", openFrom: OpenFrom = OpenFrom.Other) {
        // An empty url, including the default, opens a search tab, and pageName and openFrom are
        // then unused.
        if (url.isEmpty()) openSearch() else openTabForUrl(pageName, url, openFrom)
    }

    // The "+" tile of a search tab's quick access opens the quick access list
    fun onQuickAccessPlusClick() {
        startActivity(Intent(requireContext(), QuickAccessActivity::class.java))
    }

    fun openNewTab() {
        openSearch()
        AnalyticsEvent.OPEN_NEW_TAB_BY_SEARCH_BUTTON.track()
    }

    override fun onDestroyView() {
        // Unregisters only what onViewCreated registered, since unregistering a receiver that is
        // not registered throws.
        if (receiverRegistered) {
            requireActivity().unregisterReceiver(receiver)
            receiverRegistered = false
        }
        super.onDestroyView()
    }

    /**
     * The finished id is dropped first, and the next queued page starts immediately. The flag
     * clears only when the queue is empty.
     */
    fun onPageLoaded(doneLoadingID: String) {
        // Example: with queue [c, b] and c done, c is removed, the flag is reset and b starts.
        removeLoadingPage(doneLoadingID)
        isLoadingPage = false
        loadNextPage()
    }

    // A finished page in a tab lets the next queued tab load
    fun loadNextPage(doneLoadingID: String) = onPageLoaded(doneLoadingID)

    /**
     * A page asked for a new window (target=_blank): it opens in a new tab next to the current
     * one, and the WebView transport in the message is handed to that tab's WebView.
     */
    fun openNewWindow(resultMsg: Message) {
        // The new tab has no url and takes the current tab's color, or the shared counter when
        // there is no current tab, without advancing the counter. The message carries the WebView
        // transport to the new tab.
        val sibling = currentFragment
        val color = sibling?.colorIndex ?: colorIndex
        val newPageId = addTabInternal("", "", color, sibling?.uid, OpenFrom.Link, resultMsg)
        selectTab(tabAdapter.getIdPosition(newPageId))
    }

    /**
     * Title or favicon of a page changed: the tab record and the tab view follow.
     */
    fun updateInfo(url: String, fragment: ChildFragment, title: String?, icon: Bitmap?) {
        // A null title is stored as empty; the favicon is refreshed only when the page supplied an
        // icon.
        tabAdapter.renamePageTitle(fragment.uid, title ?: "", url)
        if (icon != null) {
            tabAdapter.changeFavicon(fragment.uid)
        }
    }

    // A page finished loading in the tab with this id: its record takes the page's url and title
    fun setCurrentFragmentUrl(id: String) {
        // Ids of search tabs and unknown ids are ignored.
        val fragment = tabAdapter.getFragmentById(id) as? WebViewChildFragment ?: return
        tabAdapter.renamePageTitle(id, fragment.title, fragment.url)
    }

    // The address bar shows the finished page's host when its tab is the current one
    fun setSecondaryUrl(id: String) {
        // Only a web tab with this id gets past here. For such a tab the queue always advances
        // through onPageLoaded, and the address bar changes only when it is the current tab.
        val fragment = tabAdapter.getFragmentById(id) as? WebViewChildFragment ?: return
        if (CurrentUserId.isCurrentId(id)) {
            setTabFragmentVisibility(fragment.url, fragment.isPrivateMode, true)
            if (!fragment.isPrivateMode) addressText.text = fragment.baseUrl
        }
        onPageLoaded(id)
    }

    fun updateAddressText(isPrivateMode: Boolean, url: String) {
        // The close icon marks the page as loading, and the lock is made INVISIBLE until a later
        // call shows it.
        reloadButton?.setImageResource(R.drawable.ic_urlbar_close)
        imageSecureLock.visibility = View.INVISIBLE
        if (isPrivateMode) {
            imageSecureLock.setImageResource(R.drawable.ic_urlbar_private)
            imageSecureLock.setColorFilter(requireContext().getColor(R.color.white100))
            addressText.setTextColor(requireContext().getColor(R.color.white100))
            addressText.setText(R.string.url_bar_privacy_mode_text)
            addressBar.setBackgroundColor(requireContext().getColor(R.color.private_mode_address_bar_color))
        } else {
            imageSecureLock.setColorFilter(requireContext().getColor(R.color.dark_gray))
            // Shows only the scheme and host of the URL
            addressText.text = url.let { displayUrl ->
                var newURL: URL? = null
                // A string that URL() rejects is logged and shown unchanged.
                try {
                    newURL = URL(displayUrl)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
                if (newURL != null) {
                    // Example: for a URL with no query or fragment and the path /a/b, the suffix
                    // /a/b is cut off, then any trailing slash, leaving the scheme and host.
                    newURL.toString().removeSuffix(newURL.path).removeSuffix("/")
                } else {
                    displayUrl
                }
            }
        }
    }

    /**
     * Opens a new search tab at the end of the tab strip and selects it.
     */
    fun openSearch(clip: String? = null) {
        // Private tabs take color 5 while the shared counter still advances and wraps at 5, as in
        // openTabForUrl. The tab gets the search_view title, which closeTab later uses to
        // recognise it.
        val isPrivateMode = AppPreferences.isPrivateMode
        val selectedColor = if (isPrivateMode) 5 else colorIndex
        val newPageId = UUID.randomUUID().toString()
        val searchFragment = SearchViewChildFragment.newInstance(newPageId, selectedColor, isPrivateMode, "", clip)
        val searchPageTitle = getString(R.string.search_view)
        tabAdapter.addFrag(searchFragment, searchPageTitle, newPageId, selectedColor, "http://home.example/")
        selectTab(tabAdapter.getIdPosition(newPageId))
        if (++colorIndex == 5) {
            colorIndex = 0
        }
    }

    fun openTabManagement() {
        // The current tab id is saved so that updateAdapter can reselect it once the tab records
        // have been rebuilt.
        val pageId = currentFragment?.uid
        AppPreferences.lastTabId = pageId
        val intent = Intent(activity, TabManagementActivity::class.java)
        requireActivity().startActivityForResult(intent, 3)
    }

    /**
     * A selected tab uses its own color, unselected tabs use the neutral background. Pinned tabs
     * keep their title style.
     */
    fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        val tabView = tab.customView
        val currentTabIndex = tab.position
        // Tabs with no position, or a position beyond the adapter's count, are ignored.
        if (currentTabIndex == -1 || currentTabIndex >= tabAdapter.count) {
            return
        }
        if (tabView != null) {
            val currentTabID = tabAdapter.visualIDPositionList[currentTabIndex]
            val textStyleId: Int
            val tabColorIndex: Int
            if (isSelected) {
                textStyleId = R.style.SelectedTabTextView
                // The selected color comes from the stored record first, then from the fragment,
                // then from the cyan drawable's index.
                tabColorIndex = findTabById(currentTabID)?.color
                        ?: tabAdapter.getFragmentById(currentTabID)?.colorIndex
                        ?: TabResources.tabDrawables.indexOf(R.drawable.tab_cyan)
            } else {
                textStyleId = R.style.NonSelectedTabTextView
                tabColorIndex = TabResources.tabDrawables.indexOf(R.drawable.tab_background)
            }
            // Unpinned tabs get the text style and show their close button only while selected;
            // pinned tabs skip both.
            if (findTabById(currentTabID)?.status != Tab.TabStatus.Pinned.value) {
                tabView.findViewById<TextView>(R.id.textViewTabItemName)?.setTextAppearance(textStyleId)
                val tabContainer = tabView.findViewById<View>(R.id.imageButtonRemove)
                if (tabContainer != null) {
                    tabContainer.visibility = if (isSelected) View.VISIBLE else View.GONE
                }
            }
            // The color index picks a background drawable from TabResources.tabDrawables.
            val backgroundDrawableId = TabResources.tabDrawables[tabColorIndex]
            tabView.background = resources.getDrawable(backgroundDrawableId, null)
            val searchIcon = tabView.findViewById<ImageView>(R.id.search_icon)
            // The search icon keeps its own colors when selected and is tinted when not.
            if (searchIcon != null) {
                if (isSelected) {
                    searchIcon.clearColorFilter()
                } else {
                    searchIcon.setColorFilter(requireContext().getColor(R.color.black3))
                }
            }
        }
    }

    /**
     * Closes every open tab (pinned ones stay) and starts again with one search tab.
     */
    fun closeAllTabs() {
        (currentFragment as? WebViewChildFragment)?.pauseWebView()
        // The queue is emptied before the records are cleared, so no closed tab is started later.
        loadingPageIds.clear()
        presenter.clearTabs()
        tabAdapter.purgeTabs()
        // Posted after the adapter's own rebuild, which is posted too.
        handler.post { openSearch() }
        Toast.makeText(context, getString(R.string.closed_all_tabs), Toast.LENGTH_SHORT).show()
    }

    /**
     * The current tab id is saved for restoring later, except for search tabs and private tabs.
     */
    override fun onPause() {
        super.onPause()
        val fragment = currentFragment
        // Only normal web tabs are saved; search tabs and private tabs leave the previously saved
        // id in place.
        if (fragment != null && fragment is WebViewChildFragment && !fragment.isPrivateMode) {
            AppPreferences.setSelectedTabId(fragment.uid)
        }
    }

    /**
     * A search tab turns into a web tab for the URL it was asked to open; the tab keeps its id.
     */
    fun replacePage(oldURL: String, newUrl: String, colorIdRes: Int, quickActionException: Boolean, from: OpenFrom) {
        // oldURL holds the tab id. It finds the old fragment and becomes the new fragment's id, so
        // the tab keeps its place. Private mode is taken from the old tab when it still exists.
        val oldFragment = tabAdapter.getFragmentById(oldURL)
        val isIncognito = oldFragment?.isPrivateMode ?: AppPreferences.isPrivateMode
        val newFragment = WebViewChildFragment.newInstance("", newUrl, oldURL, colorIdRes, isIncognito, from)
        newFragment.quickActionException = quickActionException
        tabAdapter.replaceFrag(newFragment, oldURL, newUrl)
        val tabIndex = tabAdapter.getIdPosition(oldURL)
        // onTabSelected is posted so it runs after the adapter's replacement, and it styles the
        // bars for the new web tab.
        tabLayout.getTabAt(tabIndex)?.let { tab ->
            handler.post { onTabSelected(tab, newFragment, true) }
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Closes the tab with the given id; a search tab is recognized by its title.
     */
    fun closeTab(id: String) {
        val tabIndex = tabAdapter.getIdPosition(id)
        if (tabIndex != -1) {
            val tabTitle = findTabById(id)?.title
            // Compared with the title that openSearch gives search tabs.
            val isSearchTab = tabTitle != null && tabTitle == requireActivity().getString(R.string.search_view)
            (tabAdapter.getFragmentById(id) as? WebViewChildFragment)?.pauseWebView()
            // Web tabs are paused before the adapter removes them.
            tabAdapter.removeFrag(tabIndex, isSearchTab)
        } else {
            Logger.warn("doesn't exist tabs")
        }
    }

    fun closeTab(fragment: ChildFragment) = closeTab(fragment.uid)

    fun deleteTab(id: String) = closeTab(id)

    override fun onResume() {
        super.onResume()
        // The pager re-reads its preferences and the bars are reset, so settings changed while the
        // fragment was paused take effect.
        customViewPager.updatePreferences()
        setHideSettings()
        // Delayed by 1000 ms, which gives the tabs time to be in place before a pending link is
        // routed.
        handler.postDelayed({ if (isResumed) handlePendingLink() }, 1000L)
        // The points are refreshed before the visibility of the result view is recomputed.
        smoozPointViewModel.refreshProgress()
        smoozPointViewModel.refreshPoint()
        updateSmoozPointVisibility()
        // The toolbar may have been rearranged in menu customization meanwhile.
        getBottomBarControl()?.setToolbarItems()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the adapter listens to tab changes only while the fragment is
        // started. tabAdapter exists by now because onViewCreated runs before onStart.
        tabAdapter.listenToTabs(true)
    }

    override fun onStop() {
        tabAdapter.listenToTabs(false)
        super.onStop()
    }

    fun onPageStarted(urlString: String, webView: WebView) {
        // Each page start is checked for points before the visibility of the result view is
        // updated.
        smoozPointViewModel.checkPage(urlString, webView)
        updateSmoozPointVisibility()
    }

    private fun updateSmoozPointVisibility() {
        val smoozPointResultPadding = view?.findViewById<View>(R.id.smoozPointResultPadding) ?: return
        // Private tabs never show the result; otherwise it follows the view model.
        if (currentFragment?.isPrivateMode ?: false) {
            smoozPointResultPadding.visibility = View.INVISIBLE
        } else {
            smoozPointResultPadding.visibility =
                    if (!smoozPointViewModel.isResultVisible()) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun observeSmoozPoint(view: View) {
        val warningPadding = view.findViewById<View>(R.id.smoozPointWarningPadding)
        val progressPadding = view.findViewById<View>(R.id.smoozPointProgressPadding)
        view.findViewById<View>(R.id.smoozPointResultPadding).setOnClickListener {
            val intent = Intent(requireContext(), SmoozPointDashboardActivity::class.java)
            startActivity(intent)
        }
        // Progress and point updates show the progress area and hide the warning, and a warning
        // does the reverse, so the latest event decides which one shows.
        smoozPointViewModel.searchCountProgress.observe(viewLifecycleOwner, Observer { progress ->
            warningPadding.visibility = View.INVISIBLE
            progressPadding.visibility = View.VISIBLE
            view.findViewById<ProgressBar>(R.id.smoozPointProgressBar).progress = progress
        })
        smoozPointViewModel.currentPoint.observe(viewLifecycleOwner, Observer { pair ->
            warningPadding.visibility = View.INVISIBLE
            progressPadding.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.currentSmoozPointTextView).apply {
                text = pair.first.toString()
                setTextColor(requireContext().getColor(pair.second))
            }
        })
        smoozPointViewModel.warning.observe(viewLifecycleOwner, Observer {
            progressPadding.visibility = View.INVISIBLE
            warningPadding.visibility = View.VISIBLE
        })
    }

    /**
     * The bottom bar control must exist before the adapter, because selecting tabs there calls it.
     * The pager stays hidden until showTabPager fades it in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeSmoozPoint(view)
        // The views are bound first, because the adapter and the listeners both use them.
        appBar = view.findViewById(R.id.appBar)
        appBarInner = view.findViewById(R.id.appBarInner)
        tabOuter = view.findViewById(R.id.tabOuter)
        tabLayout = view.findViewById(R.id.tabLayout)
        spaceForTabBar = view.findViewById(R.id.spaceForTabBar)
        dummyViewForTabBarLayout = view.findViewById(R.id.dummyViewForTabBarLayout)
        linearAddressBar = view.findViewById(R.id.linearAddressBar)
        addressBarContainer = view.findViewById(R.id.addressBarContainer)
        addressBar = view.findViewById(R.id.addressBar)
        imageSecureLock = view.findViewById(R.id.imageSecureLock)
        addressText = view.findViewById(R.id.addressText)
        reloadButton = view.findViewById(R.id.reloadButton)
        dummyViewForAddressBarLayout = view.findViewById(R.id.dummyViewForAddressBarLayout)
        customViewPager = view.findViewById(R.id.customViewPager)
        bottomBarHolder = view.findViewById(R.id.bottomBarHolder)
        bottomBar = view.findViewById(R.id.bottomBar)

        bottomBarControl = BottomBar(this, bottomBar, resources)
        // Kept GONE until the first tab selection fades it in.
        customViewPager.visibility = View.GONE
        customViewPager.setCustomGesture(GestureHandler(requireContext(), this))
        // loadAdapter must run before addListeners, whose tab listener reads tabAdapter.
        loadAdapter()
        addListeners()
        val filter = IntentFilter("android.media.AUDIO_BECOMING_NOISY")
        // Paired with the unregister in onDestroyView.
        requireActivity().registerReceiver(receiver, filter)
        receiverRegistered = true
        setHasOptionsMenu(true)
        // The hide settings need the bound views, and they run again on each resume.
        setHideSettings()
        setupObservers()
    }

    fun setPagingEnabled(status: Boolean) {
        customViewPager.isPagingEnabled = status
    }

    interface TabHostListener {
        fun onErrorRetry()
    }

    // Mutes the media stream when the audio output becomes noisy
    inner class NoisyReceiver(context: Context) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // The music stream's volume drops to zero and the system volume UI is shown.
            if ("android.media.AUDIO_BECOMING_NOISY" == intent.action) {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance in the process. It starts at a random index from 0 to 4, and
         * the open methods wrap it back to 0 when it reaches 5.
         */
        private var colorIndex = Random().nextInt(5)

        /**
         * No arguments are set; the fragment reads its state from preferences and from the
         * activity.
         */
        fun newInstance(): ParentFragment = ParentFragment()
    }
}
