package com.evvorio.android.smooz_app.view_presenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.TagRepository
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapters.TagItemViewHolder

/** [RecyclerView] adapter for folder selection
 *
 */
class FolderSelectAdapter(
    private val context: Context,
    addedTags: MutableList<ClipCollection>,
    private val onDone: (() -> Unit)?,
    private val onTagSelected: ((tag: ClipCollection?) -> Unit)?
) : RecyclerView.Adapter<TagItemViewHolder>() {
    private val tagRepository = TagRepository()
    private val folders = arrayListOf<ClipCollection>(*tagRepository.findAll().toTypedArray())
    var selectedTags: MutableList<ClipCollection> = arrayListOf()
        private set

    /**
     * Row 0 is the plain bookmark row (no folder), so there is always one row more than folders.
     * With 3 folders there are 4 rows.
     */
    override fun getItemCount() = folders.size + 1

    override fun onBindViewHolder(holder: TagItemViewHolder, position: Int) {
        if (position == 0) {
            // The plain row shows as chosen exactly when no folder is selected.
            holder.bindBookmark(selectedTags.isEmpty())
        } else {
            // Shift past the plain row: position 2 maps to folders[1].
            val tagPosition = position - 1
            val tag = folders[tagPosition]
            holder.bindTag(tag, selectedTags.contains(tag))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bookmark_select_folder_item, parent, false)
        return TagItemViewHolder(context, view, {
            onDone?.invoke()
        }, {
            // Choosing the plain row drops every folder and reports null.
            selectedTags.clear()
            onTagSelected?.invoke(null)
        }, { tag ->
            if (selectedTags.indexOf(tag) == -1)
                selectedTags.add(tag)
            onTagSelected?.invoke(tag)
        })
    }

    init {
        // Keeps the caller's list itself, not a copy, so selections change that list too.
        this.selectedTags = addedTags
    }
}
