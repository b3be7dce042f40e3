/*
 * Hosts one browser tab as a fragment that owns a NestedWebView, wires the WebView's page, chrome
 * and JavaScript callbacks back to itself, and passes page events to the enclosing ParentFragment,
 * which owns the address bar, bottom bar and tab list. The WebView is built in onAttach and added
 * to the layout in onViewCreated, which then sets isWebViewReady. onDetach clears that flag, and
 * onDestroy tears the WebView down. A load runs from onPageStartedListener, which sets isLoading,
 * to doOnPageFinished, which injects scripts from raw resources, fetches comments, saves history
 * and refreshes the bars. Changes to the shared address and URL bar are guarded by
 * CurrentUserId.isCurrentId(uid), so a background tab leaves the visible tab's bar alone.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.ArrayMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.extensions.isGameUrl
import com.evvorio.android.smooz_app.extensions.isGrabluUrl
import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.common.platform.getActiveNetworkInfo
import com.evvorio.android.smooz_app.common.platform.isAirplaneModeOn
import com.evvorio.android.smooz_app.prefs.AnalyticsPreferences
import com.evvorio.android.smooz_app.prefs.AppPreferences
import com.evvorio.android.smooz_app.dialog.AddToHomeScreenDialog
import com.evvorio.android.smooz_app.dialog.CoachMarkable
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.CoachMark
import com.evvorio.android.smooz_app.migration.CurrentUserId
import com.evvorio.android.smooz_app.migration.DataUsageTracker
import com.evvorio.android.smooz_app.migration.UserAgentGenerator
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsTracker
import com.evvorio.android.smooz_app.util.IntentUtils
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.util.customclasses.LongClickEvent
import com.evvorio.android.smooz_app.util.customclasses.NestedWebView
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.tabchildren.ChildFragment
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.crashlytics.android.Crashlytics
import com.google.android.material.snackbar.Snackbar
import org.json.JSONObject

/**
 * One tab's page. newInstance sets the fields directly and also copies them into the arguments, so
 * readArguments can rebuild them when the fragment is recreated without going through newInstance.
 */
class WebViewChildFragment: ChildFragment() {

    companion object {
        /**
         * Shared by all instances; onCreateView overwrites it with the device's scaled maximum
         * fling velocity each time a view is created.
         */
        private var maxFlingVelocity: Float = 0.toFloat()


        /**
         * A null color becomes 0 both in the field and in the bundle. resultMsg is kept only in
         * the field, not in the bundle, so it lasts only as long as this instance; onAttach hands
         * it to the new WebView.
         */
        fun newInstance(title: String, url: String, id: String, color: Int?,
                        privacy: Boolean, openfrom: OpenFrom, resultMsg: Message? = null): WebViewChildFragment {
            val fragment = WebViewChildFragment()
            fragment.uid = id
            fragment.startingURL = url
            fragment.startingTitle = title
            fragment.colorIndex = color?: 0
            fragment.isPrivateMode = privacy
            fragment.openFrom = openfrom
            fragment.resultMsg = resultMsg
            resultMsg?.let { Crashlytics.log("Target blank log: WebViewChildFragment.newInstance") }

            val bundle = Bundle()
            bundle.putString("uid", id)
            bundle.putString("url", url)
            bundle.putString("title", title)
            bundle.putInt("color", color ?: 0)
            // OpenFrom is stored by its raw value; readArguments turns it back with
            // OpenFrom.fromRawValue.
            bundle.putInt("open_from", openfrom.rawValue)
            bundle.putBoolean("privacy", privacy)
            fragment.arguments = bundle

            return fragment
        }


    }
    /**
     * Read through AppContextHolder on every access rather than through the fragment's host, so it
     * does not depend on the fragment being attached.
     */
    private val appResources: Resources
        get() = AppContextHolder.context.resources

    /**
     * lateinit; onAttach checks isInitialized to tell a fragment set up by newInstance from one
     * that must be rebuilt from its arguments.
     */
    override lateinit var uid: String
    override var colorIndex:Int = 0
    override var isPrivateMode:Boolean = false
    /**
     * Default used only when neither newInstance nor readArguments sets it; url and title return
     * this value until the WebView is ready.
     */
    private var startingURL:String = "https://www.google.com"
    private var startingTitle:String = ""
    private var openFrom:OpenFrom =
        OpenFrom.Other
    /**
     * Bundle given by setSaveState; restoreOrLoadUrl restores it once and then clears it, so later
     * calls load startingURL instead.
     */
    private var internalSaveState:Bundle? = null
    internal var swipeRefreshCanceled:Boolean = false
    /**
     * Set on every ACTION_DOWN in setupSwipeRefreshLayout to whether the page sits at scroll
     * position 0.
     */
    internal var canSwipeRefresh: Boolean = false
    /**
     * Extra headers sent by the loads that pass it; onResume adds or removes the save-data header
     * according to the data limit setting.
     */
    internal var requestHeaders: MutableMap<String, String> = ArrayMap<String, String>()
    /**
     * After setCommentsCount for the current URL, commentsCount is twitterCount plus hatenaCount;
     * clearCommentsCount zeroes all three.
     */
    private var twitterCount:Int = 0
    private var hatenaCount:Int = 0
    private var commentsCount:Int = 0
    /**
     * True from the end of onViewCreated until onDetach; methods that may run before the view
     * exists check it before touching webView.
     */
    internal var isWebViewReady:Boolean = false
    /**
     * True between onPageStartedListener and onPageFinishedListener; reload and
     * restoreOrLoadUrlIfNeeded do nothing while it is set.
     */
    private var isLoading: Boolean = false
    private val openedOtherApp: Boolean = false
    var isDesktopMode: Boolean = false
        private set
    /**
     * Set in onViewCreated once the listeners are in place; isWebViewPageContainerVisible reports
     * false before that.
     */
    var isFinishCreateView: Boolean = false
        private set
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; it runs
     * the delayed coach mark, keyboard and post-load script tasks.
     */
    val handler = Handler()
    lateinit var mBrowserFrame: FrameLayout
    lateinit var videoViewContainer: FrameLayout
    internal var currentFindText:String = ""
    private lateinit var smoozWebViewClient: SmoozWebViewClient
    private lateinit var smoozWebChromeClient: SmoozChromeClient
    internal var prevCount: Int = 0
    internal var nextCount: Int = 0
    /**
     * onResume steps back this many history entries when openedOtherApp is set, and otherwise
     * resets it to 0.
     */
    private var redirectCount: Int = 0
    /**
     * Last URL passed to shouldOverrideUrlLoadingListener.
     */
    private var prevUrl: String = ""
    /**
     * Holds a host, not a full URL: the host last checked by showErrorDialogIfNeeded, so the
     * connection dialog appears at most once for a run of errors on the same host.
     */
    private var previousUrl: String = ""

