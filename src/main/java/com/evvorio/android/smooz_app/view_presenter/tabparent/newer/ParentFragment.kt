/*
 * Hosts the browser's tab strip, page pager and bars. Tab records live in Realm through
 * TabRepository and fragments live in TabPagerAdapter, while the TabLayout mirrors the adapter
 * plus an optional trailing plus button. Most add, remove and select paths update all three and
 * then rebind click listeners, because views are bound to positions. Web pages load one at a time
 * from a queue of tab ids that onPageLoaded advances. Bar visibility and scroll behaviors follow
 * BarState settings read on resume, and they are reapplied through a flag that resetLayoutParams
 * clears. Coroutines run on the main thread in a fragment-owned job that onDestroy cancels.
 */
package com.evvorio.android.smooz_app.view_presenter.tabparent

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.evvorio.android.smooz_app.common.extension.applyTextAppearance
import com.evvorio.android.smooz_app.common.extension.isUrlString
import com.evvorio.android.smooz_app.common.extension.loadFavicon
import com.evvorio.android.smooz_app.common.extension.showToast
import com.evvorio.android.smooz_app.common.log.Logger
import com.evvorio.android.smooz_app.common.model.SearchRoute
import com.evvorio.android.smooz_app.core.data.prefs.AppPreferences
import com.evvorio.android.smooz_app.core.data.prefs.BarSettings
import com.evvorio.android.smooz_app.core.data.tab.TabRepository
import com.evvorio.android.smooz_app.data.source.local.model.TabModel
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.ShoppingSite
import com.evvorio.android.smooz_app.databinding.CustomPinnedTabItemBinding
import com.evvorio.android.smooz_app.databinding.CustomSearchTabItemBinding
import com.evvorio.android.smooz_app.databinding.CustomTabItemBinding
import com.evvorio.android.smooz_app.databinding.PlusButtonBinding
import com.evvorio.android.smooz_app.domain.BarState
import com.evvorio.android.smooz_app.domain.FileOpener
import com.evvorio.android.smooz_app.domain.TutorialManager
import com.evvorio.android.smooz_app.domain.UrlPolicy
import com.evvorio.android.smooz_app.domain.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.domain.tracking.TrackedValue
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.CacheUtil
import com.evvorio.android.smooz_app.util.Constants
import com.evvorio.android.smooz_app.util.CustomGesture
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.util.UiUtils
import com.evvorio.android.smooz_app.util.customclasses.AddressBarBehavior
import com.evvorio.android.smooz_app.util.customclasses.BottomBarBehavior
import com.evvorio.android.smooz_app.util.customclasses.BottomBarControl
import com.evvorio.android.smooz_app.util.customclasses.CustomViewPager
import com.evvorio.android.smooz_app.util.customclasses.TabsBehavior
import com.evvorio.android.smooz_app.view.CoachMarkActivity
import com.evvorio.android.smooz_app.view.MessageToast
import com.evvorio.android.smooz_app.view.ScreenshotDialog
import com.evvorio.android.smooz_app.view_presenter.adapter.TabPagerAdapter
import com.evvorio.android.smooz_app.view_presenter.menupages.tabmanagement.TabManagementActivity
import com.evvorio.android.smooz_app.view_presenter.smooz_point.SmoozPointDashboardActivity
import com.evvorio.android.smooz_app.view_presenter.tabchildren.BaseTabFragment
import com.evvorio.android.smooz_app.view_presenter.tabchildren.searchview.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.tabchildren.webview.WebViewChildFragment
import com.evvorio.android.smooz_app.viewmodel.DownloadViewModel
import com.evvorio.android.smooz_app.viewmodel.ParentViewModel
import com.evvorio.android.smooz_app.viewmodel.PopupViewModel
import com.evvorio.android.smooz_app.viewmodel.ShoppingSiteViewModel
import com.evvorio.android.smooz_app.viewmodel.SmoozPointViewModel
import com.evvorio.android.smooz_app.viewmodel.TabRemovalViewModel
import com.evvorio.android.smooz_app.viewmodel.WebViewModel
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import de.hdodenhof.circleimageview.CircleImageView
import androidx.core.view.isVisible
import java.net.MalformedURLException
import java.net.URL
import java.util.Random
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.fragment_parent.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * Besides its own lifecycle, the fragment observes the whole process through
 * ProcessLifecycleOwner, and it serves as the coroutine scope for its own launches.
 */
class ParentFragment : Fragment(R.layout.fragment_parent), LifecycleObserver, CoroutineScope {

    /**
     * Assigned only in toggleFullScreen. It is read by the keyboard listener, by the address bar
     * updates and by isFullScreen().
     */
    private var isFullScreen = false
    /**
     * True while the pager is being dragged. onTabSelected reads it to log swipe analytics and
     * then clears it.
     */
    private var isSwiping = false
    /**
     * Set in onAttach only when the host implements TabHostListener. While it is null, the error
     * dialog's OK button runs no retry.
     */
    private var callback: TabHostListener? = null
    /**
     * The last coach mark added by showCoachMark. removeCoachmark detaches this view but leaves
     * the field set.
     */
    private var coachMarkView: View? = null
    /**
     * Set by initAppBarBehaviors and initHideSettingsIfNeeded, and cleared only by
     * resetLayoutParams.
     */
    private var appBarInitialized = false
    /**
     * Created in onViewCreated before loadAdapter. Any use before that throws, because the field
     * is lateinit.
     */
    lateinit var bottomBarControl: BottomBarControl
    /**
     * Created in onCreate, registered in onViewCreated and unregistered in onDestroy.
     */
    private lateinit var receiver: NoisyReceiver
    /**
     * Together with loadingPageId, marks the single page that is loading from the queue. While it
     * is true, loadNextPage starts nothing.
     */
    private var isLoadingPage = false
    private var loadingPageId: String? = null
    /**
     * The page most recently activated through updateActivePage. The next change uses it to decide
     * which pages to deactivate.
     */
    private var currentViewIndex = 0
    /**
     * While set, showTabProgress and hideTabProgress return at once. updateTabViews clears it.
     */
    private var skipTabProgress = false

    private val job = Job()

    /**
     * Main dispatcher plus a fragment-owned job, so launched blocks may touch views. onDestroy
     * cancels the job, which stops pending delays and tab loading.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    // Lazy view sizing
    private val tabHeight by lazy {
        // Read on first use, after the fragment is attached. An earlier read would throw from
        // requireContext.
        requireContext().resources.getDimensionPixelSize(R.dimen.tab_layout_height)
    }
    private val addressBarHeight by lazy {
        requireContext().resources.getDimensionPixelSize(R.dimen.address_bar_height)
    }
    private val bottomBarMainHeight by lazy {
        requireContext().resources.getDimensionPixelSize(R.dimen.bottom_bar_main_section_height)
    }
    private val bottomBarFullHeight by lazy {
        requireContext().resources.getDimensionPixelSize(R.dimen.bottom_bar_full_height_with_space_for_shadow)
    }

    // Bar states
    private var tabBarState: BarState = BarState.MINIMIZED
    /**
     * All three bar states start as MINIMIZED, so the first initAppBarBehaviors in onViewCreated
     * uses these defaults. onResume then reads the stored settings and rebuilds only if they
     * differ.
     */
    private var addressBarState: BarState = BarState.MINIMIZED
    private var bottomBarState: BarState = BarState.MINIMIZED

    /**
     * Built on the child fragment manager, so the tab fragments belong to this fragment. It is
     * lazy, so it is created with the repository on first use.
     */
    private val tabAdapter by lazy { TabPagerAdapter(childFragmentManager, tabRepository) }
    private val barPreferences by lazy { BarSettings(requireContext()) }
    /**
     * Opened when the fragment is constructed and closed in onDestroy. A Realm instance is bound
     * to its opening thread, so the repository must only be used from the main thread.
     */
    private val realm = io.realm.Realm.getDefaultInstance()
    /**
     * Uses the single Realm field, so all tab record access goes through the instance that
     * onDestroy closes.
     */
    private val tabRepository by lazy { TabRepository(realm) }
    /**
     * Queue of tab ids waiting to load, with index 0 as the head. New tabs are inserted at the
     * head, so the newest one is the next to start.
     */
    private val loadingPageIds = ArrayList<String>()
    /**
     * Bound to the looper of the thread that constructs the fragment. Its delayed posts run
     * outside the coroutine job.
     */
    private val handler = Handler()

    // Skips the handling of the first tab selection
    private var suppressSwipe = true

    // Delegated view models
    private val parentViewModel: ParentViewModel by activityViewModels()
    /**
     * Scoped to the activity, so these view models are shared with the activity and its other
     * fragments and outlive this fragment's view.
     */
    private val smoozViewModel: PopupViewModel by activityViewModels()
    private val downloadViewModel: DownloadViewModel by activityViewModels()
    private val tabRemovalViewModel: TabRemovalViewModel by activityViewModels()
    val smoozPointViewModel: SmoozPointViewModel by activityViewModels()
    val shoppingSiteViewModel: ShoppingSiteViewModel by activityViewModels()
    private val webViewModel: WebViewModel by activityViewModels()

    /**
     * Fades the pager in over 200 ms from fully transparent. The active tab id is set before the
     * bottom bar is set up for that fragment.
     */
    private fun showTabPager() {
        customViewPager.alpha = 0.0f
        customViewPager.visibility = View.VISIBLE
        val animator = customViewPager.animate()
        animator.alpha(1.0f)
        animator.setDuration(200L)
        // If no page is shown yet, the pager still fades in, but the active tab and the bottom bar
        // are left unchanged.
        val fragment = currentFragment()
        if (fragment != null) {
            UrlPolicy.setActiveTab(fragment.tabId)
            val isWebView = fragment is WebViewChildFragment
            bottomBarControl.setupForFragment(fragment, isWebView)
        }
    }

