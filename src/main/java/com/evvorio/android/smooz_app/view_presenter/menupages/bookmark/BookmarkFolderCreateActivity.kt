/*
 * Creates a new bookmark folder from a typed title under a chosen parent folder. The parent starts
 * from the intent built by createIntent, and onActivityResult can replace it with the folder
 * picker's result. onResume shows the current parent. Tapping save calls createFolder with the
 * current title and parent, then closes the screen. Leaving by back creates nothing, because
 * onBackPressed is not overridden here.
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

class BookmarkFolderCreateActivity : AppCompatActivity(R.layout.activity_bookmark_folder_create) {

    /**
     * The extra keys written here must match the ones the lazy properties below read.
     */
    companion object CreateIntentBuilder {
        /**
         * フォルダ作成画面を開くIntentを生成
         */
        fun createIntent(
            context: Context,
            parentFolderId: String,
            parentFolderTitle: String
        ): Intent {
            val intent = Intent(context, BookmarkFolderCreateActivity::class.java)
            intent.putExtra("parent_folder_id", parentFolderId)
            intent.putExtra("parent_folder_title", parentFolderTitle)
            return intent
        }
    }

    private val viewModel: BookmarkAndHistoryViewModel by viewModels()

    private val initialParentFolderId: String by lazy {
        intent.getStringExtra("parent_folder_id")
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
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.inflateMenu(R.menu.save)
        toolbar.setOnMenuItemClickListener {
            return@setOnMenuItemClickListener if (it.itemId == R.id.save) {
                // Reads the title at the moment of the tap and uses the parent currently chosen.
                viewModel.createFolder(
                    this.findViewById<TextInputEditText>(ViewIds.editTextTitle).text.toString(),
                    parentFolderId
                )
                onBackPressed()
                true
            } else {
                false
            }
        }

        // テキストを入力しろというエラーを出しておく
        this.findViewById<TextInputLayout>(ViewIds.textInputLayoutTitle)
            .error = getString(R.string.enter_title)

        // 適切に入力させるようにする
        this.findViewById<TextInputEditText>(ViewIds.editTextTitle)
            .addTextChangedListener(object : TextWatcher {
                // The error starts out set because the new field is empty. After each edit it
                // shows again only while the title is empty.
                override fun afterTextChanged(editable: Editable) {
                    if (editable.toString().isEmpty()) {
                        this@BookmarkFolderCreateActivity.findViewById<TextInputLayout>(ViewIds.textInputLayoutTitle)
                            .error = getString(R.string.enter_title)
                    } else {
                        this@BookmarkFolderCreateActivity.findViewById<TextInputLayout>(ViewIds.textInputLayoutTitle)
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

        this.findViewById<TextView>(ViewIds.textParentFolder).setOnClickListener {
            // Passes false and a list holding only the current parent id to the picker. Request
            // code 3 is the only code onActivityResult accepts.
            startActivityForResult(
                BookmarkFolderSelectActivity.createIntent(this,
                        parentFolderId,
                        false,
                        arrayListOf(parentFolderId)
                ), 3)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled picks and other request codes. Each value is replaced only if its key
        // is present in the result.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            val extras = data.extras

            if (extras != null) {
                extras.getString("bookmark_folder_id")?.let { parentFolderId = it }
                extras.getString(
                    "bookmark_folder_title"
                )?.let { parentFolderTitle = it }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onActivityResult runs before onResume, so a newly picked parent folder appears here on
        // return.
        this.findViewById<TextView>(ViewIds.textParentFolder)
                .text = parentFolderTitle
    }
}
