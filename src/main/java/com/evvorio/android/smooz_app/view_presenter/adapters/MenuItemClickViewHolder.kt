/*
 * Binds one menu grid cell either to a built-in menu entry or to a quick access shortcut, and
 * routes taps to the bottom bar listener. bindMenuItem or bindQuickAccess must run before taps
 * matter, since they set the listener, item, position and count that onClick and onLongClick read.
 * A menu entry is greyed when it is not among the entries offered for the hosting fragment. In a
 * WebView host, back and forward availability and the desktop, pin, bookmark and private states
 * choose the icon tint or label. Quick access cells load a favicon and drop any tint.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import com.evvorio.android.smooz_app.data.source.local.model.Menu
import com.evvorio.android.smooz_app.data.source.local.model.MenuCustomizeData
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.evvorio.android.smooz_app.util.UiUtil
import com.evvorio.android.smooz_app.util.customclasses.BottomBar
import com.evvorio.android.smooz_app.view_presenter.browser.CachedViewFragment
import com.evvorio.android.smooz_app.view_presenter.search.SearchViewChildFragment
import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment
import com.crashlytics.android.Crashlytics

class MenuItemClickViewHolder(private val itemView: View, fragment: Fragment) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
    private val nameText: TextView
    internal val iconView: ImageView
    /**
     * Null until the first bind, so the safe calls in the click handlers do nothing before then.
     */
    private var listener: BottomBar? = null
    private var item: MenuCustomizeData? = null
    /**
     * With count, this gates input: a cell at or past count ignores taps and long presses. For
     * example, position 5 with count 5 is ignored, and both start at 0 so an unbound cell is
     * ignored too.
     */
    private var position = 0
    private var count = 0
    private var isPcMode = false
    /**
     * Set in init by casting the constructor's fragment. A fragment that is not a
     * CachedViewFragment throws ClassCastException while the holder is built.
     */
    private val fragment: CachedViewFragment
    private val commentsCountView: TextView

    /**
     * メニューアイテムを設定し、現在のページで使えるかどうかで色を付ける
     *
     * @param commentCount comment count shown on the comments item
     */
    fun bindMenuItem(bar: BottomBar, data: Menu, newPosition: Int, newCount: Int, context: Activity, commentCount: Int) {
        // Any exception during binding is logged to Crashlytics and printed. The cell may then be
        // left partly bound instead of crashing the list.
        try {

            listener = bar
            item = data

            // Reset first, because a recycled cell may still show a comment badge from its
            // previous entry.
            commentsCountView.visibility = View.GONE
            iconView.visibility = View.VISIBLE
            nameText.visibility = View.VISIBLE
            nameText.text = context.getString(data.titleResource())
            iconView.setImageResource(data.imageResource())
            position = newPosition
            count = newCount

            val isWebView = fragment is WebViewChildFragment
            // A WebView host offers every entry; any other host offers only the compact entries.
            // Entries outside that set get the disabled grey.
            val enabled = (if (isWebView) Menu.allItems else Menu.getCompactItems()).contains(data)
            // Used only in the WebView branch. There, the later tint replaces the base icon tint,
            // so the icon's grey follows the per-entry checks while the label keeps the base
            // color.
            var iconColor = R.color.enabled_button_grey
            val baseColor = UiUtil.getColor(
                context.resources,
                if (enabled) R.color.enabled_button_grey else R.color.disabled_button_grey
            )
            iconView.setColorFilter(baseColor)
            nameText.setTextColor(baseColor)

            if (isWebView) {
                val webView = fragment as WebViewChildFragment
                when (data) {
                    Menu.Forward -> if (!webView.canGoForward()) {
                        iconColor = R.color.disabled_button_grey
                    }
                    Menu.Back -> if (!webView.canGoBack()) {
                        iconColor = R.color.disabled_button_grey
                    }
                    // commentCount decides visibility and the 99+ cap, but the number shown is
                    // read from the WebView. For example, commentCount 150 shows 99+, and
                    // commentCount 12 shows webView.getCommentCount().
                    Menu.Comments -> if (commentCount > 0) {
                        commentsCountView.visibility = View.VISIBLE
                        commentsCountView.text = if (commentCount > 99) "99+" else webView.getCommentCount().toString()
                    } else {
                        commentsCountView.visibility = View.GONE
                    }
                    // Active desktop, pin, bookmark and private states tint the icon flatMain.
                    // Desktop and pin also swap the label to the opposite action's wording.
                    Menu.PCMode -> if (webView.isDesktopMode) {
                        nameText.text = context.getString(R.string.request_mobile_mode)
                        iconColor = R.color.flatMain
                    } else {
                        nameText.text = context.getString(R.string.request_desktop_mode)
                    }
                    Menu.PinTab -> if (webView.getPinnedStatus()) {
                        nameText.text = context.getString(R.string.menu_un_pin_tab)
                        iconColor = R.color.flatMain
                    } else {
                        nameText.text = context.getString(R.string.menu_pin_tab)
                    }
                    Menu.AddBookmark -> if (webView.isBookmarked) {
                        iconColor = R.color.flatMain
                    }
                    Menu.PrivateMode -> if (webView.isPrivateMode) {
                        iconColor = R.color.flatMain
                    }
                    else -> {
                    }
                }
                iconView.setColorFilter(UiUtil.getColor(context.resources, iconColor))
            } else {
                // Outside a WebView host, only the private-mode entry on a search fragment in
                // private mode gets the flatMain tint. Every other entry keeps the base tint.
                val searchView = fragment as? SearchViewChildFragment
                if (searchView != null && data == Menu.PrivateMode && searchView.isPrivateMode) {
                    iconView.setColorFilter(UiUtil.getColor(context.resources, R.color.flatMain))
                }
            }

        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }
    }

    /**
     * クイックアクセスアイテムを設定する
     */
    fun bindQuickAccess(bar: BottomBar, data: CurrentlySetQuickAccess, newPosition: Int, newCount: Int) {
        try {

            listener = bar
            item = data

            iconView.visibility = View.VISIBLE
            nameText.visibility = View.VISIBLE
            nameText.text = data.title

            // A null URL becomes an empty string. FaviconRequester hands its Glide request to
            // ItemIconLoadAction, which targets this cell's iconView.
            FaviconRequester().load(data.url ?: "", ItemIconLoadAction(this))
            position = newPosition
            count = newCount
            // Drops any tint left by an earlier menu binding on a recycled cell, so the favicon
            // keeps its own colors.
            iconView.clearColorFilter()

            commentsCountView.visibility = View.GONE

        } catch (e: Exception) {
            Crashlytics.logException(e)
            e.printStackTrace()
        }

    }

    override fun onClick(v: View) {
        if (position >= count) return
        // Menu taps pass the visible label text. For desktop mode and pin entries, that text is
        // the toggled wording chosen during binding.
        if (item is Menu) {
            if (fragment is WebViewChildFragment) {
                isPcMode = fragment.isDesktopMode
            }
            listener?.handleClick(nameText.text.toString())
        } else if (item is CurrentlySetQuickAccess) {
            listener?.handleQuickAccessClick(item as CurrentlySetQuickAccess)
        }
    }

    /**
     * A long press on a cell within count opens menu customization and consumes the event.
     * Otherwise it returns false, leaving the event unconsumed.
     */
    override fun onLongClick(v: View): Boolean {
        if (position < count) {
            listener?.onClickedMenuCustomizationButton()
            return true
        }
        return false
    }

    /**
     * Both listeners are registered on the whole cell. Views are looked up once here and reused on
     * every bind.
     */
    init {
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener(this)
        nameText = itemView.findViewById(R.id.menuItemName)
        iconView = itemView.findViewById(R.id.menuIcon)
        this.fragment = fragment as CachedViewFragment
        commentsCountView = itemView.findViewById(R.id.comments_count)
    }
}
