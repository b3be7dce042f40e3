/*
 * Opens what a bookmark row points to. When the row's untagged section is visible, the URL loads
 * in BrowserActivity with the bookmark origin recorded; otherwise the list of bookmarks for the
 * row's tag opens.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.content.Intent
import android.net.Uri
import android.view.View
import com.evvorio.android.smooz_app.integration.analytics.AnalyticsEvent
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.OpenFrom
import com.evvorio.android.smooz_app.view_presenter.BrowserActivity
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.showbookmarksbytag.BookmarksByTag

internal class BookmarkTagClickHandler (private val fragment: BookmarkFragment) :
    (View, String?, String?) -> Unit {

    override fun invoke(view: View, url: String?, tag: String?) {
        val untaggedView = view.findViewById<View>(R.id.untagged_section)
        if (untaggedView.visibility == View.VISIBLE) {
            val intent = Intent(fragment.hostActivity, BrowserActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            val uri = Uri.parse(url)
            intent.putExtra("open_from", OpenFrom.Bookmark.rawValue)
            intent.data = uri
            // SINGLE_TOP with CLEAR_TOP brings an existing BrowserActivity to the front and closes
            // the activities above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)

            // Tracked before the activity starts, and only on the URL branch, not for tag lists.
            AnalyticsEvent.LOAD_PAGE_FROM_BOOKMARK.track()

            fragment.hostActivity.startActivity(intent)

        } else {
            val intent = Intent(fragment.hostActivity, BookmarksByTag::class.java)
            intent.putExtra("selected tag", tag)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            fragment.hostActivity.startActivity(intent)
        }
    }
}
