/*
 * Shows and edits the saved bookmark for one URL. onCreate reads the URL and a bookmarked flag
 * from the launching intent, loads the bookmark through BookmarkEntryPresenter, and fills the
 * comment field and a horizontal tag list. The add and remove tag dialogs change the adapter, the
 * comment text and the presenter together, while a separate set tracks which tags are selected.
 * The close button, the back key and the delete button all finish through closeWithResult, which
 * sends the bookmarked flag back to the caller.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.data.source.local.model.Bookmarks
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.util.UiHelper
import com.evvorio.android.smooz_app.view_presenter.adapters.BookmarkTagsAdapter

class BookmarkEntry: AppCompatActivity(),
        BookmarkEntryContract.View
{
    // Null when the presenter returns no bookmark for the URL; the delete button then does
    // nothing.
    private var bookmark: Bookmarks? = null
    private var url: String = ""
    // Stays as the intent passed it unless delete sets it to false.
    private var isBookmarked = false
    private lateinit var mBookmarkEntryPresenter:
            BookmarkEntryPresenter
    // Starts as the names of the loaded tags. The adapter's select and deselect callbacks and tag
    // removal change it, and the close button saves it.
    private lateinit var latestSelectedTagSet:
            MutableSet<String>
    private lateinit var tagsAdapter: BookmarkTagsAdapter
    private lateinit var myList: RecyclerView
    private lateinit var commentView: EditText
    private lateinit var commentCountView:
            TextView
    private lateinit var expansionSection: RelativeLayout
    private lateinit var closeButton: Button
    private lateinit var deleteButton: Button

    private val commentTextWatcher = object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Recounts on every change and does not block typing. For example, 205 characters shows
        // "205/200" in red, and 200 or fewer shows black.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val commentCounter = s.length
            commentCountView.text = "$commentCounter/$MAX_COMMENT_COUNT"
            if(commentCounter>MAX_COMMENT_COUNT){
                commentView.setTextColor(UiHelper.getColor(resources, android.R.color.holo_red_dark))
            }else{
                commentView.setTextColor(UiHelper.getColor(resources, R.color.black1))
            }
        }

    }

    // On confirm, the tag leaves the adapter, the selected set, the comment text and the stored
    // bookmark, in that order.
    private fun showRemoveTagDialog(tag:String){
        val detailText: String = this.getString(R.string.name_to_remove) + ", #$tag ?"
        MaterialDialog.Builder(this)
                .title(R.string.tag_remove_title)
                .content(detailText)
                .positiveText(R.string.agree_remove_tag)
                .negativeText(R.string.disagree_remove_tag)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                        tagsAdapter.removeTag(tag)
                        latestSelectedTagSet.remove(tag)
                        // Removes " #tag" first so the space added by showAddTagDialog goes with
                        // it. It then removes any bare "#tag" that is left, such as one at the
                        // very start of the comment.
                        commentView.setText(commentView.text.toString().replace(" #$tag","")
                            .replace("#$tag",""))
                        mBookmarkEntryPresenter.removeTag(url,tag)
                        myList.invalidate()
                    }
                }).show()
    }

    override fun onBackPressed() {
        closeWithResult()
    }

    private fun closeWithResult() {
        val i = Intent()
        // Uses the same key read in onCreate. The flag goes back as received unless the
        // bookmark was deleted.
        i.putExtra("is Bookmarked", isBookmarked)
        setResult(Activity.RESULT_OK,i)
        finish()
    }

    private fun showAddTagDialog() {
        MaterialDialog.Builder(this)
                .title(R.string.tag_add_title)
                .content(R.string.name_of_tag).inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_CLASS_TEXT)
                .input(null, null,  object : MaterialDialog.InputCallback {
                    override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                        // Empty input and a tag the adapter already holds both lead to the same
                        // toast.
                        if(input.isNotEmpty() && !tagsAdapter.containsTag(input.toString())) {
                            tagsAdapter.addTag(input.toString())
                            // Appends " #name", the exact form that showRemoveTagDialog strips out
                            // again.
                            commentView.text = commentView.text.append(" #").append(input.toString())
                            mBookmarkEntryPresenter.addTag(url, input.toString())
                            myList.invalidate()
                        }else{
                            UiHelper.showToast(this@BookmarkEntry, R.string.tag_exists_or_too_short)
                        }
                    }
                }).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.bookmark_bottom_sheet)
        initializeComponent()
        // The presenter must exist before getBookmark is called below.
        mBookmarkEntryPresenter = BookmarkEntryPresenter(this)
        myList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false)

        url = intent.getStringExtra("bookmark url")
        isBookmarked = intent.getBooleanExtra("is Bookmarked", false)
        bookmark = mBookmarkEntryPresenter.getBookmark(url)
        val tags = bookmark?.tags
        // This runs before onResume attaches the text watcher, so the counter does not reflect the
        // loaded comment until the first edit.
        commentView.setText(bookmark?.comment)
        // Callbacks: add a tag, select a tag, deselect a tag, remove a tag
        tagsAdapter = BookmarkTagsAdapter(tags,
                {showAddTagDialog()},
                {latestSelectedTagSet.add(it) },
                {latestSelectedTagSet.remove(it)},
                {showRemoveTagDialog(it)})

        myList.adapter = tagsAdapter
        // Set before any adapter callback can fire from user input, because all of them touch this
        // lateinit set.
        latestSelectedTagSet = tags?.map {it.name}?.toMutableSet() ?: mutableSetOf()
        closeButton.setOnClickListener {
            // Saves the comment text and the selected tag names. Tags added through the dialog are
            // already stored through addTag.
            mBookmarkEntryPresenter.saveBookmark(url, commentView.text.toString(),
                    latestSelectedTagSet.toList())
            closeWithResult()
        }
        deleteButton.setOnClickListener {
            // With no loaded bookmark, the click is ignored and the screen stays open.
            val book = bookmark ?: return@setOnClickListener
            mBookmarkEntryPresenter.deleteBookmark(book.url)
            isBookmarked = false
            closeWithResult()
        }
    }

    override fun onPause() {
        // Paired with onResume, so the watcher is attached only while the screen is in the
        // foreground and never added twice.
        commentView.removeTextChangedListener(commentTextWatcher)
        super.onPause()
    }

    override fun onResume() {
        commentView.addTextChangedListener(commentTextWatcher)
        super.onResume()
    }

    private fun initializeComponent(){
        myList = findViewById(R.id.bottom_sheet_recycler_menu)
        commentView = findViewById(R.id.bottom_sheet_comment_text)
        expansionSection = findViewById(R.id.expand_comments_section)
        closeButton = findViewById(R.id.bookmark_close)
        deleteButton = findViewById(R.id.delete_bookmark)
        commentCountView = findViewById(R.id.bookmark_comment_length)
        // The extra section in this layout is always hidden on this screen.
        val extraSection: RelativeLayout = findViewById(R.id.extra_invisible_section)
        extraSection.visibility = View.GONE
    }

    companion object {
        private const val MAX_COMMENT_COUNT = 200
    }
}
