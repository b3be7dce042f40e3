/*
 * Builds the history page from the two Realm collections given, and the bookmarks page from the
 * activity alone. The page titles come from the same position test.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.HistoryDay
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.BookmarkFragment
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.HistoryAndBookmarks
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.HistoryFragment
import io.realm.RealmList
import io.realm.RealmResults

/**
 * The two pages of the history and bookmarks screen: page 0 the history by day, page 1 the bookmarks.
 */
class HistoryBookmarkTabs(
    fm: FragmentManager,
    private val historyListByDate: RealmList<HistoryDay>,
    private val historyList: RealmResults<BrowsingHistory>,
    private val activity: HistoryAndBookmarks
) : FragmentPagerAdapter(fm) {

    /**
     * The count is fixed at two; any position other than 0 falls through to the bookmarks page.
     */
    override fun getCount(): Int = 2

    /**
     * A new fragment is built on each call, but FragmentPagerAdapter calls getItem only when no
     * fragment for that position is already in the FragmentManager.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) HistoryFragment.create(historyList, historyListByDate, activity)
        else BookmarkFragment.newInstance(activity)

    override fun getPageTitle(position: Int): CharSequence =
        activity.getString(if (position == 0) R.string.history else R.string.bookmark)
}
