/*
 * Shows the comments stored for one page URL in a list, opened from Realm for the life of the
 * activity. onCreate reads the URL, loads the comments, fills the list and the empty state, and
 * wires the back and settings buttons. Views are found through a lazy id-to-view cache. onDestroy
 * closes the Realm that the repository and list were built on.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.comments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.repository.CommentRepository
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.EmptyStateHelper
import com.evvorio.android.smooz_app.view_presenter.adapter.CommentListAdapter
import com.evvorio.android.smooz_app.view_presenter.menupages.settings.SettingsActivity
import io.realm.Realm

class CommentViewActivity : AppCompatActivity(R.layout.activity_comment_view) {

    private lateinit var currentUrl: String

    private lateinit var realm: Realm
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The repository and comment list depend on this instance, so it stays open until
        // onDestroy.
        realm = Realm.getDefaultInstance()
        val commentRepository = CommentRepository(realm)

        // A missing extra falls back to the empty string, so the query still runs and no lateinit
        // access fails.
        currentUrl = intent.getStringExtra("Current Page Url") ?: ""

        val commentList = commentRepository.getComments(currentUrl)

        (findCachedView(ViewIds.commentList) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@CommentViewActivity)
            adapter = CommentListAdapter(this@CommentViewActivity, commentList)
        }

        val rootView = findViewById<View>(android.R.id.content)
        // The comment count passed here is what decides whether the empty state applies.
        EmptyStateHelper.showEmptyState(
            rootView,
            resources,
            commentList.size,
            R.drawable.ic_img_preset_comment,
            R.string.empty_comment_list_header,
            -1
        )

        (findCachedView(ViewIds.backButton) as ImageView).setOnClickListener {
            onBackPressed()
        }
        (findCachedView(ViewIds.settingsButton) as ImageView).setOnClickListener {
            startDisplaySettings()
        }
    }

    /**
     * Sets RESULT_OK with an empty Intent before finishing, so the caller always gets OK when the
     * user leaves this way.
     */
    override fun onBackPressed() {
        val bundle = Intent()
        setResult(Activity.RESULT_OK, bundle)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The Realm is closed before super.onDestroy and after the list can no longer be used.
        realm.close()
        super.onDestroy()
    }

    private fun startDisplaySettings() {
        startActivity(
            SettingsActivity.newIntent(
                this,
                SettingsActivity.Section.DISPLAY
            )
        )
    }

    // Looks up a view by id once and keeps it for later calls
    fun findCachedView(viewId: Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result from findViewById is stored too, so that id is looked up again on the next
        // call.
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