    private fun setupObservers() {
        // Listeners are attached before the observers. Observers use viewLifecycleOwner, so they
        // stop with the view and are added again with a new one.
        addListeners()
        // Registers for process-wide pause and resume, which handleAppPause and onAppResume
        // handle. onDestroy removes the observer.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Clipboard text that parses as a URL offers to open it in a new tab; any other text
        // offers to search for it.
        parentViewModel.clipboardText.observe(viewLifecycleOwner, Observer {
            showClipboardSnackbar(it)
        })
        // The emitted value is not used; every screenshot event shows the same toast.
        smoozViewModel.screenshotTaken.observe(viewLifecycleOwner, Observer {
            requireContext().showToast(R.string.list_action_screenshot)
        })
        downloadViewModel.downloadStarted.observe(viewLifecycleOwner, Observer {
            // -1 is Snackbar.LENGTH_SHORT.
            val snackbar = Snackbar.make(requireView(), R.string.starting_download_url, -1)
            snackbar.setText(R.string.starting_download_url)
            snackbar.setAction(null) { }
            snackbar.show()
        })
        // The pair's first value goes only to FileOpener. The second value is passed there as well
        // and is shown under the completion text.
        downloadViewModel.downloadCompleted.observe(viewLifecycleOwner, Observer { filePair ->
            val snackbar = Snackbar.make(requireView(), R.string.starting_download_url, -1)
            snackbar.setActionTextColor(requireContext().getColor(R.color.flatMain))
            snackbar.setAction(R.string.open_link_confirm) {
                // The trailing lambda shows the cannot-download message; FileOpener decides when
                // it runs.
                FileOpener.openFile(requireContext(), filePair.first, filePair.second) {
                    MessageToast(requireActivity()).show(getString(R.string.cannot_download_file))
                }
            }
            snackbar.setText(getString(R.string.file_download_complete) + "\n" + filePair.second)
            // The action button is styled as in showClipboardSnackbar: its own background, a fixed
            // height, 16dp side padding and 14sp text.
            val snackbarActionView = (snackbar.view as Snackbar.SnackbarLayout)
                    .findViewById<TextView>(R.id.snackbar_action)
            snackbarActionView.background =
                    snackbarActionView.resources.getDrawable(R.drawable.open_link_action_background, null)
            snackbarActionView.layoutParams.height =
                    snackbarActionView.resources.getDimensionPixelSize(R.dimen.snackbar_copy_link_action_height)
            val padding = snackbarActionView.resources.getDimensionPixelSize(R.dimen.standard_16dp_padding)
            snackbarActionView.setPadding(padding, 0, padding, 0)
            snackbarActionView.textSize = 14f
            snackbar.show()
        })
        // The progress and warning areas are mutually exclusive; each observer shows one and hides
        // the other.
        smoozPointViewModel.searchCountProgress.observe(viewLifecycleOwner, Observer { progress ->
            smoozPointWarningPadding.visibility = View.INVISIBLE
            smoozPointProgressPadding.visibility = View.VISIBLE
            smoozPointProgressBar.progress = progress
            if (TutorialManager.isSmoozPointTutorialActive()) {
                // Each tutorial coach mark shows at most once, only on a web tab, and the
                // preference is set right after showing it.
                if (!AppPreferences.searchCountConfirmShown && currentFragment() is WebViewChildFragment) {
                    showCoachMark(R.string.confirm_search_count)
                    AppPreferences.searchCountConfirmShown = true
                }
            }
        })
        // Follows the same show-once pattern as the search count coach mark, with its own
        // preference flag.
        smoozPointViewModel.currentPointLoaded.observe(viewLifecycleOwner, Observer {
            if (TutorialManager.isSmoozPointTutorialActive()) {
                if (!AppPreferences.currentPointConfirmShown && currentFragment() is WebViewChildFragment) {
                    showCoachMark(R.string.confirm_current_point)
                    AppPreferences.currentPointConfirmShown = true
                }
            }
        })
        // pair.first is shown as text, and pair.second is used as a color resource id.
        smoozPointViewModel.currentPoint.observe(viewLifecycleOwner, Observer { pair ->
            smoozPointWarningPadding.visibility = View.INVISIBLE
            smoozPointProgressPadding.visibility = View.VISIBLE
            currentSmoozPointTextView.text = pair.first.toString()
            currentSmoozPointTextView.setTextColor(requireContext().getColor(pair.second))
        })
        // The emitted value is not used; any emission switches to the warning area.
        smoozPointViewModel.warning.observe(viewLifecycleOwner, Observer {
            smoozPointProgressPadding.visibility = View.INVISIBLE
            smoozPointWarningPadding.visibility = View.VISIBLE
        })
    }

    private fun createPinnedTabView(tab: TabModel): CustomPinnedTabItemBinding {
        // Only the favicon is loaded. The binding is inflated with no parent, for use as a
        // TabLayout custom view.
        val binding = CustomPinnedTabItemBinding.inflate(LayoutInflater.from(context), null, false)
        Glide.with(requireContext()).loadFavicon(tab.url).into(binding.pinnedTabIcon)
        return binding
    }

    private fun rebuildTabs() {
        if (realm.q()) return
        if (tabLayout == null) return
        // Clears every tab, including a plus button, and builds one tab per adapter entry in
        // order. Callers add the plus button again afterwards, as loadAdapter, resetTabs and
        // closeAllTabs do.
        tabLayout.removeAllTabs()
        val size = tabAdapter.tabs.size
        for (index in 0 until size) {
            val tab = tabLayout.newTab()
            tab.setCustomView(createTabView(index))
            tabLayout.addTab(tab, index)
        }
        // Bound after all tabs exist, because each listener looks up its tab by the stored
        // position.
        setTabClickListeners()
    }

    private fun createPlusButton(): View {
        val view = PlusButtonBinding.inflate(LayoutInflater.from(context), null, false).root
        // A tap logs the plus-button event and opens a search tab through openSearch, which adds a
        // layout tab of its own.
        view.setOnClickListener {
            AnalyticsEvent.OPEN_NEW_TAB_BY_PLUS_BUTTON.log()
            openSearch()
        }
        return view
    }

    private fun showClipboardSnackbar(text: String) {
        // isUrlString picks between the two variants. Both use a short duration and the same
        // action label.
        val snackbar = when (text.isUrlString()) {
            true -> {
                val urlSnackbar = Snackbar.make(requireView(), R.string.open_this_link, -1)
                urlSnackbar.setText(getString(R.string.open_this_link) + "\n" + text)
                urlSnackbar.setActionTextColor(requireContext().getColor(R.color.flatMain))
                urlSnackbar.setAction(R.string.open_link_confirm) {
                    // Opens a new web tab with an empty page name and OpenFrom.Other.
                    openTabForUrl("", text, OpenFrom.Other)
                }
                urlSnackbar
            }
            false -> {
                val searchSnackbar = Snackbar.make(requireView(), R.string.search_from_clipboard, -1)
                searchSnackbar.setText(getString(R.string.search_from_clipboard) + "\n" + text)
                searchSnackbar.setActionTextColor(requireContext().getColor(R.color.flatMain))
                searchSnackbar.setAction(R.string.open_link_confirm) {
                    // The clipboard text is passed to the new search tab as its clip.
                    openSearch(clip = text)
                }
                searchSnackbar
            }
        }
        // The cast assumes the Snackbar's root is a SnackbarLayout. The action view is restyled
        // after make and before show.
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
        snackbar.show()
    }

    private fun showCoachmarkIfNeeded() {
        if (TutorialManager.shouldShowPagerCoach()) {
            TutorialManager.showPagerCoach(requireView(), customViewPager)
        }
    }

    private fun showSystemUi() {
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    private fun updateTabViews() {
        // Walks every layout tab, the plus button included. Tabs without a custom view are
        // skipped, and each missing child view is skipped on its own.
        val tabCount = tabLayout.tabCount
        for (index in 0 until tabCount) {
            val tabView = tabLayout.getTabAt(index)?.customView ?: continue
            val closeIcon = tabView.findViewById<ImageView>(R.id.remove)
            val faviconView = tabView.findViewById<CircleImageView>(R.id.imageViewTabItemAvatar)
            val searchIconView = tabView.findViewById<ImageView>(R.id.search_icon)
            val titleView = tabView.findViewById<TextView>(R.id.textViewTabItemName)
            val addTabButton = tabView.findViewById<ImageView>(R.id.newTabButton)
            val progressBar = tabView.findViewById<ProgressBar>(R.id.tabProgress)
            if (closeIcon != null) {
                closeIcon.isVisible = true
            }
            // The favicon is hidden while the tab's progress bar is visible, so at most one of the
            // two shows.
            if (faviconView != null) {
                skipTabProgress = false
                faviconView.visibility =
                        if (progressBar == null || progressBar.visibility != View.VISIBLE) View.VISIBLE else View.GONE
            }
            if (searchIconView != null) {
                searchIconView.isVisible = true
            }
            if (addTabButton != null) {
                addTabButton.isVisible = true
            }
            if (titleView != null) {
                titleView.isVisible = true
            }
            // Every custom view is given the tab_height dimension, the plus button included.
            val layoutParams = tabView.layoutParams
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.tab_height)
            tabView.layoutParams = layoutParams
        }
    }

    /**
     * Returns a tab only when exactly one record matches. Zero matches or duplicate ids both give
     * null.
     */
    private fun findTabById(tabId: String): TabModel? {
        if (realm.q()) return null
        val results = tabRepository.findById(tabId)
        return if (results.size == 1) results.f() else null
    }

    /**
     * Pages load one at a time. The isLoadingPage flag blocks a second start until onPageLoaded
     * takes the next id from the head of the queue.
     */
    private fun loadNextPage() {
        if (!isLoadingPage && loadingPageIds.size != 0) {
            isLoadingPage = true
            // The head is not removed here. removeLoadingPage drops it once onPageLoaded reports
            // the page as done.
            val pageId = loadingPageIds[0]
            // If the head id has no web view fragment, nothing starts, but the flag stays set
            // until that id is removed from the queue.
            loadingPageId = pageId
            (tabAdapter.findFragment(pageId) as? WebViewChildFragment)?.startLoading()
        }
    }

    /**
     * Throws when the id has no stored tab, so the adapter and repository must be updated before
     * the view is built. An index beyond the adapter's count falls back to the raw tab list.
     */
    private fun createTabView(index: Int): View {
        val pageId = if (index < tabAdapter.count) {
            tabAdapter.getTabId(index)
        } else {
            // The raw list may hold a null entry, which gives an empty id and then the throw
            // below.
            tabAdapter.tabs[index]?.id ?: ""
        }
        val tab = findTabById(pageId)
                ?: throw IllegalStateException("Tab object not found by id: $pageId")
        // The pinned type is checked first, so a pinned tab whose title matches the search view
        // still gets the pinned view.
        val tabView = when {
            tab.type == TabModel.Type.Pinned.value -> createPinnedTabView(tab)
            // A tab counts as a search tab by its title matching the localized search-view string,
            // not by its fragment type.
            tab.title == requireContext().getString(R.string.search_view) -> createSearchTabView()
            else -> createTabItemView(tab)
        }.root
        // Tap and long-press are bound with the adapter's position for the id, and they must be
        // rebound whenever positions shift.
        tab.id?.let { tabId ->
            tabView.updateTabLayoutView(tabAdapter.getPosition(tabId))
        }
        return tabView
    }

