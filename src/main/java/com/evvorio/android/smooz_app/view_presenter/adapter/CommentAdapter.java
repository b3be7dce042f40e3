/*
 * Shows a list of PageInfo records in a RecyclerView with one row per record. Each row is inflated
 * from a layout id the caller supplies and bound by a CommentViewHolder, which also receives the
 * CommentViewer.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvorio.android.smooz_app.util.PageInfo;
import com.evvorio.android.smooz_app.view_presenter.adapters.CommentViewHolder;
import com.evvorio.android.smooz_app.view_presenter.menupages.comments.CommentViewer;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
    /**
     * The adapter keeps the caller's list itself, not a copy, so any change the caller makes to it
     * shows in the rows once the adapter is notified.
     */
    private final ArrayList<PageInfo> comments;
    private int layoutId;
    private CommentViewer viewer;

    public CommentAdapter(CommentViewer commentViewer, int id, ArrayList<PageInfo> pages) {
        this.comments = pages;
        this.layoutId = id;
        this.viewer = commentViewer;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The position indexes straight into the list, so it is only valid while the list still
        // holds getItemCount entries.
        holder.bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //create view from xml
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);
        //bind comment record view to CommentViewHolder
        return new CommentViewHolder(v, this.viewer);
    }
}