    private var longClickEvent: LongClickEvent? = null
    lateinit var mIntentUtils: IntentUtils
    lateinit var longClickAnimation: ObjectAnimator
    /**
     * Final match count from the find listener, written only when WebView reports that counting is
     * done.
     */
    internal var totalMatches: Int = 0
    private var webViewHeight: Int = 0
    private var mShortAnimationDuration: Int = 0
    var commentLoadedUrlTracker: String = ""
    var urlPreRedirect: Boolean = true
    var quickActionException: Boolean = false
    /**
     * Reset to false when a page starts and set to true at the end of doOnPageFinished; comments
     * are fetched only while it is false, so a second finish callback for the same load does not
     * fetch them again.
     */
    var pageFinished: Boolean = false
    /**
     * Replaced by a fresh presenter in onAttach after the old one is released, and released again
     * in onDestroy.
     */
    var mWebPagePresenter: WebPagePresenter = WebPagePresenter(this)
    /**
     * Posted 800 ms after each page finish to inject the image pre-load script.
     */
    internal var postLoadRunnable: Runnable = Runnable { preLoadJS() }
    /**
     * Every edit reruns an async find for the whole query. The watcher is added in onResume and
     * removed in onPause and onDestroy, so it does not fire while the fragment is paused.
     */
    internal var textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            currentFindText = s.toString()
            find(currentFindText)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * These look the view up on every access and return null when the fragment has no view, so
     * every caller uses ?. calls.
     */
    private val webViewPageContainer: FrameLayout? get() = view?.findViewById(R.id.webViewPageContainer)
    private val webViewLayout: LinearLayout? get() = view?.findViewById(R.id.webViewLayout)
    private val searchBar: LinearLayout? get() = view?.findViewById(R.id.searchBar)
    private val searchQuery: EditText? get() = view?.findViewById(R.id.searchQuery)
    private val backFindButton: View? get() = view?.findViewById(R.id.backFindButton)
    private val forwardFindButton: View? get() = view?.findViewById(R.id.forwardFindButton)
    private val clearSearch: ImageView? get() = view?.findViewById(R.id.clearSearch)
    private val finishSearch: ImageView? get() = view?.findViewById(R.id.finishSearch)
    private val swipeRefreshLayout: SwipeRefreshLayout? get() = view?.findViewById(R.id.swipeRefreshLayout)
    private val webViewHolder: FrameLayout? get() = view?.findViewById(R.id.webViewHolder)
    private val longClickProgressBar: ProgressBar? get() = view?.findViewById(R.id.longClickProgressBar)
    private val customViewContainer: FrameLayout? get() = view?.findViewById(R.id.customViewContainer)

    // Message of a window opened by another tab, handed over to this fragment's WebView in onAttach
    private var resultMsg: Message? = null

    internal lateinit var webView: NestedWebView

    /**
     * Host part of the current WebView URL; it reads webView directly, so onAttach must have run.
     */
    val baseUrl: String?
        get() = UiUtil.getHost(webView.url)

    /**
     * Before the WebView is ready this returns startingURL, not startingTitle; afterwards it falls
     * back to url when the page has no title.
     */
    val title: String
        get() = if (isWebViewReady) {
            webView.title ?: url
        } else startingURL

    /**
     * Empty string when the WebView has no URL yet; startingURL before the WebView is ready.
     */
    override val url: String
        get() = if (isWebViewReady) {
            webView.url ?: ""
        } else startingURL

    // The page URL, under the name the menu actions use
    val url2: String
        get() = url

    override val titleResId: Int
        get() = colorIndex

    override fun onViewReady() = animateCloseTab()

    override fun hasSuggestions(): Boolean = isPrivateMode

    fun openUrl(url: String) = loadUrl(url)

    fun onBookmarkAdded() = showBookmarkedSnackbar()

    fun addBookmark(url: String, title: String, tagList: List<String>, comment: String) =
        mWebPagePresenter.saveBookmark(url, title, tagList, comment)

    val isBookmarked: Boolean
        get() = mWebPagePresenter.isSaved(url)

    val parentFrag: ParentFragment?
        get() = parentFragment as? ParentFragment

    // true when this fragment is the parent's current child
    private val isActive: Boolean
        get() = (parentFrag?.currentFragment as? WebViewChildFragment)?.let { it == this } ?: false

    fun getCommentCount(): Int = commentsCount

    /**
     * False when the fragment is not inside a ParentFragment.
     */
    fun getPinnedStatus(): Boolean = parentFrag?.isPinned(uid) ?: false

    /**
     * Needs onViewCreated to have finished and the page container to be visible, that is, not
     * hidden by the search popup.
     */
    fun isWebViewPageContainerVisible(): Boolean {
        return isFinishCreateView && webViewPageContainer?.visibility == View.VISIBLE
    }

    fun canGoBack(): Boolean {
        return if (isWebViewReady) {
            webView.canGoBack()
        } else false

    }

    fun canGoForward(): Boolean {
        return if (isWebViewReady) {
            webView.canGoForward()
        } else false
    }

