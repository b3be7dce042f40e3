// Stand-in for com.afollestad.sectionedrecyclerview.SectionedViewHolder (sectioned-recyclerview): the view holder
// type of a SectionedRecyclerViewAdapter, for headers, footers and items alike.
package com.afollestad.sectionedrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedViewHolder extends RecyclerView.ViewHolder {
    public SectionedViewHolder(View itemView) {
        super(itemView);
    }
}
