/*
 * Handles save in the new-folder dialog. It reads the title text, creates a tag with that name
 * only when none exists, and looks the tag up by name. It then passes the result to the dialog's
 * onSave callback and dismisses the dialog.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View
import android.widget.EditText
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.bookmark.TagRepository

class SaveBookmarkClickListener(private val dialog: NewFolderBottomSheetDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        val titleEditText = dialog.findViewById<EditText>(ViewIds.titleEditText)
        val editable = titleEditText?.text
        val inputText = editable.toString()

        val tagRepository = TagRepository()
        // The existence check keeps names unique, so saving a name that already exists reuses that
        // tag instead of creating a second one.
        if(!tagRepository.exists(inputText)) {
            tagRepository.createTag(inputText)
        }
        val tagCollection = tagRepository.findByName(inputText)

        // onSave runs before dismiss, so the callback can still read the dialog.
        dialog.onSave?.invoke(tagCollection)
        dialog.dismiss()
    }
}