    /**
     * Builds a new WebView and new clients on each attach, before any view exists, so
     * onViewCreated only has to add the WebView to its holder. When a new-window Message was
     * given, the new WebView is placed in its WebViewTransport and the message is sent, which lets
     * WebView load the pending window into this tab.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // uid is lateinit. If newInstance did not set it, the fragment was recreated and its
        // fields are rebuilt from the arguments.
        if (!::uid.isInitialized) readArguments()

        webView = NestedWebView(context)
        // Releases the presenter from any earlier attach before replacing it.
        mWebPagePresenter.release()
        mWebPagePresenter = WebPagePresenter(this)
        smoozWebViewClient = SmoozWebViewClient(context)
        smoozWebChromeClient = SmoozChromeClient(activity)
        setUpWebView(webView, smoozWebViewClient, smoozWebChromeClient)

        resultMsg?.let {
            Crashlytics.log("Target blank log: WebViewChildFragment.onAttach1")
            val transport = it.obj as? WebView.WebViewTransport
            transport?.webView = webView
            it.sendToTarget()
            Crashlytics.log("Target blank log: WebViewChildFragment.onAttach2")
        }
    }

    /**
     * Expects the keys written by newInstance; a missing bundle or a missing string throws through
     * !!.
     */
    private fun readArguments() {
        val data: Bundle = arguments!!
        uid = data.getString("uid")!!
        startingURL = data.getString("url")!!
        startingTitle = data.getString("title")!!
        colorIndex = data.getInt("color")
        isPrivateMode = data.getBoolean("privacy")
        openFrom = OpenFrom.fromRawValue(data.getInt("open_from"))
    }

    /**
     * initViews runs before the view is returned and reads its containers from the activity, so
     * the activity must already contain contentFrame and videoViewContainer.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val configuration = ViewConfiguration.get(activity)
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity.toFloat()
        mShortAnimationDuration = appResources.getInteger(android.R.integer.config_shortAnimTime)
        val view = inflater.inflate(R.layout.webview_page, container, false)
        initViews()
        return view
    }

    /**
     * isWebViewReady becomes true only after the WebView is in its holder and its listeners,
     * animation and swipe refresh are set up; the current tab then restores saved state or loads
     * its starting URL.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Animates the long-press bar's progress property from 0 to 100; createLongClickAnimation
        // adds the duration and the listener.
        longClickAnimation = ObjectAnimator.ofInt(longClickProgressBar, "progress", 0, 100)
        // A view can have only one parent, and addView on a WebView that already has one throws,
        // so it is added only when it is free.
        if (webView.parent == null) {
            webViewHolder?.addView(webView)
        }
        // Only the current tab styles the shared address bar. Private mode gets its own colours,
        // text and lock icon; otherwise the bar shows the host of the starting URL.
        if (CurrentUserId.isCurrentId(uid)){
            parentFrag?.getAddressBar()?.isVisible = parentFrag?.isFullScreen() != true
            parentFrag?.getUrlBar()?.setTextColor(UiUtil.getColor(appResources, R.color.dark_gray))
            if(isPrivateMode) {
                parentFrag?.getUrlBar()?.setTextColor(UiUtil.getColor(resources, R.color.white100))
                parentFrag?.getUrlBar()?.setText(R.string.url_bar_privacy_mode_text)
                parentFrag?.getAddressBar()?.setBackgroundColor(UiUtil.getColor(resources, R.color.private_mode_address_bar_color))
                parentFrag?.getLockIcon()?.setImageResource(R.drawable.ic_urlbar_private)
                parentFrag?.getMViewPager()?.setBackgroundColor(UiUtil.getColor(resources, R.color.private_mode_address_bar_color))
                parentFrag?.getLockIcon()?.setColorFilter(UiUtil.getColor(resources, R.color.white100))
            }else{
                parentFrag?.getUrlBar()?.text = UiUtil.getHost(startingURL)
            }
        }
        mIntentUtils = IntentUtils(activity!!)
        // 0 when the holder has no layout params; the value comes from the layout, not from a
        // measured size.
        webViewHeight = webViewHolder?.layoutParams?.height?:0
        setEventListeners()
        createLongClickAnimation()
        isFinishCreateView = true
        setupSwipeRefreshLayout()
        resumeWebViewIfNeeded()
        isWebViewReady = true
        if (CurrentUserId.isCurrentId(uid)) restoreOrLoadUrlIfNeeded()
    }

    /**
     * Runs the carousel detection script from raw resources each time a page becomes visible.
     */
    private fun loadCarouselDetection() {
        val carouselProject = UiUtil.readStream(appResources.openRawResource(R.raw.carousel_detection))
        webView.evaluateJavascript(carouselProject, null)
    }

    /**
     * Injected on every page finish, before doOnPageFinished runs.
     */
    private fun executeAutoFillPasswordWithJS() {
        val autoFillProject = UiUtil.readStream(appResources.openRawResource(R.raw.auto_fill_login_form))
        webView.evaluateJavascript(autoFillProject, null)
    }

    /**
     * webView.animating is set only while the 500 ms progress animation runs. It is cleared on
     * both end and cancel, so a cancelled long press does not leave it true.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun createLongClickAnimation() {
        longClickAnimation.duration = 500L
        longClickAnimation.interpolator = LinearInterpolator()
        longClickAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                webView.animating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                webView.animating = false
            }

            override fun onAnimationCancel(animation: Animator) {
                webView.animating = false
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * BackKeyListener and DownloadStartListener receive this fragment, and long presses go to
     * onLongClickEvent.
     */
    private fun setEventListeners() {
        webView.setDownloadListener(DownloadStartListener(this))

        webView.onLongClickListener = { event -> onLongClickEvent(event) }
        webView.setOnKeyListener(BackKeyListener(this))
    }

