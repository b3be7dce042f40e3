/*
 * Hosts the bookmark edit screen for one tag. It reads the tag from the launching intent and
 * places a BookmarkListEditFragment for it in the container. The fragment reports the number of
 * selected items through a callback, which rewrites the header label. The back, folder, delete and
 * menu buttons are wired to listener objects that hold this activity and, except for back, the
 * fragment.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks.HistoryAndBookmarksContractView

class BookmarkListEditActivity : AppCompatActivity(), HistoryAndBookmarksContractView {


    /**
     * The result is RESULT_OK with an empty intent, so the caller learns only that the screen
     * closed, not what was edited.
     */
    override fun onBackPressed() {
        val resultIntent = Intent()
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmark_list_edit)
        // Null when the extra is absent; the fragment receives it unchanged as its tag name.
        val selectedTag = intent.getStringExtra("selected tag")
        val fragment = BookmarkListEditFragment.newInstance(this, selectedTag) {
            val textView = findViewById<TextView>(ViewIds.selectCountTextView)
            // With zero selected the label shows the select_item prompt; with, for example, 3
            // selected, x_selected is formatted with 3.
            val text = if(it == 0) {
                resources.getString(R.string.select_item)
            } else {
                val format = resources.getString(R.string.x_selected)
                String.format(format, it)
            }
            textView.text = text
        }
        val ft = supportFragmentManager.beginTransaction()
        // The fragment is placed by the container's resource id.
        ft.replace(findViewById<FrameLayout>(ViewIds.container).id, fragment)
        ft.commit()
        findViewById<Button>(ViewIds.backButton).setOnClickListener(BackPressClickListener(this))
        findViewById<Button>(ViewIds.folderButton).setOnClickListener(NewFolderClickListener(this, fragment))
        findViewById<Button>(ViewIds.deleteButton).setOnClickListener(DeleteTapClickListener(fragment))
        findViewById<Button>(ViewIds.menuButton).setOnClickListener(BookmarkMenuClickListener(this, fragment))

    }



    /**
     * Forces the container to redraw each time the activity returns to the foreground.
     */
    override fun onResume() {
        findViewById<FrameLayout>(ViewIds.container).invalidate()
        super.onResume()
    }

}
