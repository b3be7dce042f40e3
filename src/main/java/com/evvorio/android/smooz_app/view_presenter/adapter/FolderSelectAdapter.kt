package com.evvorio.android.smooz_app.view_presenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.TagRepository
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapters.TagItemViewHolder

/**
 * The tag picker of the bookmark edit sheet: row 0 is "no tag" (plain bookmark), then every stored tag.
 * A row is checked when it is in [selectedTags]; a tap clears the other visible rows, then reports the tag
 * (null for row 0).
 */
class FolderSelectAdapter(
    private val context: Context,
    private val selectedTags: List<ClipCollection>,
    private val onSelect: () -> Unit,
    private val onTagSelected: (ClipCollection?) -> Unit
) : RecyclerView.Adapter<TagItemViewHolder>() {

    private val tags = TagRepository().findAll()

    override fun getItemCount(): Int = tags.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.bookmark_select_folder_item, parent, false)
        return TagItemViewHolder(context, view, onSelect, { onTagSelected(null) }, onTagSelected)
    }

    override fun onBindViewHolder(holder: TagItemViewHolder, position: Int) {
        if (position == 0) {
            holder.bindBookmark(selectedTags.isEmpty())
        } else {
            val tag = tags[position - 1] ?: return
            holder.bindTag(tag, selectedTags.any { it.tag == tag.tag })
        }
    }
}