    /**
     * The refresh listener and the child-scroll callback both receive this fragment. The pull
     * distance is the progress end offset plus twice the gesture threshold: with an offset of 100
     * px and a threshold of 40 px, the pull must reach 100 + 40 × 2 = 180 px.
     */
    private fun setupSwipeRefreshLayout() {
        swipeRefreshLayout?.also {
            it.setColorSchemeResources(R.color.swipe_refresh_progress)
            it.setOnRefreshListener(RefreshListener(it, this))

            it.setOnChildScrollUpCallback(SwipeChildScrollListener(this))

            // Trigger the refresh only below the gesture threshold to avoid clashing with other gestures
            it.setDistanceToTriggerSync(it.progressViewEndOffset +
                    resources.getDimensionPixelSize(R.dimen.gesture_threshold_y_direction) * 2)
        }

        // Returning false leaves the event to the WebView; the listener only samples the scroll
        // position when a touch begins.
        webView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                canSwipeRefresh = webView.scrollY == 0
            }
            false
        }
    }

    fun stopLoading() {
        if (isWebViewReady)
            webView.stopLoading()
    }

    /**
     * Desktop mode uses UserAgentGenerator.userAgent and mobile mode a freshly built agent. The
     * reload that applies the change is skipped while a page is loading.
     */
    fun toggleDesktopMode() {
        if (isDesktopMode) {
            isDesktopMode = false
            webView.settings.userAgentString = UserAgentGenerator.buildUserAgent()
        } else {
            isDesktopMode = true
            webView.settings.userAgentString = UserAgentGenerator.userAgent
        }
        reload()
    }

    /**
     * Loads the current page through a translation URL, with the encoded current URL as the u
     * parameter and the shared request headers.
     */
    fun translatePage() {
        val currentUrl = webView.url
        webView.loadUrl("http://translate.google.com/translate?js=n&sl=auto&tl=destination_language&u=" + Uri.encode(currentUrl), requestHeaders)
    }

    /**
     * Slides the layout up by one and a half times its height over 300 ms, then asks the parent to
     * close this tab; a 1000 px layout moves by -1500 px. Nothing happens when there is no parent,
     * when the parent says the tab is not closeable, or when the layout is absent.
     */
    @Synchronized
    override fun animateCloseTab() {
        val parentFrag = parentFrag ?: return
        if (parentFrag.isCloseable()) {
            webViewLayout?.let {
                it.animate().translationYBy(-it.height * 1.5f).setDuration(300L)
                        .setInterpolator(AccelerateInterpolator()).withEndAction {
                            parentFrag.closeTab(this as ChildFragment)
                        }
            }
        }
    }

    private fun setIsCarousel(status: Boolean) {
        parentFrag?.setIsCarousel(status)
    }

    fun setViewPager(status: Boolean) {
        parentFrag?.setViewPager(status)
    }

    /**
     * The counters are always reset, but only the current tab pushes the zero to the bottom bar.
     */
    fun clearCommentsCount() {
        twitterCount = 0
        hatenaCount = 0
        commentsCount = 0
        if (CurrentUserId.isCurrentId(uid)){
            parentFrag?.getBottomBarControl()?.setCommentsCount(commentsCount)
            parentFrag?.getBottomBarControl()?.setCommentsBalloonText()
        }
    }

    /**
     * Sets animating to false directly as well, because cancelling an animator that is not running
     * calls no listener.
     */
    fun cancelAnimation() {
        longClickAnimation.cancel()
        webView.animating = false
    }

    fun cancelSearch() {
        // clear the matches and remove highlights
        clearFindMatches()
        searchBar?.isVisible = false

        parentFrag?.getBottomBarControl()?.mBottomBar?.isVisible = true
    }

    /**
     * The find methods all lock on the fragment, so only one of them runs at a time.
     */
    fun clearFindMatches() {
        synchronized(this) {
            webView.clearMatches()
        }
    }

    fun findNext() {
        synchronized(this) {
            webView.findNext(true)
        }
    }

    fun findPrevious() {
        synchronized(this) {
            webView.findNext(false)
        }
    }

    /**
     * findAllAsync reports its counts through the find listener set in showFindInPageControls.
     */
    private fun find(text: String) {
        synchronized(this) {
            webView.findAllAsync(text)
        }
    }

    fun goBack() {
        if (isWebViewReady)
            webView.goBack()
    }

    fun goForward() {
        if (isWebViewReady)
            webView.goForward()
    }

    fun clearCache(includeDiskfiles: Boolean) {
        if (isWebViewReady)
            webView.clearCache(includeDiskfiles)
    }

    /**
     * Pause the webview we know the user may open up a link in a new tab
     */
    fun pauseWebView() {
        if (isWebViewReady)
            webView.onPause()
    }

    /**
     * Ignored while a page is loading, so a reload requested during a load is dropped, not queued.
     */
    fun reload() {
        if (isWebViewReady && !isLoading) {
            webView.reload()
        }
    }

    /**
     * A pending saved state takes priority and is used up. Otherwise startingURL loads only when
     * the WebView shows nothing or about:blank, so a repeat call after a page has loaded keeps
     * that page. An empty startingURL loads nothing.
     */
    fun restoreOrLoadUrl() {
        if (!isWebViewReady) return

        val state = internalSaveState
        if (state != null) {
            webView.restoreState(state)
            internalSaveState = null
            return
        }
        if (!TextUtils.isEmpty(startingURL)) {
            if (webView.url != null && "about:blank" != webView.url) {
                return
            }
            webView.loadUrl(startingURL, requestHeaders)
        }
    }

    /**
     * Skipped while loading, so a load in progress is not restarted.
     */
    fun restoreOrLoadUrlIfNeeded() {
        if (isLoading){
            return
        }
        restoreOrLoadUrl()
    }

    /**
     * When the tab is shown again, this method resumes the paused WebView
     */
    fun resumeWebViewIfNeeded() {
        Logger.debug("Start onResume webView")
        // Background tabs and a WebView that is not ready yet stay paused.
        if (!CurrentUserId.isCurrentId(uid)) return
        if (!isWebViewReady) return
        if (CurrentUserId.isCurrentId(uid)) {
            webView.resumeTimers()
            webView.isFocusable = true
            webView.isFocusableInTouchMode = true
            webView.requestFocus()
            webView.onResume()
        }
        Logger.debug("End onResume webView")
    }

    /**
     * Writes the WebView's back and forward state into the caller's bundle; nothing is written
     * before the WebView is ready.
     */
    fun saveState(outState: Bundle) {
        if (isWebViewReady)
            webView.saveState(outState)
    }

    fun scrollToBottom() {
        webView.scrollTo(0, webView.contentHeight)
    }

    fun scrollToTop() {
        webView.scrollTo(0, 0)
    }

    /**
     * Counts for a URL other than the current page are dropped. A type other than the two known
     * strings leaves both counters alone but still recomputes the total. For example, Twitter 3
     * and then Hatena 2 for the current URL gives 5. The current tab's bottom bar is refreshed
     * even when the URL did not match, showing the unchanged total.
     */
    fun setCommentsCount(url: String, size: Int, type: String) {
        if (webView.url == url) {
            if (type == "twitter Tweet") {
                twitterCount = size
            } else if (type == "Hatena Tweet") {
                hatenaCount = size
            }
            // the counts belong to the current url, so update the total
            commentsCount = twitterCount + hatenaCount
        }
        if (CurrentUserId.isCurrentId(uid)){
            parentFrag?.getBottomBarControl()?.setCommentsCount(commentsCount)
            parentFrag?.getBottomBarControl()?.setCommentsBalloonText()
        }
    }

    /**
     * Kept until the next restoreOrLoadUrl, which applies it once.
     */
    fun setSaveState(saveState: Bundle) {
        internalSaveState = saveState
    }

    fun setPrivacyStatus(privacyStatus: Boolean) {
        isPrivateMode = privacyStatus
    }

    /**
     * Turns private mode on when colorIndex is 5; it never turns it off.
     */
    fun reSyncPrivateModeIfPrivate() {
        if (colorIndex == 5) {
            setPrivacyStatus(true)
        }
    }

    /**
     * Shows nothing when the fragment has no view. The snackbar stays 10000 ms, and its edit
     * action goes through the bottom bar's add-bookmark handler. The activity receives the
     * snackbar and a shown flag, and SnackbarDismissListener receives the activity.
     */
    fun showBookmarkedSnackbar() {
        val browserActivity = activity as BrowserActivity?

        val view = view ?: return
        val snackbar = Snackbar.make(view, R.string.page_has_been_bookmarked, 10000).apply {
            setActionTextColor(UiUtil.getColor(appResources, R.color.flatMain))
            setAction(R.string.bookmark_extra_action_menu_edit) {
                parentFrag?.getBottomBarControl()?.onClickedAddBookmarkButton()
            }
        }
        browserActivity?.setSnackbar(snackbar)
        val snackbarView = snackbar.view

        // The cast expects the snackbar's view to be a SnackbarLayout. The action view is restyled
        // with a background drawable, a fixed height, equal side padding and 14 sp text.
        val actionView = (snackbarView as Snackbar.SnackbarLayout).findViewById<TextView>(R.id.snackbar_action)
        actionView.background = ResourcesCompat.getDrawable(resources, R.drawable.open_link_action_background, null)
        actionView.layoutParams.height = resources.getDimensionPixelSize(R.dimen.snackbar_copy_link_action_height)
        val smallPadding = resources.getDimensionPixelSize(R.dimen.standard_16dp_padding)
        actionView.setPadding(smallPadding, 0, smallPadding, 0)
        actionView.textSize = 14f
        snackbar.addCallback(SnackbarDismissListener(browserActivity))
        snackbar.show()
        browserActivity?.setSnackbarShown(true)
    }

    /**
     * Shows the find bar in place of the bottom bar and installs its listeners again on each call.
     * The keyboard opens 100 ms later through ShowKeyboardRunnable, after the bar is visible.
     */
    fun showFindInPageControls() {
        searchBar?.visibility = View.VISIBLE
        parentFrag?.getBottomBarControl()?.mBottomBar?.isVisible = false

        val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        handler.postDelayed(ShowKeyboardRunnable(this, inputMethodManager), 100L)
        webView.setFindListener { _, numberOfMatches, isDoneCounting ->
            if (isDoneCounting) {
                totalMatches = numberOfMatches
            }
        }
        backFindButton?.setOnClickListener { findPrevious() }
        forwardFindButton?.setOnClickListener { findNext() }
        searchQuery?.setOnKeyListener(SearchKeyListener(this, inputMethodManager))
        clearSearch?.setOnClickListener(ClearSearchClickListener(this))
        // Hides the keyboard using the query field's window token before closing the search.
        finishSearch?.setOnClickListener {
            inputMethodManager.hideSoftInputFromWindow(searchQuery?.windowToken, 0)
            cancelSearch()
        }
    }

    /**
     * Called when the chrome client asks to show a custom view. It hides the page container, shows
     * the popup container and adds a SearchViewChildFragment on the child back stack. Any
     * exception is logged and swallowed, leaving the containers in whatever state they reached.
     */
    fun popOpenSearchView() {
        try{
            val url = webView.url ?: ""
            val searchViewChildFragment = SearchViewChildFragment.newInstance(uid, colorIndex, isPrivateMode, url)
            searchViewChildFragment.setFragment(this)
            customViewContainer?.visibility = View.VISIBLE
            webViewPageContainer?.visibility = View.GONE
            childFragmentManager.beginTransaction().apply {
                add(R.id.customViewContainer, searchViewChildFragment)
                addToBackStack(null)
                commit()
            }
        } catch (e : Exception){
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

    /**
     * When this tab was opened for a new-window message and nothing is loading, the parent is
     * asked to load the next page and the rest of the pause is skipped, so the WebView keeps its
     * timers and focus. Otherwise the query watcher is removed, the timers are paused, which
     * affects every WebView in the process, and data usage is saved.
     */
    override fun onPause() {
        super.onPause()
        if (!isLoading && resultMsg != null) {
            parentFrag?.loadNextPage(uid)
            return
        }

        val webViewState = Bundle(ClassLoader.getSystemClassLoader())
        webViewState.putString("URL_KEY", webView.url)
        webView.saveState(webViewState)

        searchQuery?.removeTextChangedListener(textWatcher)
        webView.isFocusable = false
        webView.pauseTimers()
        webView.onPause()
        smoozWebViewClient.saveDataSizeIfNeeded()
    }

    fun populateSearchResults() {
        val addButtonProject = UiUtil.readStream(appResources.openRawResource(R.raw.add_button))
        webView.evaluateJavascript(addButtonProject, null)
    }

    /**
     * Also run through postLoadRunnable after each page finish.
     */
    fun preLoadJS() {
        val preLoadImageProject = UiUtil.readStream(appResources.openRawResource(R.raw.pre_load_image))
        webView.evaluateJavascript(preLoadImageProject, null)
    }

    /**
     * Looks up a saved login by form URL and host. When one exists and is not marked isNotSave,
     * the request id, a fixed name, the username and the password go as one JSON object to
     * window.__smooz__.logins.inject. When there is no match, nothing is sent.
     */
    fun returnLoginData(requestId: String, formUrl: String, hostName: String) {
        val formHistory = mWebPagePresenter.findLoginForm(formUrl, hostName)

        if (formHistory != null && !formHistory.isNotSave) {
            val jsonObject = JSONObject()
            jsonObject.put("requestId", requestId)
            jsonObject.put("name", "RemoteLogins:loginsFound")
            jsonObject.put("username", formHistory.username)
            jsonObject.put("password", formHistory.password)
            // JSONObject's string form is JSON, with quoted and escaped values, so it is inserted
            // into the script as an object literal.
            val loginAutoCompile = "window.__smooz__.logins.inject($jsonObject)"
            webView.evaluateJavascript(loginAutoCompile) { }
        }
    }

    // Back from the search popup: the page shows again in place of the popup container
    fun setVideoViewContainer(showPage: Boolean) {
        // A false argument changes nothing.
        if (showPage) {
            customViewContainer?.visibility = View.GONE
            webViewPageContainer?.visibility = View.VISIBLE
        }
    }

    fun showWebViewContainer() {
        webViewPageContainer?.visibility = View.VISIBLE
    }

    private fun isCurrentPageHost(origin: String): Boolean {
        val pageUrl = webView.url ?: return false
        val pageHost = Uri.parse(pageUrl).host ?: return false
        val host = Uri.parse(origin).host ?: origin
        return host.equals(pageHost, ignoreCase = true)
    }

    /**
     * webview javascript interface
     */
    inner class JavaScriptMessageHandler {

        /**
         * JavascriptInterface methods are called on a WebView background thread, so each method
         * here that acts posts its work to the WebView's thread before touching views or the
         * presenter.
         */
        @JavascriptInterface
        fun processWalkthroughBox(url: String, x: Float, y: Float, width: Float, height: Float) {
            webView.post { (activity as? CoachMarkable)?.showWalkthroughBox(x, y, width, height) }
        }

        /**
         * Answers on the calling thread; getString needs the fragment to be attached.
         */
        @JavascriptInterface
        fun getTabName(): String {
            return getString(R.string.googleSearchNewTabButton)
        }

        @JavascriptInterface
        fun processButtonClick(url: String) {
            webView.post { parentFrag?.addTab("", url, OpenFrom.Other) }
        }

        /**
         * The login is saved only when hostname matches the page shown at the time the posted task
         * runs, so a message from a page that has since been left is ignored.
         */
        @JavascriptInterface
        fun autoFillForm(hostname: String, username:String, password:String, formSubmitURL: String) {
            webView.post {
                if (isCurrentPageHost(hostname)) {
                    mWebPagePresenter.saveLogin(formSubmitURL, hostname, username, password)
                }
            }
        }

        /**
         * formOrigin must match the current page's host; message is passed on as the request id.
         */
        @JavascriptInterface
        fun autoFillFormPost(message: String, actionOrigin: String, formOrigin:String) {
            webView.post {
                if (isCurrentPageHost(formOrigin)) {
                    returnLoginData(message, actionOrigin, formOrigin)
                }
            }
        }
    }

    /**
     * The WebView is taken out of its holder only when it is that holder's first child, then it is
     * stopped, paused, cleared and destroyed. The presenter is released before super.onDestroy.
     */
    override fun onDestroy() {

        searchQuery?.removeTextChangedListener(textWatcher)

        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.registerEventListener(activity!!) { }.unregister()
        val webViewHolder = webView.parent as? ViewGroup
        if (webViewHolder?.getChildAt(0) == webView) {
            webViewHolder?.removeView(webView)
        }
        webView.stopLoading()
        webView.onPause()
        webView.clearHistory()
        webView.visibility = View.GONE
        webView.removeAllViews()
        webView.destroyDrawingCache()
        webView.destroy()
        mWebPagePresenter.release()
        super.onDestroy()
    }

    /**
     * Does nothing for a null WebView. Otherwise it wires the client and chrome callbacks to this
     * fragment or its parent and exposes the JavaScript bridge to pages under the name
     * messageHandlers.
     */
    fun setUpWebView(webView: NestedWebView?,
                     webViewClient: SmoozWebViewClient,
                     webChromeClient: SmoozChromeClient) {
        if (webView == null) return
        webView.initialize(isPrivateMode)
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        webView.addJavascriptInterface(JavaScriptMessageHandler(), "messageHandlers")
        webView.onTouchEventListener = { isCarousel -> setIsCarousel(isCarousel) }
        webChromeClient.setNewWindowHandler { message -> parentFrag?.openNewWindow(message) }
        webChromeClient.setProgressChangedAction { newProgress -> parentFrag?.onProgressChanged(uid, newProgress) }
        webChromeClient.setShowCustomViewAction { popOpenSearchView() }
        webChromeClient.setHideCustomViewAction { showWebViewContainer() }
        webChromeClient.setStartActivityAction(StartActivityAction(this))
        webChromeClient.setUpdatePageInfoAction { url, title, icon -> parentFrag?.updateInfo(url, this, title, icon) }
        // Remembers the URL, then returns true when IntentUtils handles it with an activity or a
        // mail or intent handler. Because of ||, startMailOrIntent is tried only when
        // startActivityForUrl returns false.
        webViewClient.shouldOverrideUrlLoadingListener = { view, url ->
            prevUrl = url
            mIntentUtils.startActivityForUrl(url) || mIntentUtils.startMailOrIntent(url)
        }
        // isLoading is cleared first, so reload and restoreOrLoadUrlIfNeeded work again. The login
        // script is injected, and the finish runs with the WebView's URL, or with startingURL when
        // it has none.
        webViewClient.onPageFinishedListener = {
            isLoading = false
            executeAutoFillPasswordWithJS()
            doOnPageFinished(webView.url ?: startingURL)
        }
        // Marks the load as running and resets pageFinished, so the coming finish fetches
        // comments.
        webViewClient.onPageStartedListener = { url ->
            parentFrag?.onPageStarted(url, webView)
            isLoading = true
            pageFinished = false
        }
        webViewClient.onPageCommitVisibleListener = { loadCarouselDetection() }
        webViewClient.onReceivedErrorListener = { url -> showErrorDialogIfNeeded(url) }
        // Search-page scripts are injected again on each visited-history update, using the
        // WebView's current URL.
        webViewClient.doUpdateVisitedHistoryListener = { loadSearchPageJS(webView.url) }
    }

    /**
     * Request code 1 with a pending file chooser callback completes that callback. On RESULT_OK, a
     * null intent returns the camera photo path and an intent with a data string returns that URI;
     * any other case returns null, which cancels the chooser. The callback is then cleared, so the
     * next chooser can start.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.info("Start onActivityResult with RESULT_CODE: $resultCode")
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1 && smoozWebChromeClient.uploadMessage != null) {
            var results: Array<Uri>? = null
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    results = arrayOf(Uri.parse(smoozWebChromeClient.mCameraPhotoPath))
                } else {
                    val dataString = data.dataString
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
            }

            smoozWebChromeClient.uploadMessage!!.onReceiveValue(results)
            smoozWebChromeClient.uploadMessage = null

            // Refreshes the bookmark button, and when the result carries a history_or_bookmark_url
            // extra, opens that URL in a new tab.
            parentFrag?.getBottomBarControl()?.updateBookmarkButton(mWebPagePresenter.isSaved(url))
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                val historyOrBookmarkUrl = data.getSerializableExtra("history_or_bookmark_url")
                if (historyOrBookmarkUrl != null) {
                    parentFrag?.addTab("", historyOrBookmarkUrl.toString(), OpenFrom.Other)
                }
            }
            Logger.info("End onActivityResult with RESULT_CODE: $resultCode")
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * initViews initializes the views
     */
    private fun initViews() {
        mBrowserFrame = activity!!.findViewById(R.id.contentFrame)
        videoViewContainer = activity!!.findViewById(R.id.videoViewContainer)
    }

    /**
     * Only the current tab updates the bottom bar, resumes its WebView and enables nested
     * scrolling. Every tab re-adds the find watcher and resumes the process-wide timers. At each
     * resume, image loading follows the data-saving preference and the save-data header follows
     * the data limit setting.
     */
    override fun onResume() {
        super.onResume()
        if (CurrentUserId.isCurrentId(uid)) {
            parentFrag?.getBottomBarControl()?.updatePage(this, true)
            parentFrag?.getAddressBar()?.isVisible = parentFrag?.isFullScreen() != true
            webView.onResume()
            webView.isNestedScrollingEnabled = true
        }
        searchQuery?.addTextChangedListener(textWatcher)
        webView.resumeTimers()
        val webSettings = webView.settings
        webSettings.blockNetworkImage = AppPreferences.isDataSavingEnabled

        // Steps back redirectCount history entries only when openedOtherApp is set; for example, 2
        // redirects mean two goBack calls. Otherwise the count is cleared.
        if (redirectCount > 0 && openedOtherApp) {
            while (redirectCount > 0) {
                webView.goBack()
                redirectCount--
            }
        } else {
            redirectCount = 0
        }

        if (DataUsageTracker().isDataLimitEnabled){
            requestHeaders.put("save-data", "on")
        } else{
            requestHeaders.remove("save-data")
        }

        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        webView.requestFocus()
    }

    /**
     * Always sends the shared request headers, unlike loadUrl called without headers.
     */
    fun replacePage2(url: String) {
        webView.loadUrl(url, requestHeaders)
    }

    /**
     * After detach, methods guarded by isWebViewReady leave the WebView alone until onViewCreated
     * runs again.
     */
    override fun onDetach() {
        super.onDetach()
        isWebViewReady = false
    }

    /**
     * Runs on every page finish. The pin-tab coach mark is checked 300 ms later, analytics fire by
     * URL, and comments are fetched once per load. The address bar is updated only for the visible
     * current tab, while other tabs pause their WebView. History is saved with title as the
     * WebView reports it now, and pageFinished is set last.
     */
    private fun doOnPageFinished(url: String) {
        handler.postDelayed({ showCoachMarkForPinTabIfNeeded(url) }, 300L)
        if (UiUtil.isGoogleSearch(url)) {
            populateSearchResults()
        }

        if (url.isGrabluUrl()) {
            AnalyticsTracker.trackGranblueUser()
        }

        // Skipped once AnalyticsPreferences.isPageLoadedGame is true.
        if (!AnalyticsPreferences.isPageLoadedGame && url.isGameUrl()) {
            AnalyticsTracker.trackGameLoaded()
        }

        if (!pageFinished) {
            getComments(url)
        }

        AnalyticsEvent.PAGE_LOADED.track()
        if (CurrentUserId.isCurrentId(uid) && isWebViewPageContainerVisible()) {
            if (url.startsWith("https://")){
                parentFrag?.getLockIcon()?.isVisible = true
            }
            parentFrag?.getReloadButton()?.setImageResource(R.drawable.ic_urlbar_reload)
            parentFrag?.getUrlBar()?.text = baseUrl
            if (parentFrag?.isFullScreen() == false) {
                parentFrag?.getAddressBar()?.isVisible = true
            }
        } else {
            // A tab that is not current, or whose page container is hidden, pauses right after its
            // load finishes.
            webView.onPause()
        }
        // Each finish posts one more run of the pre-load script.
        handler.postDelayed(postLoadRunnable, 800L)
        mWebPagePresenter.saveHistory(url, title)
        parentFrag?.setCurrentFragmentUrl(uid)
        parentFrag?.setSecondaryUrl(uid)
        if (uid == CurrentUserId.currentId) {
            parentFrag?.getBottomBarControl()?.updateBookmarkButton(mWebPagePresenter.isSaved(url))
        }
        swipeRefreshLayout?.isRefreshing = false
        pageFinished = true
    }

    private fun getComments(url: String?) {
        mWebPagePresenter.getComments(url!!)
    }

    /**
     * Injects the walkthrough link detector on Google or Baidu search pages only.
     */
    private fun loadSearchPageJS(url: String?) {
        if (UiUtil.isGoogleSearch(url) || UiUtil.isBaiduSearch(url)) {
            val walkthroughProject = UiUtil.readStream(appResources.openRawResource(R.raw.walkthroughlinkdetector))
            webView.evaluateJavascript(walkthroughProject, null)
        }
    }

    /**
     * No coach mark in private mode, on Google search pages, for pinned tabs, or when
     * CoachMark.markUrlSeen returns false. markUrlSeen is called only after the pinned check, so a
     * pinned tab never marks the URL.
     */
    private fun showCoachMarkForPinTabIfNeeded(urlString: String) {
        if (isPrivateMode) return
        if (UiUtil.isGoogleSearch(urlString)) return
        val parentFrag = parentFrag
        if (parentFrag != null && !parentFrag.isPinned(uid) && CoachMark.markUrlSeen(urlString)) {
            (activity as? CoachMarkable)?.showPinTabCoachMark(activity!!, this)
        }
    }

    /**
     * With null headers the plain overload is used and requestHeaders are not sent; openUrl takes
     * this path.
     */
    fun loadUrl(url: String, headers: Map<String, String>? = null) {
        if (headers == null) {
            webView.loadUrl(url)
        } else {
            webView.loadUrl(url, headers)
        }
    }

    /**
     * Shows at most one dialog: if a dialog is already registered under the tag, no second one is
     * added. show can throw IllegalStateException once the fragment manager has saved its state;
     * the exception is ignored and no dialog appears.
     */
    fun showAddToHomeScreenDialog(url: String, title: String) {
        val fragmentManager = parentFragmentManager
        if (fragmentManager.findFragmentByTag("add-to-homescreen-prompt-dialog") != null) {
            return
        }
        val dialogFragment = AddToHomeScreenDialog.newInstance(url, title, false)
        dialogFragment.setTargetFragment(this, 300)

        try {
            dialogFragment.show(fragmentManager, "add-to-homescreen-prompt-dialog")
        } catch (e: IllegalStateException) {
        }

    }

    /**
     * Runs on load errors, for the current tab only, and at most once for a run of errors on the
     * same host. The host is recorded before the network check, so a later error on that host
     * shows nothing even if the first one had a network. With no network, errors on a.com, a.com
     * and then b.com show two dialogs. The dialog appears only when there is no active network,
     * and it names airplane mode when that is on.
     */
    private fun showErrorDialogIfNeeded(url: String) {
        val host = UiUtil.getHost(url)
        if (host != null && host != previousUrl && CurrentUserId.isCurrentId(uid)) {
            previousUrl = host
            if (getActiveNetworkInfo() != null) {
                return
            }
            val currentActivity = activity
            if (currentActivity != null) {
                val reason = if (isAirplaneModeOn())
                    R.string.reason_airplane_mode_on
                else
                    R.string.reason_please_connect_to_the_internet
                val builder = MaterialDialog.Builder(currentActivity)
                builder.title(R.string.connection_issue)
                builder.content(reason)
                builder.onAny { dialog, _ -> dialog.dismiss() }
                builder.show()
            }
        }
    }

    /**
     * Ignored until the WebView is ready.
     */
    private fun setBlockNetworkImageIfNeeded(blockImage: Boolean) {
        if (isWebViewReady) {
            val settings = webView.settings
            settings.blockNetworkImage = blockImage
        }
    }

    /**
     * A long press on an image offers to save it; on a link it opens the link in a new tab.
     */
    internal fun onLongClickEvent(event: LongClickEvent) {
        // The latest event is kept in longClickEvent. Image and ImageAnchor both open the download
        // dialog with the image string, and a link opens a new tab marked OpenFrom.Link.
        longClickEvent = event
        when (event) {
            is LongClickEvent.Image -> showImageDownloadDialog(event.imageString)
            is LongClickEvent.ImageAnchor -> showImageDownloadDialog(event.imageString)
            is LongClickEvent.Link -> parentFrag?.addTab("", event.linkUrl, OpenFrom.Link)
        }
    }

    /**
     * The positive button starts the download through IntentUtils, and onAny dismisses the dialog
     * whichever button is pressed.
     */
    private fun showImageDownloadDialog(imageString: String) {
        val builder = MaterialDialog.Builder(activity!!)
        builder.title(R.string.save_image_request_content)
        builder.content(imageString)
        builder.positiveText(R.string.agree_download)
        builder.negativeText(R.string.disagree_download)
        builder.onPositive { _, _ -> mIntentUtils.downloadImage(imageString) }
        builder.onNeutral { dialog, _ -> dialog.dismiss() }
        builder.onNegative { dialog, _ -> dialog.dismiss() }
        builder.onAny { dialog, _ -> dialog.dismiss() }
        builder.build().show()
    }
}
