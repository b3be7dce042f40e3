/*
 * Gives every RecyclerView item the same inset on all four sides, so two neighbouring items end up
 * separated by twice the spacing.
 */
package com.evvorio.android.smooz_app.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;

    public SpacingDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    public SpacingDecoration( Context context, int dimenId )
    {
        // The dimension resource is converted to whole pixels before it is used as the spacing.
        this( context.getResources().getDimensionPixelSize(dimenId) );
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever offsets the superclass set.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
