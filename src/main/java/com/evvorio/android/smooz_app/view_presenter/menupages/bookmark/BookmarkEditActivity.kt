/*
 * Edits an existing bookmark's title, URL and parent folder, and saves the changes whenever the
 * screen is left through onBackPressed. Other screens start it with createIntent, whose extra keys
 * the lazy properties read back. The parent folder starts from the intent and can be replaced by
 * the folder picker's result in onActivityResult. That folder is shown in onResume and passed to
 * updateBookmark by saveBookmark. The toolbar offers back navigation and a delete action.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmark

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.viewmodel.BookmarkAndHistoryViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class BookmarkEditActivity : AppCompatActivity(R.layout.activity_bookmark_edit) {

    /**
     * The extra keys written here must match the ones the lazy properties below read.
     */
    companion object EditIntentBuilder {
        /**
         * ブックマーク編集画面を開くIntentを生成
         */
        fun createIntent(
            context: Context,
            bookmarkId: String,
            bookmarkTitle: String,
            bookmarkUrl: String?,
            parentFolderId: String,
            parentFolderTitle: String
        ): Intent {
            val intent = Intent(context, BookmarkEditActivity::class.java)
            intent.putExtra("bookmark_folder_id", bookmarkId)
            intent.putExtra("bookmark_folder_title", bookmarkTitle)
            intent.putExtra("bookmark_folder_url", bookmarkUrl)
            intent.putExtra("parent_folder_id", parentFolderId)
            intent.putExtra("parent_folder_title", parentFolderTitle)
            return intent
        }
    }

    private val viewModel: BookmarkAndHistoryViewModel by viewModels()
    /**
     * Each value is read from the intent on first access, which happens in onCreate or later.
     */
    private val bookmarkId: String? by lazy {
        intent.getStringExtra(
            "bookmark_folder_id"
        )
    }
    private val bookmarkTitle: String by lazy {
        intent.getStringExtra("bookmark_folder_title")
    }
    private val bookmarkUrl: String? by lazy {
        intent.getStringExtra(
            "bookmark_folder_url"
        )
    }
    private val initialParentFolderId: String by lazy {
        intent.getStringExtra(
            "parent_folder_id"
        )
    }
    private val initialParentFolderTitle: String by lazy {
        intent.getStringExtra("parent_folder_title")
    }
    /**
     * Mutable copies of the initial parent values: they are set in onCreate, then overwritten by a
     * folder-picker result.
     */
    private lateinit var parentFolderId: String
    private lateinit var parentFolderTitle: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parentFolderId = initialParentFolderId
        parentFolderTitle = initialParentFolderTitle

        // ツールバー設定
        val toolbar = this.findViewById<Toolbar>(ViewIds.toolbar)
        // Goes through onBackPressed, so toolbar navigation also saves the bookmark.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.inflateMenu(R.menu.delete_bookmark)
        toolbar.setOnMenuItemClickListener {
            return@setOnMenuItemClickListener if (it.itemId == R.id.delete) {
                // Deletes by the id from the intent, then leaves the screen through onBackPressed.
                viewModel.deleteBookmark(bookmarkId)
                onBackPressed()
                true
            } else {
                false
            }
        }
        // テキストを入力しろというエラーを出しておく
        if (bookmarkTitle.isEmpty()) {
            // The watcher is added only after setText, so an empty title from the intent needs the
            // error set here.
            this.findViewById<TextInputLayout>(ViewIds.textInputLayoutTitle)
                .error = getString(R.string.enter_title)
        }
        // タイトル、URLを設定、適切に入力させるようにする
        this.findViewById<TextInputEditText>(ViewIds.editTextTitle)
            .setText(bookmarkTitle, TextView.BufferType.NORMAL)
        this.findViewById<TextInputEditText>(ViewIds.editTextTitle)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    // Runs after every edit, so the error shows exactly while the title field is
                    // empty.
                    if (editable.toString().isEmpty()) {
                        this@BookmarkEditActivity.findViewById<TextInputLayout>(ViewIds.textInputLayoutTitle)
                            .error = getString(R.string.enter_title)
                    } else {
                        this@BookmarkEditActivity.findViewById<TextInputLayout>(ViewIds.textInputLayoutTitle)
                            .error = null
                    }
                }

                override fun beforeTextChanged(
                    sequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(
                    sequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }
            })

        if (bookmarkTitle.isEmpty()) {
            this.findViewById<TextInputLayout>(ViewIds.textInputLayoutTitle)
                .error = getString(R.string.enter_title)
        }
        // A null URL leaves the field empty, so saveBookmark then sends an empty string.
        this.findViewById<TextInputEditText>(ViewIds.editTextUrl)
            .setText(bookmarkUrl, TextView.BufferType.NORMAL)

        this.findViewById<TextView>(ViewIds.textFolder).setOnClickListener {
            // Request code 1 is the code onActivityResult checks before it accepts the picked
            // folder.
            startActivityForResult(
                BookmarkFolderSelectActivity.createIntent(
                    this,
                    parentFolderId,
                    true,
                    ArrayList()
                ), 1
            )
        }
    }

    /**
     * Saves before finishing, so both the system back button and toolbar navigation call
     * updateBookmark.
     */
    override fun onBackPressed() {
        saveBookmark()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // onActivityResult runs before onResume, so a folder picked in the picker is shown here on
        // return.
        this.findViewById<TextView>(ViewIds.textFolder).text = parentFolderTitle
    }

    private fun saveBookmark() {
        // Sends the text as currently typed, even an empty title, together with the current
        // parentFolderId.
        viewModel.updateBookmark(
            bookmarkId,
            this.findViewById<TextInputEditText>(ViewIds.editTextTitle)
                .text
                .toString(),
            this.findViewById<TextInputEditText>(ViewIds.editTextUrl)
                .text
                .toString(),
            parentFolderId
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled picks and other request codes. Each value is replaced only if its key
        // is present, so a result without a title keeps the old title.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            val extras = data.extras

            if (extras != null) {
                extras.getString("bookmark_folder_id")?.let { parentFolderId = it }
                extras.getString(
                    "bookmark_folder_title"
                )?.let { parentFolderTitle = it }
            }
        }
    }
}