    /**
     * The pending link is cleared before it is dispatched. Bookmark and History links replace the
     * current web page; links from other sources get a new tab. If the current page is neither a
     * web view nor a search view, the link is dropped.
     */
    private fun handlePendingLink() {
        val urlOrId = AppPreferences.pendingUrl
        if (urlOrId != null) {
            val openedFrom = OpenFrom.fromValue(AppPreferences.pendingOpenFrom)
            AppPreferences.clearPendingUrl()
            AppPreferences.clearPendingOpenFrom()
            when (val fragment = currentFragment()) {
                is WebViewChildFragment -> {
                    if (openedFrom != OpenFrom.Bookmark && openedFrom != OpenFrom.History) {
                        openTabForUrl("", urlOrId, openedFrom)
                    } else {
                        // Bookmark and History links load into the current web tab instead of
                        // opening a new one.
                        fragment.loadUrl(urlOrId)
                    }
                }
                is SearchViewChildFragment -> fragment.search(urlOrId, false, openedFrom)
            }
            return
        }
        // The widget search request is checked only when no pending link was handled.
        openSearchIfNeeded()
    }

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
     * Private tabs refuse cookies and drop session cookies on every switch to them. Any failure
     * from the cookie store is only logged, so tab switching continues.
     */
    private fun updateCookies(fragment: BaseTabFragment) {
        try {
            val cookieManager = CookieManager.getInstance()
            // The cookie manager is shared by the whole app, so switching back to a normal tab is
            // what turns cookies on again.
            cookieManager.setAcceptCookie(!fragment.isPrivateMode)
            if (fragment.isPrivateMode) {
                // A null callback, so the removal is not awaited before the switch continues.
                cookieManager.removeSessionCookies(null)
            }
        } catch (e: Throwable) {
            Logger.error(e.message)
        }
    }

    /**
     * Re-selecting the same index only re-activates the page when it is still the active tab.
     * Otherwise the old page and one neighbor are deactivated before the new page is activated.
     * Example: 2→3 ("ltr") deactivates 2 and 1; 2→1 ("rtl") deactivates 2 and 3; 2→5 ("jump")
     * deactivates 1, 2 and 3.
     */
    private fun updateActivePage(newIndex: Int) {
        val prevIndex = currentViewIndex
        if (newIndex == prevIndex) {
            val fragment = tabAdapter.getFragment(newIndex) as? WebViewChildFragment
            if (fragment != null && UrlPolicy.isActiveTab(fragment.tabId)) {
                fragment.onActivated()
                // Stored as a crash-report key, so reports name the page that was active.
                FirebaseCrashlytics.getInstance().setCustomKey("active_url", fragment.currentUrl)
            }
        } else {
            val leftIndex = prevIndex - 1
            val rightIndex = prevIndex + 1
            val direction = when (newIndex) {
                prevIndex + 1 -> "ltr"
                prevIndex - 1 -> "rtl"
                else -> "jump"
            }
            val fragment = tabAdapter.getFragment(currentViewIndex) as? WebViewChildFragment
            val leftFragment = tabAdapter.getFragment(leftIndex) as? WebViewChildFragment
            val rightFragment = tabAdapter.getFragment(rightIndex) as? WebViewChildFragment
            fragment?.onDeactivated()
            if ((direction == "ltr" || direction == "jump") && leftFragment != null) {
                leftFragment.onDeactivated()
            }
            if ((direction == "rtl" || direction == "jump") && rightFragment != null) {
                rightFragment.onDeactivated()
            }
            val newFragment = tabAdapter.getFragment(newIndex) as? WebViewChildFragment
            if (newFragment != null) {
                newFragment.onActivated()
                FirebaseCrashlytics.getInstance().setCustomKey("active_url", newFragment.currentUrl)
            }
            // Only updated on a real change, so it always holds the last activated index.
            currentViewIndex = newIndex
        }
    }

    private fun hideTabBar() {
        tabOuter.visibility = View.GONE
        linearAddressBar.visibility = View.GONE
        // A zero-height app bar removes the space the hidden bars would otherwise reserve.
        appBar.layoutParams = CoordinatorLayout.LayoutParams(appBar.layoutParams.width, 0)
    }

    private fun hideBottomBar() {
        bottomBarHolder.visibility = View.GONE
        // The padding is cleared, because no bar remains for pages to end above.
        customViewPager.setPadding(0, 0, 0, 0)
    }

