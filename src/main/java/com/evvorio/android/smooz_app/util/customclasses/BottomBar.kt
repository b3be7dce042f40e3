/*
 * Drives the browser's bottom toolbar: it loads the configured toolbar items into four fixed icon
 * slots, wires their buttons, tints the icons for the page currently shown, shows a comment-count
 * balloon and opens a four-column bottom-sheet menu. updatePage binds the current
 * CachedViewFragment and must run before onClickedMenuButton, because the menu adapter is only
 * assigned when a child fragment is set. Page state (isWebView, webViewChildFragment,
 * commentsCount) is shared by the tinting, balloon and bookmark methods. Gestures on the search
 * button are interpreted by GestureListener: horizontal travel followed by a fling calls
 * onViewReady on the child, and a tap opens a new tab.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.bookmark.MenuRepository
import com.evvorio.android.smooz_app.bookmark.MenuType
import com.evvorio.android.smooz_app.data.source.local.model.Menu
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.data.source.local.model.ToolbarItem
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.migration.CoachMark
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.evvorio.android.smooz_app.migration.MenuActions
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.adapter.MenuAdapter
import com.evvorio.android.smooz_app.view_presenter.adapters.itemDecorations.MenuItemDecoration
import com.evvorio.android.smooz_app.view_presenter.browser.CachedViewFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry.BookmarkEditBottomSheet
import com.evvorio.android.smooz_app.view_presenter.menupages.customization.MenuCustomizationActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.SettingsActivity
import com.evvorio.android.smooz_app.view_presenter.tabparent.ParentFragment
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.util.TabResources
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.ArrayList
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class BottomBar(
    val parentFrag: ParentFragment, val mBottomBar: RelativeLayout, val resources: Resources
) {
    /**
     * The cast throws ClassCastException if the parent fragment is hosted by any activity other
     * than BrowserActivity.
     */
    internal val activity: BrowserActivity = parentFrag.activity as BrowserActivity
    /**
     * Slot i of toolbarItems pairs with imageViews[i], buttons[i] and balloonTexts[i]; the list is
     * replaced on every setToolbarItems call.
     */
    private var toolbarItems: List<ToolbarItem> = ArrayList()
    /**
     * Assigned only inside initMenuBottomSheetMenuDialog when childFragment is non-null, so it
     * must not be read before a page is bound.
     */
    private lateinit var recyclerAdapter: MenuAdapter

    /**
     * Non-null only while isWebView is true; updatePage clears it for other pages.
     */
    private var webViewChildFragment: WebViewChildFragment? = null
    private var childFragment: CachedViewFragment? = null
    private var isWebView = false
    private var commentsCount = 0

    // フリックされた場合のハンドリング
    private var searchButtonFlingDistance = 0.0f
    /**
     * A new dialog replaces this one each time the menu opens; the dismiss calls elsewhere do
     * nothing before the first open.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var bottomMenuRecycler: RecyclerView

    private val searchButtonTouchListener: View.OnTouchListener = CustomGestureTouchListener(this)
    /**
     * Built after activity is initialised, since property initializers run in declaration order.
     */
    internal val gestureDetector = GestureDetector(activity, GestureListener())

    // Comment Balloon
    private val commentsBalloonText0: TextView = mBottomBar.findViewById(R.id.commentsCountText0)
    private val commentsBalloonText1: TextView = mBottomBar.findViewById(R.id.commentsCountText1)
    private val commentsBalloonText2: TextView = mBottomBar.findViewById(R.id.commentsCountText2)
    private val commentsBalloonText3: TextView = mBottomBar.findViewById(R.id.commentsCountText3)

    val searchButton: ImageView = mBottomBar.findViewById(R.id.searchImageView)
    private val forwardButton: ImageView = mBottomBar.findViewById(R.id.forwardButton)
    private val backButton: ImageView = mBottomBar.findViewById(R.id.backButton)
    private val bookmarkButton: ImageView = mBottomBar.findViewById(R.id.starButton)
    private val menuButton: ImageView = mBottomBar.findViewById(R.id.menuButton)

    private val button0: Button = mBottomBar.findViewById(R.id.bottomBarButton0)
    private val button1: Button = mBottomBar.findViewById(R.id.bottomBarButton1)
    private val button2: Button = mBottomBar.findViewById(R.id.bottomBarButton2)
    private val button3: Button = mBottomBar.findViewById(R.id.bottomBarButton3)

    /**
     * The array order fixes which toolbar slot each icon, balloon and button belongs to.
     */
    private val imageViews = arrayOf(backButton, forwardButton, bookmarkButton, menuButton)
    private val balloonTexts =
        arrayOf(commentsBalloonText0, commentsBalloonText1, commentsBalloonText2, commentsBalloonText3)
    private val buttons = arrayOf(button0, button1, button2, button3)

    /**
     * Runs after all the findViewById properties above, so every slot view exists before the
     * toolbar items are applied.
     */
    init {
        searchButton.setOnTouchListener(searchButtonTouchListener)
        setToolbarItems()
    }

    /**
     * Builds a fresh dialog, layout and adapter on every call, so menu state reflects the current
     * child fragment and comment count.
     */
    private fun initMenuBottomSheetMenuDialog() {
        val bottomSheetLayout: View
        val child = childFragment
        if (child != null) {
            bottomSheetDialog = BottomSheetDialog(activity, R.style.AppTheme_MenuDialog)
            bottomSheetLayout = View.inflate(activity, R.layout.bottom_sheet, null)

            val bottomSheetDialog = bottomSheetDialog
            if (bottomSheetDialog != null) {
                bottomSheetDialog.setContentView(bottomSheetLayout)
            }

            // setContentView places the layout inside the dialog's sheet container, and that
            // parent is the view carrying the BottomSheetBehavior.
            val parent = bottomSheetLayout.parent as View
            bottomSheetBehavior = BottomSheetBehavior.from(parent)
            bottomSheetBehavior.setHideable(false)

            bottomMenuRecycler = bottomSheetLayout.findViewById(R.id.bottom_sheet_recycler_menu)
            recyclerAdapter = MenuAdapter(activity, this, child, commentsCount)

            // Peek height is 2.8 menu rows, e.g. a 100 px item height gives 280 px: two full rows
            // and part of the third.
            val height = (activity.resources.getDimensionPixelSize(R.dimen.menu_item_height) * 2.8).toInt()
            bottomSheetBehavior.setPeekHeight(height)
            // Four columns, matching the span count passed to MenuItemDecoration below.
            val grid = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)

            bottomMenuRecycler.layoutManager = grid
            bottomMenuRecycler.adapter = recyclerAdapter

            // Turning off nested scrolling keeps grid scrolls from being dispatched to the sheet
            // behaviour as nested scroll events.
            bottomMenuRecycler.isNestedScrollingEnabled = false
            androidx.core.view.ViewCompat.setNestedScrollingEnabled(bottomMenuRecycler, false)
            bottomMenuRecycler.clipToPadding = true
            bottomMenuRecycler.addItemDecoration(MenuItemDecoration(4, 50, 0))

            // Both header icons get listeners that receive this BottomBar instance.
            bottomSheetLayout.findViewById<ImageView>(R.id.bottom_sheet_customize).setOnClickListener(
                ParentBackClickListener(this)
            )
            bottomSheetLayout.findViewById<ImageView>(R.id.bottom_sheet_setting).setOnClickListener(
                ParentDismissClickListener(this)
            )
        }
    }

    /**
     * Navigates only when history exists, but the menu sheet is dismissed either way.
     */
    private fun onClickedBackButton() {
        webViewChildFragment?.apply {
            if (canGoBack()) {
                goBack()
                AnalyticsEvent.GO_BACK.track()
            }
        }
        bottomSheetDialog?.dismiss()
    }

    private fun onClickedForwardButton() {
        webViewChildFragment?.apply {
            if (canGoForward()) {
                goForward()
                AnalyticsEvent.GO_FORWARD.track()
            }
        }
        bottomSheetDialog?.dismiss()
    }

    /**
     * Requires a bound page: the sheet is rebuilt first, then in web mode the adapter's mode is
     * set from the fragment's current comment count before the grid is refreshed.
     */
    internal fun onClickedMenuButton() {
        initMenuBottomSheetMenuDialog()
        if (isWebView) {
            webViewChildFragment?.apply {
                val commentCount = this.getCommentCount()
                recyclerAdapter.setMode(commentCount)
            }
        }
        recyclerAdapter.notifyDataSetChanged()
        bottomSheetDialog?.show()
        AnalyticsEvent.MENU_MENU.track()

        // Advances the coach mark only when it is at the notify-complete stage.
        if (CoachMark.isNotifyCompleteStage) CoachMark.onBasicFunctionsFinished()
    }

    /**
     * Public entry point that tracks the event, starts SettingsActivity and closes the menu sheet.
     */
    fun dismissParent() = onClickedSettingButton()

    private fun onClickedSettingButton() {
        AnalyticsEvent.MENU_OPEN_SETTING.track()
        val intentToSettings = Intent(activity, SettingsActivity::class.java)
        activity.startActivity(intentToSettings)
        bottomSheetDialog?.dismiss()
    }

    /**
     * The sheet is dismissed before any check, so even a non-web page closes the menu and then
     * does nothing.
     */
    fun onClickedAddBookmarkButton() {
        bottomSheetDialog?.dismiss()
        if (!isWebView) return

        val urlString = webViewChildFragment?.url2 ?: return
        // A new repository and client are created per click; an existing clip for the URL opens
        // the editor, otherwise the page is saved at once.
        val syncRepo = BookmarkSyncRepository(ClipClient())
        val clip = syncRepo.findClipByUrl(urlString)
        if (clip != null) { // 編集画面を開く
            // toMutableList copies the tags, so edits in the sheet work on a separate list from
            // clip.tags.
            val initialTopics = clip.tags.toMutableList()
            val dialog = BookmarkEditBottomSheet(activity,
                clip,
                clip.title,
                urlString,
                initialTopics,
                HideBarsFunction(this)
            )
            val dialogView = View.inflate(activity, R.layout.bookmark_edit_bottom_sheet_dialog, null)
            dialog.setContentView(dialogView)
            dialog.show()
        } else { // 即保存
            // A missing title aborts before the analytics event, so no bookmark is tracked or
            // added.
            val title = webViewChildFragment?.title ?: return
            AnalyticsEvent.BOOKMARKED.track()
            webViewChildFragment?.addBookmark(urlString, title, listOf(), "")

            // update user interface
            updateBookmarkButton(true)
            // The star icon is tinted via updateBookmarkButton(true) just before this
            // notification.
            webViewChildFragment?.onBookmarkAdded()
        }
    }

    fun onClickedMenuCustomizationButton() {
        activity.startActivity(Intent(activity, MenuCustomizationActivity::class.java))
        bottomSheetDialog?.dismiss()
    }

    @SuppressLint("SetTextI18n")
    fun setCommentsBalloonText() {
        // The balloon drawable is chosen by digit count: 7 gives digit_1, 42 gives digit_2, and 0
        // or 150 fall to the else branch and give digit_3.
        val drawableId = when (commentsCount) {
            in 1..9 -> R.drawable.ic_img_balloon_digit_1
            in 10..99 -> R.drawable.ic_img_balloon_digit_2
            else -> R.drawable.ic_img_balloon_digit_3
        } // Balloon を一旦すべて非表示にする
        // Hiding every balloon first guarantees at most one is visible after this call.
        balloonTexts.forEach { it.visibility = View.GONE }

        // toolbarの上にコメントがあったらBalloonを表示させる
        val commentsBarIdx = toolbarItems.indexOfFirst {
            it.menu == Menu.Comments
        }
        // A Comments slot takes precedence; the MenuOpen slot is used only when no Comments item
        // is on the toolbar.
        if (commentsBarIdx >= 0) {
            setCommentBalloonText(balloonTexts[commentsBarIdx], drawableId)
            return
        }

        // toolbarの上にmoreがあったらBalloonを表示させる
        val moreBarIdx = toolbarItems.indexOfFirst {
            it.menu == Menu.MenuOpen
        }
        if (moreBarIdx >= 0) { // menu
            setCommentBalloonText(balloonTexts[moreBarIdx], drawableId)
        }
    }

    /**
     * Called from init and whenever the configuration changes; the returns inside forEachIndexed
     * are non-local, so a short list or an item with a null menu or quick-access entry stops
     * processing of all later slots.
     */
    fun setToolbarItems() {
        toolbarItems = MenuRepository().getToolbarItems()
        imageViews.forEachIndexed { index, imageView ->
            if (index >= toolbarItems.size) return
            val item = toolbarItems[index]
            val button = buttons[index]
            when (item.menuType) {
                MenuType.Menu -> {
                    item.menu?.let {
                        imageView.setImageResource(it.imageResource())
                        button.setOnClickListener(MenuItemClickListener(this, it))
                    } ?: return
                }
                MenuType.QuickAccess -> {
                    item.quickAccessItem?.let {
                        // A null URL is passed as an empty string, and the loaded icon is
                        // delivered to this slot's ImageView.
                        FaviconRequester().load(it.url ?: "", LoadIconFunction(imageView))
                        button.setOnClickListener(ItemClickListener(this, it))
                    } ?: return
                }
                else -> {}
            }
        }
    }

    /**
     * Quick-access slots lose any tint so favicons show in their own colours; menu slots are
     * tinted by page type.
     */
    fun setToolbarItemsColor() {
        toolbarItems.forEachIndexed { index, toolbarItem ->
            val imageView = imageViews[index]
            if (toolbarItem.quickAccessItem != null) imageView.clearColorFilter()

            toolbarItem.menu?.let {
                if (isWebView) {
                    setToolbarItemColorFroWebView(imageView, it)
                } else {
                    setToolbarItemColorFroSearchView(imageView, it)
                }
            }
        }
    }

    private fun setToolbarItemColorFroWebView(imageView: ImageView, menu: Menu) {
        webViewChildFragment?.also {
            // Navigation items grey out when unavailable, state toggles use flatMain when active,
            // and every other menu stays enabled grey.
            @ColorRes val colorId = when (menu) {
                Menu.Forward -> if (it.canGoForward()) R.color.enabled_button_grey else R.color.disabled_button_grey
                Menu.Back -> if (it.canGoBack()) R.color.enabled_button_grey else R.color.disabled_button_grey
                Menu.PCMode -> if (it.isDesktopMode) R.color.flatMain else R.color.enabled_button_grey
                Menu.AddBookmark -> if (it.isBookmarked) R.color.flatMain else R.color.enabled_button_grey
                Menu.PrivateMode -> if (it.hasSuggestions()) R.color.flatMain else R.color.enabled_button_grey
                Menu.PinTab -> if (it.getPinnedStatus()) R.color.flatMain else R.color.enabled_button_grey
                else -> R.color.enabled_button_grey
            }
            imageView.setColorFilter(UiUtil.getColor(resources, colorId), PorterDuff.Mode.SRC_IN)
        }
    }

    fun getIsWebView(): Boolean = isWebView

    private fun setToolbarItemColorFroSearchView(imageView: ImageView, menu: Menu) {
        // For any other non-web child the icon keeps whatever tint it already had.
        val searchFragment = this.childFragment as? SearchViewChildFragment ?: return // Only for SearchViewChildFragment
        @ColorRes val colorId = when {
            // Private mode is highlighted while suggestions exist. Items listed by
            // Menu.getCompactItems stay grey, and all others are shown disabled.
            menu == Menu.PrivateMode && searchFragment.hasSuggestions() -> {
                R.color.flatMain
            }
            menu in Menu.getCompactItems() -> {
                R.color.enabled_button_grey
            }
            else -> {
                R.color.disabled_button_grey
            }
        }
        imageView.setColorFilter(UiUtil.getColor(resources, colorId), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Only stores the value; setCommentsBalloonText must be called afterwards to update the
     * balloon.
     */
    fun setCommentsCount(commentsCount: Int) {
        this.commentsCount = commentsCount
    }

    /**
     * Binds the page whose state drives tinting, bookmarks and the balloon, then refreshes the
     * balloon.
     */
    fun updatePage(fragment: CachedViewFragment, isWebView: Boolean) {
        childFragment = fragment
        this.isWebView = isWebView

        val resId = fragment.titleResId
        // A titleResId of -1 means no tab colour, and the search icon keeps its previous tint.
        if (resId != -1) {
            searchButton.setColorFilter(
                UiUtil.getColor(resources, TabResources.tabColors[resId]),
                PorterDuff.Mode.SRC_IN
            )
        }
        // The forward button is made visible here only outside full screen and is never hidden by
        // this method.
        if (!this.parentFrag.isFullScreen()) {
            forwardButton.visibility = View.VISIBLE
        }
        if (isWebView) {
            // The cast throws ClassCastException if isWebView is true but the fragment is not a
            // WebViewChildFragment.
            webViewChildFragment = fragment as WebViewChildFragment
            webViewChildFragment?.let {
                // Web pages supply their own comment count; any other page resets it to 0, which
                // hides the balloon.
                commentsCount = it.getCommentCount()
            }
        } else {
            webViewChildFragment = null
            commentsCount = 0
        }
        setCommentsBalloonText()
    }

    /**
     * Does nothing when no AddBookmark item is on the toolbar; otherwise the star slot is found by
     * position.
     */
    fun updateBookmarkButton(isAdded: Boolean) {
        val starIndex = toolbarItems.indexOfFirst {
            it.menu == Menu.AddBookmark
        }
        if (starIndex < 0) return

        val starButton = imageViews[starIndex]
        if (isWebView) {
            // In web mode the star is left untouched until a web fragment is bound.
            if (webViewChildFragment == null) return
            val colorId = if (isAdded) R.color.flatMain else R.color.enabled_button_grey
            starButton.setColorFilter(UiUtil.getColor(resources, colorId), PorterDuff.Mode.SRC_IN)
        } else {
            val color = UiUtil.getColor(resources, R.color.disabled_button_grey)
            starButton.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * The background is set and the view shown only for a positive count; e.g. 150 shows "99+",
     * while 0 still sets "0" on a view that stays hidden.
     */
    private fun setCommentBalloonText(textView: TextView, balloonResId: Int) {
        if (commentsCount > 0) {
            textView.background = activity.getDrawable(balloonResId)
            textView.visibility = View.VISIBLE
        }

        val text = if (commentsCount > 99) {
            "99+"
        } else {
            commentsCount.toString()
        }
        textView.text = text
    }

    /**
     * Items are dispatched by comparing the label against localized strings, so labels must match
     * those resources exactly; unmatched labels go to MenuActions.
     */
    fun handleClick(listItemName: String) {
        if (listItemName == activity.getString(R.string.menu)) {
            onClickedMenuButton()
        } else if (listItemName == activity.getString(R.string.list_action_page_forward)) {
            onClickedForwardButton()
            bottomSheetDialog?.dismiss()
        } else if (listItemName == activity.getString(R.string.list_action_previous_page)) {
            onClickedBackButton()
            bottomSheetDialog?.dismiss()
        } else if (listItemName == activity.getString(R.string.add_bookmark)) {
            onClickedAddBookmarkButton()
        } else {
            // Any label not handled above is passed with the parent fragment to MenuActions.
            MenuActions.handleMenuItem(parentFrag, listItemName)
            bottomSheetDialog?.dismiss()
        }
    }

    /**
     * Opens the chosen quick-access entry through the parent fragment and closes the menu sheet.
     */
    fun handleQuickAccessClick(quickAccess: CurrentlySetQuickAccess) {
        MenuActions.openQuickAccess(parentFrag, quickAccess)
        bottomSheetDialog?.dismiss()
    }

    /**
     * Accumulated horizontal scroll decides whether a fling closes the view, so distance matters
     * here, not velocity.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Threshold is 5 dp converted to pixels for the current density.
            val threshold = UiUtil.toPixels(5, resources)
            childFragment?.let {
                // abs makes direction irrelevant: for instance, 40 px of travel left or right both
                // exceed a 10 px threshold on a 2x screen.
                if (abs(searchButtonFlingDistance) > threshold) {
                    if (CoachMark.isSwipeUpStage) {
                        AnalyticsEvent.FIRST_CLOSE_TAB_BY_FLING.track()
                    }
                    AnalyticsEvent.CLOSE_TAB_BY_FLING.track()
                    it.onViewReady()
                }
                // Reset after every fling, but only while a child fragment is bound; otherwise the
                // distance keeps accumulating.
                searchButtonFlingDistance = 0.0f
            }
            // Returning true marks the fling as consumed.
            return true
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // distanceX is the previous x minus the current x, so the running sum is the signed
            // horizontal travel since the last fling.
            searchButtonFlingDistance += distanceX
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Any single tap on the search button opens a new tab, independent of the current
            // page.
            parentFrag.openNewTab()
            AnalyticsEvent.OPEN_NEW_TAB_BY_SEARCH_BUTTON.track()
            return super.onSingleTapUp(e)
        }
    }
}
