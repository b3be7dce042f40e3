/*
 * Lists quick access categories in a RecyclerView with one row per title. Each row is inflated
 * from a layout id the caller supplies and bound by a QuickAccessCategoryHolder with its title,
 * icon and position.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvorio.android.smooz_app.view_presenter.adapters.QuickAccessCategoryHolder;
import com.evvorio.android.smooz_app.view_presenter.quickaccess.QuickAccessActivity;

public class QuickAccessAdapter extends RecyclerView.Adapter<QuickAccessCategoryHolder> {

    private String[] titles;
    private Context context;
    private int layoutId;
    private QuickAccessActivity activity;
    /**
     * Runs parallel to titles: the icon at each index belongs to the title at the same index.
     * Because the row count comes from titles, this array must be at least as long.
     */
    private int[] iconIds;

    public QuickAccessAdapter (QuickAccessActivity activity, Context context, int id, String[] titles, int[] iconIds){
        this.titles = titles;
        this.context = context;
        this.layoutId = id;
        this.activity = activity;
        this.iconIds  = iconIds;

    }

    @Override
    public void onBindViewHolder(QuickAccessCategoryHolder holder, int i) {
        holder.bind(titles[i], iconIds[i], i);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public QuickAccessCategoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View quickAccessView = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);
        // Each holder gets the stored context and activity along with its inflated view.
        return new QuickAccessCategoryHolder(context, quickAccessView, activity);

    }
}
