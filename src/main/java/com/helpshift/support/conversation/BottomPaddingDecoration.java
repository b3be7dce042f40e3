/*
 * RecyclerView item decoration that adds an 80dp bottom offset to the last adapter item, but only
 * while the picker view's skip bubble is visible. In every other case the offsets the caller
 * passed in are left as they are.
 */
package com.helpshift.support.conversation;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BottomPaddingDecoration extends RecyclerView.ItemDecoration {

    final PickerView pickerView;

    BottomPaddingDecoration(final PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // Views that are being removed or are not yet bound have no adapter position, so they keep
        // their offsets unchanged.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null
                && pickerView.skipBubble.getVisibility() == View.VISIBLE
                && position == adapter.getItemCount() - 1) {
            // Converts 80dp to pixels for the current screen density, for example 240px at a
            // density of 3.0. Only the bottom edge changes.
            final int bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, parent.getContext().getResources().getDisplayMetrics());
            outRect.set(outRect.left, outRect.top, outRect.right, bottomPadding);
        }
    }
}
