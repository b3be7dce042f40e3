/*
 * Hosts the bookmarks screen in one container and adds a BookmarksFragment as its first page. The
 * view model is created lazily through the activity's view model store.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarksandhistory

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.viewmodel.BookmarkAndHistoryViewModel

class BookmarkAndHistoryActivity :
    AppCompatActivity(R.layout.activity_bookmark_and_history) {

    private val viewModel: BookmarkAndHistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Add the fragment only on first creation, because after recreation the fragment manager
        // restores it and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val bookmarksAndHistoryFragment = BookmarksFragment()
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, bookmarksAndHistoryFragment)
                commit()
            }
        }
    }
}
