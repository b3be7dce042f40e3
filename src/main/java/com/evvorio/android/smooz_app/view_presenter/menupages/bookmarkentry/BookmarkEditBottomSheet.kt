/*
 * Fills the two text fields and the folder field from the values passed in, and copies each edit
 * back through text watchers. On Save it checks the title and URL before sending an update for a
 * cached account. setContentView(View) must run before show(): it records the view that show()
 * needs and wires the buttons, and onCreate then fills the fields. hasChanges compares the edited
 * state with the bookmark itself, not with the title and URL the constructor received.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.migration.FaviconRequester
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Edits one bookmark in a bottom sheet; title and urlString track the two text fields and are what
 * gets saved.
 */
class BookmarkEditBottomSheet(
    context: Context,
    internal val bookmark: Clip,
    private var title: String,
    private var urlString: String,
    private val tags: List<ClipCollection>,
    internal val onSave: (() -> Unit)? = null
) : BottomSheetDialog(context, R.style.AppTheme_MenuDialog), CoroutineScope {
    /**
     * One Job for the save coroutines; closing the sheet leaves it running, so an update already
     * queued is still sent.
     */
    private val job = Job()
    /**
     * Coroutines run on the main thread and share one Job.
     */
    override val coroutineContext
        get() = Dispatchers.Main + job

    /**
     * Set only by setContentView(View). show() reads it, and reading it before that call throws.
     */
    private lateinit var contentView: View

    /**
     * A new ClipClient per sheet; within this class only the save coroutine uses it.
     */
    internal val repository = BookmarkSyncRepository(ClipClient())

    /** The tags the sheet saves; the tag picker edits this list. */
    internal val selectedTags: MutableList<ClipCollection> = tags.toMutableList()

    /**
     * Holds the last toast so that showToast can cancel it.
     */
    private var toast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Text is filled in before each watcher is attached, so the initial fill does not run the
        // watcher.
        findViewById<EditText>(ViewIds.titleEditText)?.setText(title, TextView.BufferType.NORMAL)
        // The watchers are properties built when the sheet is constructed, so they exist by the
        // time onCreate attaches them.
        findViewById<EditText>(ViewIds.titleEditText)?.addTextChangedListener(titleWatcher)
        findViewById<EditText>(ViewIds.urlTextEditText)?.setText(urlString, TextView.BufferType.NORMAL)
        findViewById<EditText>(ViewIds.urlTextEditText)?.addTextChangedListener(urlWatcher)
        // The folder field shows the first of selectedTags, which at this point are a copy of the
        // tags passed in.
        updateFolderText()

        findViewById<ConstraintLayout>(ViewIds.constraintLayout)?.setOnTouchListener(HideKeyboardTouchListener(this))
        // Loads the favicon for the URL as it was when the dialog was created, not for later
        // edits.
        FaviconRequester().load(urlString, FaviconLoadAction(this))
    }

    /**
     * Listeners are bound here because the views exist only once super.setContentView has
     * installed the content.
     */
    override fun setContentView(contentView: View) {
        super.setContentView(contentView)
        // Recorded here because show() reads its parent, the container the dialog places around
        // the content.
        this.contentView = contentView
        findViewById<ImageButton>(ViewIds.backImageView)?.setOnClickListener(CloseClickListener(this))
        findViewById<ImageButton>(ViewIds.trashImageButton)?.setOnClickListener(DeleteClickListener(this))
        findViewById<View>(ViewIds.folderView)?.setOnClickListener(SelectFolderClickListener(this))
        findViewById<Button>(ViewIds.saveButton)?.setOnClickListener {
            // When nothing has changed, validation and the update are skipped and the sheet just
            // closes.
            if (hasChanges()) {
                // An empty title shows a toast and keeps the sheet open.
                if (title.isEmpty()) {
                    val text = context.resources.getString(R.string.quick_access_enter_title)
                    showToast(text)
                    return@setOnClickListener
                }

                // java.net.URL rejects a string without a known protocol, e.g. "example.com", so
                // the sheet stays open until a scheme is given.
                try {
                    URL(urlString)
                } catch (e: MalformedURLException) {
                    val text = context.resources.getString(R.string.quick_access_enter_url)
                    showToast(text)
                    return@setOnClickListener
                }

                // The update runs only when a cached account exists. dismiss() below does not wait
                // for it.
                launch {
                    // launch on Dispatchers.Main queues the block, so it starts only after this
                    // click handler, dismiss() included, has returned; title, urlString and the
                    // tag names are read at that point. With no cached account, nothing is sent
                    // and no message is shown.
                    AccountCacheRepository.getAccount()?.let { account ->
                        repository.updateClip(account.token, bookmark.id, title, urlString, selectedTags.map { it.tag })
                    }
                }
            }

            dismiss()
        }
    }

    override fun show() {
        // Requires setContentView(View) first, because contentView is lateinit and the behavior
        // comes from its parent.
        val parent = contentView.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        // Not hideable, so a downward swipe stops at the peek height instead of hiding the sheet.
        bottomSheetBehavior.setHideable(false)
        // The peek height comes from R.dimen.bookmark_edit_view_height, converted to whole pixels.
        bottomSheetBehavior.setPeekHeight(context.resources.getDimensionPixelSize(R.dimen.bookmark_edit_view_height))
        super.show()
    }

    /**
     * Only the View overload records contentView, which show() depends on, so the other overloads
     * are refused.
     */
    override fun setContentView(layoutResId: Int) {
        throw IllegalStateException("CustomWidthBottomSheetDialog only supports setContentView(View)")
    }

    /**
     * This overload is refused for the same reason as the resource one.
     */
    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        throw IllegalStateException("CustomWidthBottomSheetDialog only supports setContentView(View)")
    }

    /**
     * Only onTextChanged does any work: it copies the field's full text into title after every
     * change. The other two callbacks are empty.
     */
    private val titleWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            title = findViewById<EditText>(ViewIds.titleEditText)?.text.toString()
        }
    }

    private val urlWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Same copy as titleWatcher, into urlString, which Save then validates.
            urlString = findViewById<EditText>(ViewIds.urlTextEditText)?.text.toString()
        }
    }

    internal fun hasChanges(): Boolean {
        // Tags compare as ordered lists of names, so reordering counts as a change: bookmark tags
        // [a, b] against selected [b, a] give true. Retyping the original title and URL makes this
        // false again.
        return bookmark.title != title || bookmark.url != urlString || bookmark.tags.map { it.tag } != selectedTags.map { it.tag }
    }

    /**
     * Only the folder text depends on selectedTags, so refreshing after the tag list changes needs
     * nothing more.
     */
    internal fun refreshViews() = updateFolderText()

    private fun updateFolderText() {
        // Shows the first tag's name, or the default bookmark label when there are no tags.
        val text: CharSequence = selectedTags.firstOrNull()?.tag
            ?: context.resources.getText(R.string.bookmark)
        findViewById<EditText>(ViewIds.folderEditText)?.setText(text, TextView.BufferType.NORMAL)
    }

    private fun showToast(text: String) {
        // Cancels the previous toast so repeated taps do not queue toasts.
        toast?.cancel()
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        toast?.show()
    }
}
