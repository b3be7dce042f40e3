// Stand-in for com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter (sectioned-recyclerview): a
// RecyclerView adapter over sections, each a header row followed by its item rows while the section is expanded.
// Sections with no items get no header. Absolute positions count every row.
package com.afollestad.sectionedrecyclerview;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    private final SparseBooleanArray collapsed = new SparseBooleanArray();

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    /**
     * This stub counts and lays out no footer rows, so this is never called; the library can put a
     * footer row at the end of a section.
     */
    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public boolean isSectionExpanded(int section) {
        return !collapsed.get(section);
    }

    public void expandSection(int section) {
        collapsed.delete(section);
        notifyDataSetChanged();
    }

    /** Starts every section collapsed (callers then expand the ones to show). */
    public void initialize() {
        for (int section = 0; section < getSectionCount(); section++) collapsed.put(section, true);
        notifyDataSetChanged();
    }

    private boolean headersSticky;

    /** Whether headers stay pinned while scrolling; this stand-in lays headers out inline either way. */
    public void setHeadersSticky(boolean sticky) {
        headersSticky = sticky;
    }

    public void collapseSection(int section) {
        collapsed.put(section, true);
        notifyDataSetChanged();
    }

    /** {section, relative position} of an absolute position; the relative position is -1 for a header. */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int count = getItemCount(section);
            if (count == 0) continue;
            if (position == start) return new int[] {section, -1};
            int rows = isSectionExpanded(section) ? count : 0;
            if (position <= start + rows) return new int[] {section, position - start - 1};
            start += rows + 1;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public final int getItemCount() {
        int total = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int count = getItemCount(section);
            if (count > 0) total += 1 + (isSectionExpanded(section) ? count : 0);
        }
        return total;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row gets one of these two fixed types, while the library lets a subclass choose
        // its own type for each header and item row.
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindHeaderViewHolder(holder, at[0], isSectionExpanded(at[0]));
        } else {
            onBindViewHolder(holder, at[0], at[1], position);
        }
    }
}
