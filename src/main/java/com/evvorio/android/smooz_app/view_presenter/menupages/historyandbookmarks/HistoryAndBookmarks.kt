/*
 * Hosts the history and bookmark tabs in a ViewPager, with a presenter built over a repository on
 * this activity's Realm instance. onCreate starts the presenter, reads both history lists from it
 * for the tab adapter, and wires the close and menu buttons; deleteHistory forwards to the
 * presenter. The Realm instance is opened when the activity object is created and closed in
 * onDestroy.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.cache.dao.realm.BrowsingHistoryRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapter.HistoryBookmarkTabs
import com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry.BookmarkListEditActivity
import com.google.android.material.tabs.TabLayout
import io.realm.Realm

class HistoryAndBookmarks : AppCompatActivity(), HistoryAndBookmarksContractView {

    lateinit var presenter: HistoryAndBookmarksPresenter
    /**
     * Shared with the repository, so the repository must not be used after onDestroy closes this
     * instance.
     */
    private val realm = Realm.getDefaultInstance()

    companion object {
        @JvmStatic
        fun didEditMenuTapped(v: HistoryAndBookmarks) {
            v.startBookmarkListEdit()
        }
    }

    private fun startBookmarkListEdit() {
        val intent = Intent(this, BookmarkListEditActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        this.startActivity(intent)
    }

    override fun onBackPressed() {
        // Back reports RESULT_OK with an empty intent to the caller, in place of the default
        // cancelled result.
        this.setResult(Activity.RESULT_OK, Intent())
        this.finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_and_bookmark)
        val repository = BrowsingHistoryRepository(realm)
        presenter =
            HistoryAndBookmarksPresenter(repository)
        // Set before start, so the action is already in place if start uses it.
        presenter.setOldBookmarkAlertAction(OldBookmarkAlertAction(this))
        // Clips of the account come down from the server; the bookmark list follows Realm.
        presenter.start(null)

        val historyListByDate = presenter.getHistoryListByDate()
        val historyList = presenter.getHistoryList()
        val mSectionsPagerAdapter = HistoryBookmarkTabs(supportFragmentManager, historyListByDate, historyList, this)

        // 各Fragmentとアダプターを関連付け
        findViewById<ViewPager>(ViewIds.container).adapter = mSectionsPagerAdapter

        // Runs after the adapter is attached, so the tabs take their pages from it.
        findViewById<TabLayout>(ViewIds.tabs).setupWithViewPager(findViewById<ViewPager>(ViewIds.container))

        findViewById<Button>(ViewIds.closeButton).setOnClickListener(BackButtonListener(this))

        findViewById<Button>(ViewIds.menuButton).setOnClickListener(MenuButtonClickListener(this))
    }

    override fun onDestroy() {
        realm.close()
        super.onDestroy()
    }

    override fun onResume() {
        findViewById<ViewPager>(ViewIds.container).invalidate()
        super.onResume()
    }

    fun deleteHistory(id:String) {
        presenter.deleteHistory(id)
    }
}
