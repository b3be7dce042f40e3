/*
 * Declares what every tab page in the pager must supply: its id, a color index, a privacy flag and
 * a close animation. getIDs is an optional hook for binding views from a root view.
 */
package com.evvorio.android.smooz_app.view_presenter.tabchildren

import android.view.View
import com.evvorio.android.smooz_app.view_presenter.browser.CachedViewFragment

/**
 * Base of the two tab kinds (web page and search) shown in the parent fragment's pager. A tab is
 * keyed by uid, the id of its Tab record.
 */
abstract class ChildFragment : CachedViewFragment() {

    abstract var uid: String
    abstract var colorIndex: Int
    abstract var isPrivateMode: Boolean

    // The tab colour index, under the name the pager adapter uses
    val favId: Int
        get() = colorIndex

    abstract fun animateCloseTab()

    open fun getIDs(root: View) {}
}