    private fun hideSystemUi() {
        requireActivity().window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    private fun refreshTabsIfNeeded() {
        // Runs only while the layout holds exactly the adapter's tabs. Once a plus button is
        // present, nothing happens.
        if (!hasAllTabsShown()) {
            tabAdapter.updateTabs()
        }
    }

    /**
     * A normal-mode page shows the lock only for https. The finished flag picks reload, while a
     * loading page gets the close icon for stopping.
     */
    private fun setTabFragmentVisibility(url: String, privacyStatus: Boolean, finished: Boolean) {
        // The lock is made visible first, and only the normal-mode branch may hide it again.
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

    /**
     * The transition starts before the layout changes so the insertion animates. syncTabs runs
     * before the count is read, so the new tab lands after any prepared trailing tab.
     */
    private fun addTab(fragment: BaseTabFragment, title: String, id: String, color: Int, url: String) {
        val transition = AutoTransition()
        transition.setDuration(100L)
        TransitionManager.beginDelayedTransition(tabLayout, transition)
        syncTabs()
        val viewIndex = tabAdapter.count
        tabAdapter.addFragment(fragment)
        // The new id is made current before addPage records it at viewIndex.
        tabAdapter.setCurrentTabId(id)
        tabAdapter.addPage(url, title, id, color, viewIndex)
        val tab = tabLayout.newTab().apply {
            // createTabView needs the record that addPage has just written, or it throws.
            setCustomView(createTabView(viewIndex))
        }
        try {
            tabLayout.addTab(tab, viewIndex)
        } catch (e: IndexOutOfBoundsException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            showErrorDialog()
        }
        refreshTabsIfNeeded()
    }

    private fun initAppBarBehaviors() {
        // Timed as a performance trace. setHideSettings and its helpers start nested traces of
        // their own.
        val trace = FirebasePerformance.startTrace("initAppBarBehaviors")
        setHideSettings()
        updateAppBarLayoutParams()
        // The bars are expanded with animation after the new height is set. The flag then makes
        // initHideSettingsIfNeeded skip until the next reset.
        appBar.setExpanded(true, true)
        appBarInitialized = true
        trace.stop()
    }

    private fun loadTabsAsync() {
        // Flushes cookies on the IO dispatcher so the disk write stays off the main thread. It
        // runs in the fragment's job and is cancelled with it.
        launch(Dispatchers.IO) {
            CookieManager.getInstance().flush()
        }
    }

    /**
     * Click listeners are rebound because inserting next to the sibling shifts every later
     * position.
     */
    private fun addSiblingTab(
        fragment: BaseTabFragment, title: String, id: String, color: Int, siblingTabID: String, url: String
    ) {
        syncTabs()
        // insertTab returns the index beside the sibling where the tab now sits, and the same
        // index is used for the layout.
        val viewIndex = tabAdapter.insertTab(siblingTabID, id, fragment, url, title, color)
        val tab = tabLayout.newTab()
        tab.setCustomView(createTabView(viewIndex))
        tabLayout.addTab(tab, viewIndex)
        if (fragment is WebViewChildFragment) {
            // A web tab is refreshed and activated at once, without waiting for any selection
            // change.
            fragment.refreshState()
            fragment.onActivated()
        }
        setTabClickListeners()
        refreshTabsIfNeeded()
        // The pager adapter is notified last, after the layout and listeners already match it.
        tabAdapter.notifyDataSetChanged()
    }

    private fun addListeners() {
        val trace = FirebasePerformance.startTrace("addListeners")
        // While the keyboard is open, both the bottom bar and the address bar are gone.
        KeyboardVisibilityEvent.setEventListener(
            requireActivity(), viewLifecycleOwner,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    bottomBar.visibility = if (!isOpen) View.VISIBLE else View.GONE
                    addressBar.visibility = if (!isOpen) View.VISIBLE else View.GONE
                    // After the keyboard closes outside full screen, the address bar follows the
                    // bottom bar control's setting instead of always showing.
                    if (!isOpen && !isFullScreen()) {
                        addressBar.visibility =
                                if (!bottomBarControl.shouldShowAddressBar()) View.GONE else View.VISIBLE
                    }
                }
            })

        refreshContainer.setOnClickListener {
            val currentFragment = tabAdapter.getFragment(customViewPager.currentItem) as? WebViewChildFragment
            if (currentFragment != null) {
                // Acts as reload when the page has finished and as stop while it is loading. The
                // icon is swapped immediately rather than waiting for the next page event.
                if (currentFragment.isLoadingFinished()) {
                    currentFragment.reload()
                    reloadButton.setImageResource(R.drawable.ic_urlbar_close)
                } else {
                    currentFragment.stopLoading()
                    reloadButton.setImageResource(R.drawable.ic_urlbar_reload)
                }
            }
        }

        // Opens the points dashboard as a separate activity.
        smoozPointResultPadding.setOnClickListener {
            val intent = Intent(requireContext(), SmoozPointDashboardActivity::class.java)
            startActivity(intent)
        }

        // The bar hides itself and hands over to a web tab. For a search tab the tap only hides
        // the bar.
        addressBar.setOnClickListener {
            addressBar.visibility = View.GONE
            (tabAdapter.getFragment(customViewPager.currentItem) as? WebViewChildFragment)?.onAddressBarClicked()
        }

        customViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Any pager scroll, even a partial drag, removes the coach mark.
                removeCoachmark()
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // ViewPager scroll states: 0 is idle and 1 is dragging. Settling (2) leaves
                    // the flag as it is, so a fling still counts as a swipe when the tab gets
                    // selected.
                    0 -> isSwiping = false
                    1 -> isSwiping = true
                }
            }

            // Selection is handled by the TabLayout listener below, which setupWithViewPager keeps
            // in step with the pager.
            override fun onPageSelected(position: Int) {}
        })

        // Extends the pager-linked listener, so selecting a tab also moves the pager to that page.
        tabLayout.addOnTabSelectedListener(object : TabLayout.ViewPagerOnTabSelectedListener(customViewPager) {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Keeps force-dark from recoloring the selected tab's own background;
                // onTabUnselected allows it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    tab.customView?.isForceDarkAllowed = false
                }
                // tab.position is used directly as the fragment index, whereas onTabUnselected
                // maps it through toFragmentIndex.
                val tabIndex = tab.position
                val tabFragment = tabAdapter.getFragment(tabIndex)
                // A null fragment skips straight to the swipe-up coach check at the end.
                if (tabFragment != null) {
                    val checkIsWebView = tabFragment is WebViewChildFragment
                    val isWebViewSelected: Boolean
                    if (checkIsWebView) {
                        val webViewFragment = tabFragment as WebViewChildFragment
                        webViewFragment.onSelected()
                        // Web tabs use SOFT_INPUT_ADJUST_RESIZE (16) and close any open keyboard.
                        // Search tabs use SOFT_INPUT_ADJUST_NOTHING (48), so the keyboard overlays
                        // the page and does not resize it.
                        setSoftInputMode(16)
                        val inputMethodManager =
                                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(webViewFragment.view?.windowToken, 0)
                        isWebViewSelected = true
                    } else {
                        setSoftInputMode(48)
                        isWebViewSelected = false
                    }
                    if (!isFullScreen()) {
                        val isAddressBarVisible = (tabFragment as? WebViewChildFragment)?.isAddressBarVisible()
                        // A null result cannot occur here, because isWebViewSelected already
                        // implies a web view fragment. The null check only mirrors the safe cast.
                        if (isWebViewSelected && (isAddressBarVisible == true || isAddressBarVisible == null)) {
                            initHideSettingsIfNeeded()
                        }
                    }
                    // The active tab id changes on every selection, including the first one from
                    // setup.
                    UrlPolicy.setActiveTab(tabFragment.tabId)
                    val transition = ChangeBounds()
                    transition.setDuration(100L)
                    // Animates the strip's size changes caused by the restyling below over 100 ms.
                    TransitionManager.beginDelayedTransition(tabLayout, transition)

                    // When the last real tab is selected and no plus button is present, that slot
                    // turns back into a search tab and the plus button is appended after it. Index
                    // 0 is excluded so a single tab doesn't trigger this.
                    if (tabIndex > 0 && tabIndex == tabAdapter.count - 1 && hasAllTabsShown()) {
                        restoreSearchTab()
                        val plusTab = tabLayout.newTab()
                        plusTab.setCustomView(createPlusButton())
                        tabLayout.addTab(plusTab, tabLayout.tabCount)
                    }

                    // The first selection comes from setting up the pager. It must not restyle the
                    // bars or count as a swipe.
                    if (suppressSwipe) {
                        suppressSwipe = false
                    } else {
                        // Sets up the bottom bar, style, page activation, cookies, colors and
                        // address bar for the chosen tab. Without it the previous tab's setup
                        // stays.
                        updateTabLayoutVisibility(tab, tabFragment)
                        if (isSwiping) {
                            if (TutorialManager.shouldShowSwipeUpCoach()) {
                                AnalyticsEvent.FIRST_SWIPE_TABS.log()
                            }
                            // FIRST_SWIPE_TABS is logged as well while the swipe-up coach has not
                            // been shown yet.
                            AnalyticsEvent.SWIPE_TABS.log()
                        }
                        isSwiping = false
                    }
                }

                // This check is outside the fragment check, so even a selection with no fragment
                // can show the coach. It is marked shown even when the activity is not a
                // CoachMarkActivity, so it is not tried again.
                if (TutorialManager.shouldShowSwipeUpCoach()) {
                    val coachMarkActivity = activity as? CoachMarkActivity
                    if (coachMarkActivity != null) {
                        val searchImageView =
                                bottomBarControl.mBottomBar.findViewById<ImageView>(R.id.searchImageView)
                        coachMarkActivity.showSwipeUpCoach(searchImageView)
                    }
                    TutorialManager.onSwipeUpCoachShown()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && tab != null) {
                    tab.customView?.isForceDarkAllowed = true
                }
                val transition = ChangeBounds()
                transition.setDuration(100L)
                TransitionManager.beginDelayedTransition(tabLayout, transition)
                // Layout positions are mapped to fragment indexes; -1 covers both a null tab and a
                // position with no fragment, such as the plus button.
                val tabIndex = tabAdapter.toFragmentIndex(tab?.position ?: -1)
                if (tabIndex == -1) {
                    return
                }
                // Only web tabs are paused; search tabs are left as they are.
                val fragment = tabAdapter.getFragment(tabIndex) as? WebViewChildFragment
                fragment?.onPaused()
                if (tab != null) {
                    // false gives the tab the neutral, unselected look.
                    updateTabStyle(tab, false)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        trace.stop()
    }

    private fun loadAdapter() {
        val trace = FirebasePerformance.startTrace("loadAdapter")
        customViewPager.adapter = tabAdapter
        // With auto-refresh off, the layout does not rebuild itself when the adapter changes; this
        // class builds the tabs itself.
        tabLayout.setupWithViewPager(customViewPager, false)
        launch {
            // Runs on the main thread in the fragment's job, and every step below waits for
            // loadTabs to return.
            tabAdapter.loadTabs()
            rebuildTabs()
            val plusTab = tabLayout.newTab()
            plusTab.setCustomView(createPlusButton())
            // After this the layout holds one more tab than the adapter, so hasAllTabsShown is
            // false and syncTabs prepares nothing.
            tabLayout.addTab(plusTab, tabLayout.tabCount)

            // The pending link is read and cleared before use, so it is handled once even if
            // opening fails. An empty string counts as no link.
            val pendingUrl = AppPreferences.pendingUrl
            val linkOpener = OpenFrom.fromValue(AppPreferences.pendingOpenFrom)
            AppPreferences.clearPendingUrl()
            AppPreferences.clearPendingOpenFrom()
            if (pendingUrl != null && pendingUrl.isNotEmpty()) {
                syncTabs()
                // addTabForUrl returns the new id, whose index then places both the layout tab and
                // the selection.
                val newTabId = tabAdapter.addTabForUrl(pendingUrl, linkOpener)
                val newTabIndex = tabAdapter.getTabIndex(newTabId)
                val newTab = tabLayout.newTab()
                newTab.setCustomView(createTabView(newTabIndex))
                tabLayout.addTab(newTab, newTabIndex)
                refreshTabsIfNeeded()
                selectTab(newTabIndex)
            } else {
                val lastSession = AppPreferences.lastTabId
                // Restores the last tab only if its record still exists and the adapter knows its
                // position. The empty id written afterwards stops a second restore. The early
                // return skips the widget search check.
                if (lastSession != null && findTabById(lastSession) != null) {
                    val lastSessionTabIndex = tabAdapter.getPosition(lastSession)
                    if (lastSessionTabIndex != -1) {
                        // selectTab also fades the pager in, so the restored tab is the first page
                        // shown.
                        selectTab(lastSessionTabIndex)
                        AppPreferences.lastTabId = ""
                        refreshTabsIfNeeded()
                        tabAdapter.notifyDataSetChanged()
                        return@launch
                    }
                }
                // With no pending link and no tab to restore, a fresh search tab becomes the
                // starting page.
                openNewSearchTab()
                refreshTabsIfNeeded()
            }
            // Reached after a pending link or a new search tab, but not after a restore.
            openSearchIfNeeded()
            tabAdapter.notifyDataSetChanged()
        }
        // Stopped as soon as the coroutine is launched, so the trace does not cover the tab
        // loading.
        trace.stop()
    }

    private fun addTabInternal(
        pageName: String, url: String, color: Int?, siblingTabID: String, openFrom: OpenFrom
    ) {
        // A null color falls back to 0.
        val selectedColor = color ?: 0
        // One random id is shared by the fragment, the adapter entry, the stored record and the
        // loading queue.
        val newPageId = UUID.randomUUID().toString()
        // Private mode is read at creation time, and the tab keeps it for its whole life.
        val isPrivateMode = AppPreferences.isPrivateMode
        addSiblingTab(
            WebViewChildFragment.newInstance(url, newPageId, selectedColor, isPrivateMode, openFrom),
            pageName, newPageId, selectedColor, siblingTabID, url
        )

        // Opening a tab ends the new-tab coach if it is running and closes its overlay.
        if (TutorialManager.isNewTabCoachActive()) {
            TutorialManager.onNewTabCoachFinished()
            (requireActivity() as? CoachMarkActivity)?.cancel()
        }

        // Switch to the new tab when the setting asks for it
        if (AppPreferences.switchToNewTab) {
            customViewPager.currentItem = tabAdapter.getPosition(newPageId)
        }

        // New pages go to the front of the queue, so the most recently opened tab loads before
        // older pending ones.
        loadingPageIds.add(0, newPageId)
        // colorIndex is not advanced here; it is only brought back from 5 to 0.
        if (colorIndex == 5) {
            colorIndex = 0
        }
        // If another page is already loading, the new id waits at the head and starts next.
        loadNextPage()
        clearFullscreenFlag()
        updateTabViews()
        initHideSettingsIfNeeded()
    }

    private fun updateAddressBarForFragment(fragment: BaseTabFragment, isWebView: Boolean) {
        if (isWebView) {
            val webViewFragment = fragment as WebViewChildFragment
            // State and icons refresh only for the active tab, but the text and visibility below
            // are updated for any web tab passed in.
            if (UrlPolicy.isActiveTab(webViewFragment.tabId)) {
                webViewFragment.refreshState()
                setTabFragmentVisibility(
                    webViewFragment.currentUrl, webViewFragment.isPrivateMode, webViewFragment.isLoadingFinished()
                )
            }
            val tab = findTabById(fragment.tabId)
            // The text comes from the stored record rather than the fragment. A missing record
            // passes null to displayUrl.
            addressText.text = UiUtils.displayUrl(tab?.url)
            addressBar.visibility =
                    if (!webViewFragment.isAddressBarVisible() || isFullScreen) View.GONE else View.VISIBLE
            updateSmoozPointVisibility()
        } else {
            addressBar.visibility = View.GONE
            // Each time a search tab is set up, it is logged as a search view impression.
            AnalyticsEvent.SEARCHVIEW_IMP.log()
        }
    }

    private fun setOffscreenPageLimit(limit: Int) {
        customViewPager.offscreenPageLimit = limit
    }

    /**
     * The widget flag is cleared before any view checks, so one request is consumed even when the
     * pager is gone. No new search tab opens if the current page is already one.
     */
    private fun openSearchIfNeeded() {
        if (!AppPreferences.openSearchFromWidget) {
            return
        }
        AppPreferences.openSearchFromWidget = false
        // The pager lookup is null once the fragment has no view.
        if (customViewPager == null) {
            return
        }
        val position = customViewPager.currentItem
        // A position below 0 is treated as no page.
        if (position < 0) {
            return
        }
        if (tabAdapter.getFragment(position) !is SearchViewChildFragment) {
            openSearch(SearchRoute.Widget)
        }
    }

    /**
     * Rebuilds the view from the tab now at pinnedTabsSize - 1, the last pinned slot. With 3
     * pinned tabs it moves to index 2 and is selected.
     */
    private fun createTabForIndex(viewIndex: Int) {
        val pinnedTabsSize = tabAdapter.pinnedTabs.size
        // The view is built before the old tab is removed, from the record at the target slot
        // rather than at viewIndex.
        val tab = tabLayout.newTab().setCustomView(createTabView(pinnedTabsSize - 1))
        tabLayout.removeTabAt(viewIndex)
        tabLayout.addTab(tab, pinnedTabsSize - 1)
        tabLayout.getTabAt(pinnedTabsSize - 1)?.select()
    }

    private fun openNewSearchTab() {
        val isPrivateMode = AppPreferences.isPrivateMode
        var selectedColor = 5
        if (!isPrivateMode) {
            // Picks 0–4 at random and leaves the shared colorIndex untouched; private mode fixes
            // the color at 5.
            selectedColor = Random().nextInt(5)
        }
        // Search tabs run without coordinator behaviors, as in updateTabLayoutVisibility.
        resetLayoutParams()
        // The new tab goes at the end: with 3 tabs it gets index 3, which is used for addPage, the
        // layout and the selection.
        val tabCount = tabAdapter.tabs.size
        val newPageId = UUID.randomUUID().toString()
        val searchFragment = SearchViewChildFragment.newInstance(newPageId, selectedColor, isPrivateMode, "")
        tabAdapter.addSearchFragment(searchFragment)
        val searchPageTitle = requireContext().getString(R.string.search_view)
        tabAdapter.addPage("http://start.example/", searchPageTitle, newPageId, selectedColor, tabCount)
        tabAdapter.setCurrentTabId(newPageId)
        val newTab = tabLayout.newTab()
        newTab.setCustomView(createTabView(tabCount))
        tabLayout.addTab(newTab, tabCount)
        // Applied directly because the first selection skips updateTabLayoutVisibility while
        // suppressSwipe is set. This way the bars and cookies are set even for the starting tab.
        updateTabLayoutVisibility(newTab, searchFragment)
        selectTab(tabCount)
    }

    /**
     * Moves the tab to the first slot after the pinned ones. With 3 pinned tabs that is index 3.
     */
    private fun selectPinnedTab(position: Int) {
        val pinnedTabsSize = tabAdapter.pinnedTabs.size
        val tab = tabLayout.newTab().setCustomView(createTabView(pinnedTabsSize))
        tabLayout.removeTabAt(position)
        tabLayout.addTab(tab, pinnedTabsSize)
        tabLayout.getTabAt(pinnedTabsSize)?.select()
    }

    /**
     * The tab view goes first, then the fragment, then the stored record and the loading queue.
     * Click listeners are rebound because every later position shifted down by one.
     */
    private fun removeTabAt(viewIndex: Int, isSearchView: Boolean) {
        if (viewIndex < tabAdapter.count && viewIndex != -1) {
            // The id is read before removal, while viewIndex still points at this tab.
            val tabId = tabAdapter.getTabId(viewIndex)
            val index = tabAdapter.toFragmentIndex(viewIndex)
            // Skipped when the view index maps to no fragment, so the layout and adapter are only
            // changed together.
            if (index != -1 && index < tabAdapter.fragmentCount) {
                tabLayout.removeTabAt(viewIndex)
                tabAdapter.removeFragment(viewIndex)
                // The stored record is removed through the view model, which is told whether the
                // tab was a search tab.
                tabRemovalViewModel.removeTab(tabId, isSearchView)
                removeLoadingPage(tabId)
                setTabClickListeners()
                if (tabAdapter.count > 0) {
                    // When one fragment is left and no plus button exists, a new search tab is
                    // added.
                    if (hasAllTabsShown() && tabAdapter.fragmentCount == 1) {
                        openSearch()
                    } else {
                        refreshTabsIfNeeded()
                    }
                    // The neighbor to the left takes over. Removing index 3 restyles index 2, and
                    // removing index 0 restyles the new index 0.
                    val updatedTabIndex = if (viewIndex > 0) viewIndex - 1 else 0
                    val updatedTabFragment = tabAdapter.getFragment(updatedTabIndex)
                    tabLayout.getTabAt(updatedTabIndex)?.let {
                        updateTabLayoutVisibility(it, updatedTabFragment)
                    }
                } else {
                    // An empty adapter gets a fresh search tab, so at least one page remains.
                    openSearch()
                }
                tabAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Removing an id that is not queued leaves the list unchanged, but the tracked count is still
     * re-published.
     */
    private fun removeLoadingPage(tabId: String) {
        loadingPageIds.remove(tabId)
        TrackedValue.LoadingPageCount.update(loadingPageIds.size)
        // If the removed tab was the one loading, the lock is released and the next head starts.
        // Example: with queue [A, B] and A loading, removing A starts B.
        if (isLoadingPage && tabId == loadingPageId) {
            isLoadingPage = false
            loadingPageId = null
            loadNextPage()
        }
    }

    private fun syncTabs() {
        // While the layout mirrors the adapter with no plus button, the adapter must prepare its
        // trailing tab before another tab is inserted.
        if (hasAllTabsShown()) {
            tabAdapter.prepareNewTab()
        }
    }

    private fun closeCurrentTab() {
        val currentItem = customViewPager.currentItem
        // -1 means the pager has no current page.
        if (currentItem != -1) {
            closeTab(tabAdapter.getTabId(currentItem))
        }
    }

    private fun updateTabTitle(id: String, newTitle: String, url: String) {
        // The record is written whether or not the tab is shown, but the layout title changes only
        // when both indexes are known.
        val publicTabIndex = tabAdapter.getTabIndex(id)
        val tabObject = findTabById(id)
        val dashboardIndex = tabAdapter.getPosition(id)
        tabRepository.updateTitle(id, newTitle, url)
        if (publicTabIndex != -1 && dashboardIndex != -1) {
            tabAdapter.notifyDataSetChanged()
            // Only the title text of the custom view changes; the favicon and style stay.
            val titleView = tabLayout.getTabAt(dashboardIndex)?.customView
                    ?.findViewById<TextView>(R.id.textViewTabItemName)
            if (titleView != null && tabObject != null) {
                titleView.text = tabObject.title
            }
        }
    }

    private fun onSwipeUpToClose() {
        // With the setting off, a swipe up never closes the tab; it only records that the tip was
        // shown.
        if (!AppPreferences.swipeUpToCloseEnabled) {
            TutorialManager.onSwipeUpToCloseTipShown()
            AnalyticsEvent.TIPS_SWIPE_UP_TO_CLOSE_TAB.log()
        } else {
            closeCurrentTab()
        }
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(context).setTitle(R.string.dialog_error_title)
                .setMessage(R.string.dialog_error_refresh_browser)
                .setPositiveButton(R.string.positive_text_ok) { _, _ ->
                    setSoftInputMode(16)
                    callback?.onErrorRetry()
                }.show()
    }

    private fun setTabClickListeners() {
        for (tab in tabAdapter.tabs) {
            // Uses each record's stored position as the layout index. A null position becomes -1,
            // for which getTabAt returns null.
            val tabItem = tabLayout.getTabAt(tab.position ?: -1)
            if (tabItem != null) {
                tabItem.customView?.setOnClickListener { tabItem.select() }
            }
        }
    }

    /**
     * Resets the last adapter slot to a search tab. The old custom view is detached before the
     * fresh one is attached.
     */
    private fun restoreSearchTab() {
        val searchTabPosition = tabAdapter.count - 1
        val tab = tabLayout.getTabAt(searchTabPosition)
        if (tab != null) {
            tab.setCustomView(null)
            val searchTabView = createSearchTabView().root
            searchTabView.updateTabLayoutView(searchTabPosition)
            tab.setCustomView(searchTabView)
            val searchTab = tabAdapter.getFragmentOrNull(searchTabPosition)
            // The last adapter slot is recorded again with an empty URL, the search title and
            // lastTabId, keeping the fragment's color when one exists.
            tabAdapter.addPage(
                "",
                requireContext().getString(R.string.search_view),
                tabAdapter.lastTabId,
                searchTab?.tabColor,
                searchTabPosition
            )
            (searchTab as? SearchViewChildFragment)?.reset()
        }
    }

    private fun selectTab(viewIndex: Int) {
        showTabPager()
        if (tabLayout.getTabAt(viewIndex) != null) {
            tabLayout.getTabAt(viewIndex)?.select()
        }
        // Activates the page after the selection. If onTabSelected already activated the same
        // index, this only re-activates it.
        updateActivePage(viewIndex)
        (currentFragment() as? WebViewChildFragment)?.refreshState()
        val tab = tabLayout.getTabAt(viewIndex)
        if (tab != null) {
            updateTabStyle(tab, true)
        }
        // Moves the strip's scroll and indicator to the tab at once.
        tabLayout.setScrollPosition(viewIndex, 0.0f, false)
        // ViewPager keeps this many pages alive on each side of the current one, so with up to 50
        // tabs on either side no page is torn down while swiping.
        setOffscreenPageLimit(50)
        // Only set once a tab selection has completed.
        FirebaseCrashlytics.getInstance().setCustomKey("app_launched_successfully", true)
    }

    private fun setAddressBarVisibility(isVisible: Boolean) {
        linearAddressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The placeholder follows the bar, so the layout space appears and disappears with it.
        dummyViewForAddressBarLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        addressBar.visibility = if (!isVisible) View.GONE else View.VISIBLE
    }

    private fun resetViewModels() {
        // Called on every resume, so progress, points and shopping data are fetched again each
        // time the screen returns.
        smoozPointViewModel.refreshProgress()
        smoozPointViewModel.refreshPoint()
        shoppingSiteViewModel.refresh()
    }

    // AppBar size
    private fun updateAppBarLayoutParams() {
        val trace = FirebasePerformance.startTrace("setAppBarLayoutParam")
        // Example: with the tab bar minimized, a minimized address bar gives tabHeight +
        // addressBarHeight and any other address state gives addressBarHeight. With the tab bar
        // not minimized, a hidden address bar gives tabHeight and any other state gives both
        // heights.
        val height = when (tabBarState) {
            BarState.MINIMIZED -> when (addressBarState) {
                BarState.MINIMIZED -> tabHeight + addressBarHeight
                else -> addressBarHeight
            }
            else -> when (addressBarState) {
                BarState.HIDDEN -> tabHeight
                else -> tabHeight + addressBarHeight
            }
        }
        appBar.layoutParams = CoordinatorLayout.LayoutParams(appBar.layoutParams.width, height)
        trace.stop()
    }

    private fun clearCachedState() {
        // Clears all four stored tab sets. closeAllTabs removes the fragments before calling this.
        tabRepository.clearTabData()
        tabRepository.clearTabOrder()
        tabRepository.clearTabCache()
        tabRepository.clearTabSession()
    }

    /**
     * Views whose layout params are not CoordinatorLayout params are left unchanged.
     */
    private fun View.setViewBehavior(behavior: CoordinatorLayout.Behavior<*>?) {
        (layoutParams as? CoordinatorLayout.LayoutParams)?.setBehavior(behavior)
    }

    private fun setBottomBarHideSetting() {
        val trace = FirebasePerformance.startTrace("setBottomBarHideSetting")
        // The holder is made visible first, which undoes hideBottomBar from full screen.
        bottomBarHolder.visibility = View.VISIBLE
        when (bottomBarState) {
            // A minimized bottom bar hides on scroll and overlaps the content. Any other state
            // keeps it fixed and pads the pager so pages end above the bar.
            BarState.MINIMIZED -> {
                customViewPager.setPadding(0, 0, 0, 0)
                bottomBarHolder.setViewBehavior(BottomBarBehavior(bottomBarFullHeight))
            }
            else -> {
                customViewPager.setPadding(0, 0, 0, bottomBarMainHeight)
                bottomBarHolder.setViewBehavior(null)
            }
        }
        trace.stop()
    }

    private fun setHideSettings() {
        val trace = FirebasePerformance.startTrace("setHideSettings")
        // Applies the top bars first and then the bottom bar; each has its own trace nested in
        // this one.
        setTopBarHideSetting()
        setBottomBarHideSetting()
        trace.stop()
    }

    /**
     * Content size is 292×81 dp scaled by density, e.g. 876×243 px at density 3.0. The margins 48
     * and 80 are raw pixels and do not scale.
     */
    private fun showCoachMark(resource: Int) {
        val coachMarkView = View.inflate(activity, R.layout.coachmark_left_upper_triangle, null)
        coachMarkView.findViewById<TextView>(R.id.contentTextView).text = resources.getString(resource)
        val width = (292 * resources.displayMetrics.density).toInt()
        val height = (81 * resources.displayMetrics.density).toInt()
        val lp = RelativeLayout.LayoutParams(width, height)
        lp.marginStart = 48
        lp.topMargin = 80
        // Each call adds a new view and replaces the field, so only the last coach mark can be
        // removed by removeCoachmark.
        coachMarkContainer.addView(coachMarkView, lp)
        this.coachMarkView = coachMarkView
    }

    private fun updateSmoozPointVisibility() {
        // No current fragment counts as normal mode.
        if (currentFragment()?.isPrivateMode ?: false) {
            smoozPointResultPadding.visibility = View.INVISIBLE
        } else {
            smoozPointResultPadding.visibility =
                    if (!smoozPointViewModel.isResultVisible()) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun setSoftInputMode(mode: Int) {
        // With no activity or window, nothing changes.
        activity?.window?.setSoftInputMode(mode)
    }

    private fun createSearchTabView(): CustomSearchTabItemBinding {
        val binding = CustomSearchTabItemBinding.inflate(LayoutInflater.from(context), null, false)
        val closeLayout = binding.closeTabLayout
        // The close control starts hidden, and its click goes through onSwipeUpToClose.
        closeLayout.visibility = View.GONE
        closeLayout.setOnClickListener {
            onSwipeUpToClose()
        }
        return binding
    }

    private fun setTabBarVisibility(isVisible: Boolean) {
        tabOuter.visibility = if (isVisible) View.VISIBLE else View.GONE
        spaceForTabBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        dummyViewForTabBarLayout.visibility = if (!isVisible) View.GONE else View.VISIBLE
    }

    private fun createTabItemView(tab: TabModel): CustomTabItemBinding {
        val binding = CustomTabItemBinding.inflate(LayoutInflater.from(context), null, false)
        val closeLayout = binding.closeTabLayout
        closeLayout.visibility = View.GONE
        closeLayout.setOnClickListener {
            onSwipeUpToClose()
        }
        val progressBar = binding.tabProgress
        val tabColor = tab.colorIndex
        // The color index picks an entry from Constants.colorSet to tint the progress spinner. A
        // null index keeps the default tint.
        if (tabColor != null) {
            progressBar.indeterminateDrawable?.setColorFilter(
                UiUtils.resolveColor(resources, Constants.colorSet[tabColor]), PorterDuff.Mode.SRC_IN
            )
        }
        // The spinner starts hidden; showTabProgress reveals it and hides the favicon.
        progressBar.visibility = View.GONE
        val titleView = binding.textViewTabItemName
        val layoutParams = titleView.layoutParams
        // The title width is fixed, and the tab starts with the unselected text style.
        layoutParams.width = resources.getDimensionPixelSize(R.dimen.tab_text_width)
        titleView.text = tab.title
        titleView.layoutParams = layoutParams
        titleView.applyTextAppearance(R.style.NonSelectedTabTextView)
        Glide.with(requireContext()).loadFavicon(tab.url).into(binding.imageViewTabItemAvatar)
        return binding
    }

    /**
     * Binds long-press to tab management and tap to selecting the tab at index. The index is
     * captured at binding, so views must be rebound after positions shift.
     */
    private fun View.updateTabLayoutView(index: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
        setOnLongClickListener {
            openTabManagement()
            // Returning false leaves the long click unconsumed.
            false
        }
        setOnClickListener {
            tabLayout.getTabAt(index)?.select()
        }
    }

    private fun setTopBarHideSetting() {
        val trace = FirebasePerformance.startTrace("setTopBarHideSetting")
        // Visibility depends only on HIDDEN, so MINIMIZED and every other state show the bar.
        setTabBarVisibility(tabBarState != BarState.HIDDEN)
        setAddressBarVisibility(addressBarState != BarState.HIDDEN)
        // With both top bars hidden, the placeholder views are shown and the pager loses its
        // scrolling behavior, because no app bar is left to scroll against.
        if (tabBarState == BarState.HIDDEN && addressBarState == BarState.HIDDEN) {
            showDummyViews()
            customViewPager.setViewBehavior(null)
        } else {
            customViewPager.setViewBehavior(AppBarLayout.ScrollingViewBehavior())
        }
        when (tabBarState) {
            BarState.MINIMIZED -> {
                tabOuter.setViewBehavior(TabsBehavior())
                // The address bar's behavior gets the combined height when both bars can collapse,
                // otherwise only the tab bar's height.
                if (addressBarState == BarState.MINIMIZED) {
                    linearAddressBar.setViewBehavior(AddressBarBehavior(tabHeight + addressBarHeight))
                } else {
                    linearAddressBar.setViewBehavior(AddressBarBehavior(tabHeight))
                }
            }
            else -> {
                // A fixed tab bar gets no behavior. A minimized address bar below it collapses
                // only its own height.
                tabOuter.setViewBehavior(null)
                if (addressBarState == BarState.MINIMIZED) {
                    linearAddressBar.setViewBehavior(AddressBarBehavior(addressBarHeight))
                } else {
                    linearAddressBar.setViewBehavior(null)
                }
            }
        }
        trace.stop()
    }

    /**
     * True only when the adapter is non-empty and the layout holds exactly its tabs, so no
     * plus-button tab has been appended. Example: 3 adapter tabs and 4 layout tabs, the last being
     * the plus button, gives false.
     */
    private fun hasAllTabsShown(): Boolean {
        if (tabAdapter.count > 0) {
            if (tabLayout.tabCount == tabAdapter.count) {
                return true
            }
        }
        return false
    }

    private fun showDummyViews() {
        dummyViewForTabBarLayout.visibility = View.VISIBLE
        dummyViewForAddressBarLayout.visibility = View.VISIBLE
    }

    /**
     * An unknown id counts as not pinned.
     */
    fun isPinned(id: String): Boolean {
        val tab = findTabById(id)
        return if (tab == null) false else tab.type == TabModel.Type.Pinned.value
    }

    fun clearFullscreenFlag() {
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, the same flag enterFullScreen sets.
        requireActivity().window.clearFlags(1024)
        // Applies the bar behaviors again if a reset cleared them.
        initHideSettingsIfNeeded()
    }

    /**
     * Uses the stored tab position as the layout index. An unknown id or missing view is a no-op,
     * and the favicon is swapped out only when both views exist.
     */
    fun showTabProgress(id: String) {
        if (skipTabProgress) {
            return
        }
        val tabPublicIndex = findTabById(id)?.position ?: return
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
        if (skipTabProgress) {
            return
        }
        val tabObject = findTabById(id)
        // Unknown ids and tabs with no stored position stop here.
        val viewIndex = tabObject?.position ?: -1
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
                // The favicon is loaded again from the record's current URL, through a request
                // scoped to this fragment.
                Glide.with(this).loadFavicon(tabObject?.url).into(faviconView)
                progressBar.visibility = View.GONE
            }
        }
    }

    fun showTabMenu() {
        val rootView = view
        if (rootView != null) {
            // With no view there is no capture and no dialog. The dialog opens from the capture
            // callback.
            smoozViewModel.takeScreenshot(rootView, requireActivity()) {
                ScreenshotDialog.newInstance().show(childFragmentManager, ScreenshotDialog.TAG)
            }
        }
    }

    /**
     * Entering full screen collapses the inner app bar to 0 and hides all bars. Leaving restores
     * the height and re-runs the bar setup, because the hidden bars lost their behaviors.
     */
    fun toggleFullScreen() {
        val topBarHeightParam = appBarInner.layoutParams
        if (isFullScreen) {
            // The system UI, flag and height are restored before the bar setup, so that setup runs
            // in normal mode.
            showSystemUi()
            isFullScreen = false
            topBarHeightParam.height = resources.getDimensionPixelSize(R.dimen.topbar_full_section_height)
            val fragment = currentFragment()
            if (fragment != null) {
                bottomBarControl.setupForFragment(fragment, fragment is WebViewChildFragment)
            }
            initAppBarBehaviors()
        } else {
            hideTabBar()
            hideBottomBar()
            hideSystemUi()
            isFullScreen = true
            topBarHeightParam.height = 0
        }
        // The same toast shows when entering and when leaving.
        requireContext().showToast(R.string.list_action_full_screen)
    }

    // Toggles the pinned state of the tab
    fun removeTab(id: String) {
        if (realm.q()) {
            return
        }
        val tabIndex = tabAdapter.getPosition(id)
        // togglePin gets two callbacks: selectPinnedTab moves a tab to the first slot after the
        // pinned ones, and createTabForIndex rebuilds one at the last pinned slot.
        tabAdapter.togglePin(tabIndex, { selectPinnedTab(it) }, { createTabForIndex(it) })
        tabLayout.getTabAt(tabIndex)?.select()
        // The record is read after the toggle, so the toast reports the new state.
        val tab = findTabById(id)
        if (tab?.type == TabModel.Type.Pinned.value) {
            requireContext().showToast(R.string.message_pinned)
        } else {
            requireContext().showToast(R.string.message_unpinned)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves callback null.
        val listener = context as? TabHostListener
        if (listener != null) {
            callback = listener
        }
    }

    fun resetTabs() {
        // Prepares the trailing tab if needed, then reloads fragments and rebuilds the layout, in
        // the same order that loadAdapter builds it.
        syncTabs()
        tabAdapter.reloadFragments()
        rebuildTabs()
        val plusTab = tabLayout.newTab()
        plusTab.setCustomView(createPlusButton())
        tabLayout.addTab(plusTab, tabLayout.tabCount)

        // "-1" is a sentinel meaning no tab to restore, and the id is reset to it afterwards.
        // Selecting the last tab first forces a real selection change, so onTabSelected runs even
        // if the target was already selected.
        val currentPageId = AppPreferences.lastTabId ?: "-1"
        val currentPageIndex = tabAdapter.getPosition(currentPageId)
        if (currentPageIndex != -1) {
            tabLayout.getTabAt(tabLayout.tabCount - 1)?.select()
            tabLayout.getTabAt(currentPageIndex)?.select()
        }
        AppPreferences.lastTabId = "-1"

        // An empty adapter would leave only the plus button, so a search tab is opened.
        if (tabAdapter.count == 0) {
            openSearch()
        }
    }

    fun updateAddressBarVisibility() {
        addressBar.visibility = if (isFullScreen) View.GONE else View.VISIBLE
    }

    fun setUrl(url: String, baseUrl: String?) {
        // Only ever turns the lock on; hiding it is left to the other address bar updates.
        if (url.startsWith("https://")) {
            imageSecureLock.visibility = View.VISIBLE
        }
        // The reload icon is shown, which treats the page as loaded.
        reloadButton.setImageResource(R.drawable.ic_urlbar_reload)
        // Shows baseUrl rather than url.
        addressText.text = baseUrl
        addressBar.visibility = if (isFullScreen) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadTabsAsync()
        val isIncognito = AppPreferences.isPrivateMode
        // Records whether private mode was on at creation as a crash-report key.
        FirebaseCrashlytics.getInstance().setCustomKey("private_mode_on", isIncognito)
        // Created once the fragment is attached, because the receiver needs a context.
        receiver = NoisyReceiver(requireContext())
        tabRemovalViewModel.initialize()
    }

    fun enterFullScreen() {
        // Unlike toggleFullScreen, this sets only the window flag and clears behaviors, leaving
        // isFullScreen and the bar visibility unchanged.
        requireActivity().window.setFlags(1024, 1024)
        resetLayoutParams()
    }

    /**
     * A pinned tab shows a toast and returns false. A missing current tab also returns false, but
     * without a toast.
     */
    fun canCloseCurrentTab(): Boolean {
        val currentItem = customViewPager.currentItem
        // The record is looked up by the pager's index.
        val currentTab = if (currentItem != -1) tabRepository.findByIndex(currentItem) else null
        var canClose = false
        if (currentTab != null) {
            val isPinnedTab = currentTab.type == TabModel.Type.Pinned.value
            if (isPinnedTab) {
                requireContext().showToast(R.string.tab_is_pinned_toast)
            }
            if (!isPinnedTab) {
                canClose = true
            }
        }
        return canClose
    }

    fun updateFaviconIfNeeded(id: String) {
        // Both the adapter index and the position must be known. The favicon changes only when the
        // record and the view both exist.
        val publicId = tabAdapter.getTabIndex(id)
        val tabObject = findTabById(id)
        val dashboardIndex = tabAdapter.getPosition(id)
        if (publicId != -1 && dashboardIndex != -1) {
            val tabView = tabLayout.getTabAt(dashboardIndex)?.customView
            if (tabView != null && tabObject != null) {
                val faviconView = tabView.findViewById<CircleImageView>(R.id.imageViewTabItemAvatar)
                if (faviconView != null) {
                    Glide.with(requireContext()).loadFavicon(tabObject.url).into(faviconView)
                }
            }
        }
    }

    fun isFullScreen(): Boolean {
        return isFullScreen
    }

    fun updateUrlBar(isPrivateMode: Boolean, startingURL: String) {
        addressBar.visibility = if (isFullScreen) View.GONE else View.VISIBLE
        // Text starts dark gray and is overridden for private tabs; normal tabs show the display
        // form of the starting URL.
        addressText.setTextColor(requireContext().getColor(R.color.dark_gray))
        if (isPrivateMode) {
            addressText?.setTextColor(requireContext().getColor(R.color.white100))
            addressText.setText(R.string.url_bar_privacy_mode_text)
            addressBar.setBackgroundColor(requireContext().getColor(R.color.private_mode_address_bar_color))
            imageSecureLock.setImageResource(R.drawable.ic_urlbar_private)
            addressBarContainer.setBackgroundColor(requireContext().getColor(R.color.private_mode_address_bar_color))
            imageSecureLock.setColorFilter(requireContext().getColor(R.color.white100))
        } else {
            addressText.text = UiUtils.displayUrl(startingURL)
        }
    }

    fun openTabForUrl(pagename: String, url: String, from: OpenFrom?) {
        val openFrom = from ?: OpenFrom.Other
        val isPrivateMode = AppPreferences.isPrivateMode
        val selectedColor = if (isPrivateMode) 5 else colorIndex
        // Advances even for private tabs, which ignore it. Example: colorIndex 4 gives this tab
        // color 4, becomes 5, and wraps to 0 below.
        colorIndex++
        val newPageId = UUID.randomUUID().toString()
        addTab(
            WebViewChildFragment.newInstance(url, newPageId, selectedColor, isPrivateMode, openFrom),
            pagename, newPageId, selectedColor, url
        )
        // Moves the pager to the new tab whatever switchToNewTab says; addTabInternal is the path
        // that follows that setting.
        customViewPager.currentItem = tabAdapter.getPosition(newPageId)
        if (colorIndex == 5) {
            colorIndex = 0
        }
    }

    fun updateTab(id: String, newTitle: String, url: String) {
        updateTabTitle(id, newTitle, url)
        tabRepository.updateTitle(id, newTitle, url)
    }

    /**
     * The job is cancelled before the Realm is closed, so no coroutine resumes against a closed
     * instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(receiver)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        job.cancel()
        realm.close()
    }

    /**
     * The finished id is dropped first, and the next queued page starts immediately. The flag
     * clears only when the queue is empty. If the next id has no web view fragment, the flag stays
     * set and loading stops.
     */
    fun onPageLoaded(doneLoadingID: String) {
        loadingPageId = null
        // loadingPageId is already null, so removeLoadingPage does not start the next page itself;
        // that happens below.
        removeLoadingPage(doneLoadingID)
        if (loadingPageIds.size != 0) {
            isLoadingPage = true
            val pageId = loadingPageIds[0]
            loadingPageId = pageId
            val fragment = tabAdapter.findFragment(pageId) as? WebViewChildFragment ?: return
            fragment.startLoading()
            // The tracked count is published again after the next page starts.
            TrackedValue.LoadingPageCount.update(loadingPageIds.size)
        } else {
            isLoadingPage = false
        }
    }

    fun addPopupTab(color: Int, siblingTabID: String, openFrom: OpenFrom, resultMsg: Message) {
        val newPageId = UUID.randomUUID().toString()
        // The popup opens beside its opener with an empty URL and title, and resultMsg is handed
        // to the new web tab.
        addSiblingTab(
            WebViewChildFragment.newInstance(
                "", newPageId, color, AppPreferences.isPrivateMode, openFrom, resultMsg
            ), "", newPageId, color, siblingTabID, ""
        )
        val tabIndex = tabAdapter.getPosition(newPageId)
        // The pager always switches to the popup, whatever switchToNewTab says.
        customViewPager.currentItem = tabIndex
        tabLayout.getTabAt(tabIndex)?.select()
        loadingPageIds.add(0, newPageId)
        // Only brings the shared index back into 0–4; a popup takes its color from the caller and
        // does not advance the cycle.
        colorIndex %= 5
        TrackedValue.LoadingPageCount.update(loadingPageIds.size)
    }

    fun updateAddressText(isPrivateMode: Boolean, url: String) {
        // Shows the stop icon, and the lock is hidden while keeping its space.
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
            addressText.text = UiUtils.displayUrl(url)?.let { displayUrl ->
                var newURL: URL? = null
                try {
                    // A value that fails to parse is shown unchanged.
                    newURL = URL(displayUrl)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
                if (newURL != null) {
                    // removeSuffix strips the path only when it ends the string, and then one
                    // trailing slash. With a path of / the result is the scheme and host.
                    newURL.toString().removeSuffix(newURL.path).removeSuffix("/")
                } else {
                    displayUrl
                }
            }
        }
    }

    fun openSearch(searchRoute: SearchRoute = SearchRoute.Default, clip: String? = null) {
        // Behaviors are cleared before the search tab is added.
        resetLayoutParams()
        val isPrivateMode = AppPreferences.isPrivateMode
        val selectedColor = if (isPrivateMode) 5 else colorIndex
        val newPageId = UUID.randomUUID().toString()
        val searchFragment = SearchViewChildFragment.newInstance(
            newPageId, selectedColor, isPrivateMode, "", clip, searchRoute
        )
        val searchPageTitle = getString(R.string.search_view)
        addTab(searchFragment, searchPageTitle, newPageId, selectedColor, "http://start.example/")
        val tabIndex = tabAdapter.getPosition(newPageId)
        customViewPager.currentItem = tabIndex
        // Both the pager and the strip are moved to the new tab.
        tabLayout.getTabAt(tabIndex)?.select()
        // Pre-increment, so this tab uses the old value and the next tab gets the following color;
        // 4 becomes 5 and wraps to 0.
        if (++colorIndex == 5) {
            colorIndex = 0
        }
    }

    /**
     * The current tab id is saved so the tab can be reselected when tab management returns.
     */
    fun openTabManagement() {
        val pagePosition = customViewPager.currentItem
        val pageId = tabAdapter.getTabId(pagePosition)
        AppPreferences.lastTabId = pageId
        val intent = Intent(activity, TabManagementActivity::class.java)
        // Started from the activity, so the result is delivered to the activity's onActivityResult
        // rather than this fragment's.
        requireActivity().startActivityForResult(intent, 3)
    }

    fun onPageStarted(urlString: String, webView: WebView) {
        // Each page start is passed to the points view model along with its WebView.
        smoozPointViewModel.checkPage(urlString, webView)
    }

    /**
     * The coach mark appears 2000 ms later on the main dispatcher; it is cancelled if the fragment
     * is destroyed first.
     */
    fun addTab(pageName: String, url: String, color: Int?, id: String, openFrom: OpenFrom) {
        addTabInternal(pageName, url, color, id, openFrom)
        launch {
            delay(2000L)
            showCoachmarkIfNeeded()
        }
    }

    fun removeCoachmark() {
        val view = coachMarkView
        if (view != null) {
            // The field keeps the detached view, so a repeated call removes nothing new.
            coachMarkContainer.removeView(view)
        }
    }

    /**
     * Skipped when the layout holds a single tab, which counts the plus button. A selected tab
     * uses its own color, falling back to cyan; unselected tabs use the neutral background. Pinned
     * tabs keep their title style.
     */
    fun updateTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        val tabView = tab.customView
        val currentTabIndex = tab.position
        // -1 means the tab is not in a layout.
        if (currentTabIndex == -1) {
            return
        }
        if (tabView != null && tabLayout.tabCount > 1) {
            val currentTabID = tabAdapter.getTabId(currentTabIndex)
            val textStyleId: Int
            val tabColorIndex: Int
            if (isSelected) {
                textStyleId = R.style.SelectedTabTextView
                tabColorIndex = findTabById(currentTabID)?.colorIndex
                        ?: Constants.colorDrawableSet.indexOf(R.drawable.tab_cyan)
            } else {
                textStyleId = R.style.NonSelectedTabTextView
                tabColorIndex = Constants.colorDrawableSet.indexOf(R.drawable.tab_background)
            }
            if (findTabById(currentTabID)?.type != TabModel.Type.Pinned.value) {
                tabView.findViewById<TextView>(R.id.tabTitle)?.setTextAppearance(textStyleId)
                val tabContainer = tabView.findViewById<LinearLayout>(R.id.tabContainer)
                if (tabContainer != null) {
                    tabContainer.isVisible = isSelected
                }
            }
            // The color index chooses the drawable, so a stored colorIndex must fall inside
            // Constants.colorDrawableSet.
            val backgroundDrawableId = Constants.colorDrawableSet[tabColorIndex]
            // The cast requires every drawable in the set to be a layer list.
            tabView.background = resources.getDrawable(backgroundDrawableId, null) as LayerDrawable
            val searchIcon = tabView.findViewById<ImageView>(R.id.search_icon)
            if (searchIcon != null) {
                // Selected search icons get the larger margin and their own colors, while
                // unselected ones are tinted.
                val marginPx: Int
                if (isSelected) {
                    marginPx = resources.getDimensionPixelSize(R.dimen.tab_search_selected_margin)
                    searchIcon.clearColorFilter()
                } else {
                    marginPx = resources.getDimensionPixelSize(R.dimen.tab_search_margin)
                    searchIcon.setColorFilter(requireContext().getColor(R.color.black3))
                }
                val params = searchIcon.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = marginPx
                params.marginEnd = marginPx
                searchIcon.layoutParams = params
            }
        }
    }

    /**
     * Removes every coordinator behavior so bars and pager stop reacting to scrolls. It also
     * clears the init flag, so the next initHideSettingsIfNeeded re-applies the current settings.
     */
    fun resetLayoutParams() {
        customViewPager.setViewBehavior(null)
        constraintGuide.setViewBehavior(null)
        tabOuter.setViewBehavior(null)
        linearAddressBar.setViewBehavior(null)
        bottomBarHolder.setViewBehavior(null)
        appBarInitialized = false
    }

    fun closeAllTabs() {
        (currentFragment() as? WebViewChildFragment)?.onPaused()
        CacheUtil.clearCache(requireContext())
        tabAdapter.removeAllFragments()
        clearCachedState()
        loadingPageIds.clear()
        resetLayoutParams()
        // Reloads from the cleared store, rebuilds the strip with a plus button and opens a search
        // tab with an empty clip.
        tabAdapter.loadTabs()
        rebuildTabs()
        val plusTab = tabLayout.newTab()
        plusTab.setCustomView(createPlusButton())
        tabLayout.addTab(plusTab, tabLayout.tabCount)
        openSearch(clip = "")
        refreshTabsIfNeeded()
        tabAdapter.notifyDataSetChanged()
        Toast.makeText(context, getString(R.string.closed_all_tabs), Toast.LENGTH_SHORT).show()
    }

    /**
     * A process-wide event from ProcessLifecycleOwner, not the fragment's own: the app going to
     * the background pauses the visible web tab. The pager may be gone here, hence the null-safe
     * access and index 0 fallback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun handleAppPause() {
        val fragment = tabAdapter.getFragment(customViewPager?.currentItem ?: 0)
        (fragment as? WebViewChildFragment)?.onPaused()
    }

    /**
     * The current tab id is saved for restoring later, except for search tabs. A private tab
     * returns before the tab strip is scrolled back to it.
     */
    override fun onPause() {
        super.onPause()
        val currentItem = customViewPager.currentItem
        if (currentItem != -1 && currentItem < tabAdapter.count) {
            val tabId = tabAdapter.getTabId(currentItem)
            if (findTabById(tabId)?.title != getString(R.string.search_view)) {
                AppPreferences.lastTabId = tabId
            }
        }
        // Private tabs leave the strip's scroll as it is.
        val fragment = tabAdapter.getFragment(currentItem)
        if (fragment != null) {
            if (fragment.isPrivateMode) {
                return
            }
            tabLayout.setScrollPosition(currentItem, 0.0f, false)
        }
    }

    fun updateJoinedTab(
        id: String, url: String, selectedColor: Int?, isQuickAccess: Boolean,
        from: OpenFrom, shoppingSite: ShoppingSite?
    ) {
        // The replacement keeps the old fragment's privacy mode and the same tab id. A missing old
        // fragment means normal mode.
        val oldWebViewFragment = tabAdapter.findFragment(id)
        val isIncognito = oldWebViewFragment?.isPrivateMode ?: false
        val newFragment = WebViewChildFragment.newInstance(
            url, id, selectedColor, isIncognito, from, shoppingSite = shoppingSite
        )
        newFragment.isQuickAccess = isQuickAccess
        // The last argument is true while a plus button is present.
        tabAdapter.replaceFragment(newFragment, id, url, !hasAllTabsShown())
        tabAdapter.notifyDataSetChanged()
        updateSmoozPointVisibility()

        // The adapter's position for the kept id selects and rebuilds the layout tab.
        val tabIndex = tabAdapter.getPosition(id)
        val tab = tabLayout.getTabAt(tabIndex)
        if (tab != null) {
            tab.select()
            // The custom view is cleared first so the old view is detached before the rebuilt one
            // is attached to the same tab.
            tab.setCustomView(null)
            tab.setCustomView(createTabView(tabIndex))
            updateTabStyle(tab, true)
        }
        if (oldWebViewFragment != null) {
            // Removes the layout tab still bound to the replaced fragment, found by the adapter's
            // position for that old fragment.
            val oldTabIndex = tabAdapter.getItemPosition(oldWebViewFragment)
            if (oldTabIndex >= 0 && oldTabIndex != tabIndex) {
                tabLayout.removeTabAt(oldTabIndex)
            }
        }
        initHideSettingsIfNeeded()
        setSoftInputMode(16)
        newFragment.refreshState()
    }

    /**
     * Search tabs are recognized by title, and the removal view model receives that flag. A
     * closing web tab is paused before its fragment is removed.
     */
    fun closeTab(id: String) {
        val tabIndex = tabAdapter.getPosition(id)
        if (tabIndex != -1) {
            // The adapter position also serves as the record index for findByIndex.
            val tabTitle = tabRepository.findByIndex(tabIndex)?.title
            val isSearchTab = tabTitle != null && tabTitle == requireActivity().getString(R.string.search_view)
            (currentFragment() as? WebViewChildFragment)?.onPaused()
            removeTabAt(tabIndex, isSearchTab)
            if (tabAdapter.count == 0) {
                openSearch()
            }
        } else {
            // An unknown id is only logged, but the coach check below still runs.
            Logger.warn("doesn't exist tabs")
        }

        if (TutorialManager.shouldShowNewSearchCoach()) {
            // Shown after a 900 ms delay, after the tab removal has settled. The handler is
            // separate from the coroutine job, so onDestroy does not cancel it.
            handler.postDelayed({
                val coachMarkActivity = activity as? CoachMarkActivity
                if (coachMarkActivity != null) {
                    val searchImageView = bottomBarControl.mBottomBar.findViewById<ImageView>(R.id.searchImageView)
                    coachMarkActivity.showNewSearchCoach(searchImageView)
                }
                TutorialManager.onNewSearchCoachShown()
            }, 900L)
        }
    }

    /**
     * Applies everything a newly shown tab needs, in this order: active id, bottom bar, style,
     * page activation, cookies, colors, address bar and behaviors. Selections, the first search
     * tab and removals all use it.
     */
    fun updateTabLayoutVisibility(tab: TabLayout.Tab, fragment: BaseTabFragment?) {
        // A null fragment leaves the bars and tab as they were.
        if (fragment == null) {
            return
        }
        val isWebView = fragment is WebViewChildFragment
        UrlPolicy.setActiveTab(fragment.tabId)
        bottomBarControl.setupForFragment(fragment, isWebView)
        bottomBarControl.refreshButtons()
        updateTabStyle(tab, true)
        updateActivePage(tab.position)
        updateCookies(fragment)
        setPagingEnabled(true)
        applyPrivateModeColors(fragment.isPrivateMode)
        updateAddressBarForFragment(fragment, isWebView)
        if (fragment is SearchViewChildFragment) {
            // Search tabs run with no coordinator behaviors.
            resetLayoutParams()
        } else if (isWebView) {
            // Web tabs get setupForFragment a second time after the address bar update, and then
            // resume.
            bottomBarControl.setupForFragment(fragment, true)
            (fragment as WebViewChildFragment).onResumed()
        }
    }

    /**
     * Applied once. Only resetLayoutParams clears the flag so the behaviors are applied again.
     */
    fun initHideSettingsIfNeeded() {
        if (!appBarInitialized) {
            setHideSettings()
            appBarInitialized = true
        }
    }

    override fun onResume() {
        super.onResume()
        val previousTabBarState = tabBarState
        val previousAddressBarState = addressBarState
        val previousBottomBarState = bottomBarState
        // Read on every resume, so changes made in settings take effect when the screen returns.
        tabBarState = barPreferences.tabBarState
        addressBarState = barPreferences.addressBarState
        bottomBarState = barPreferences.bottomBarState
        // Bar behaviors are rebuilt only when at least one bar setting changed since the last
        // resume.
        if (previousBottomBarState != bottomBarState || previousAddressBarState != addressBarState ||
                previousTabBarState != tabBarState) {
            initAppBarBehaviors()
        }
        // The bottom bar settings and buttons are reloaded on every resume, whether or not a state
        // changed.
        bottomBarControl.reloadSettings()
        bottomBarControl.refreshButtons()
        customViewPager.updatePreferences()
        resetViewModels()
        updateSmoozPointVisibility()
        // Delayed by 1000 ms, which gives the tabs loaded by loadAdapter time to be in place
        // before a pending link is routed.
        handler.postDelayed({ handlePendingLink() }, 1000L)
    }

    /**
     * Mirrors handleAppPause for the app returning to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppResume() {
        val fragment = tabAdapter.getFragment(customViewPager?.currentItem ?: 0)
        (fragment as? WebViewChildFragment)?.onResumed()
    }

    /**
     * The bottom bar control must exist before loadAdapter, because selecting tabs there calls it.
     * The pager stays hidden until showTabPager fades it in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomBarControl = BottomBarControl(this, bottomBar)
        customViewPager.visibility = View.GONE
        loadAdapter()
        // The gesture helper receives this fragment, so it can call back into it.
        customViewPager.setCustomGesture(CustomGesture(requireContext(), this))
        val filter = IntentFilter("android.media.AUDIO_BECOMING_NOISY")
        // Paired with the unregister in onDestroy; the receiver itself is created in onCreate.
        requireActivity().registerReceiver(receiver, filter)
        a3(true)
        // Applies the default MINIMIZED states. onResume applies them again if the stored settings
        // differ.
        initAppBarBehaviors()
        setupObservers()
        // Started after the observers are attached.
        webViewModel.start()
    }

    fun setPagingEnabled(status: Boolean) {
        // Passes the flag to the custom pager; updateTabLayoutVisibility turns paging on for every
        // tab.
        customViewPager.setPagingEnabled(status)
    }

    /**
     * Looks the pager up through the root view so it returns null instead of failing when no view
     * exists.
     */
    fun currentFragment(): BaseTabFragment? {
        val rootView = view
        if (rootView != null) {
            val pager = rootView.findViewById<CustomViewPager>(R.id.customViewPager)
            if (pager != null) {
                return tabAdapter.getFragment(pager.currentItem)
            }
        }
        return null
    }

    /**
     * Implemented by the host activity, which onAttach picks up, to receive the retry from the
     * error dialog.
     */
    interface TabHostListener {
        fun onErrorRetry()
    }

    // Mutes the media stream when the audio output becomes noisy
    inner class NoisyReceiver(context: Context) : BroadcastReceiver() {

        /**
         * Sets the volume to 0 with FLAG_SHOW_UI, so the system volume panel appears. The platform
         * sends this broadcast when audio output becomes noisy, for example when headphones are
         * unplugged.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if ("android.media.AUDIO_BECOMING_NOISY" == intent.action) {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance of this fragment and seeded with 0–4, so normal tabs keep
         * cycling colors across fragment recreation; private tabs use 5 instead.
         */
        private var colorIndex = Random().nextInt(5)
    }
}
