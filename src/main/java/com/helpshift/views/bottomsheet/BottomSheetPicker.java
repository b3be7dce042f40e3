/*
 * Bottom sheet that lives in a CoordinatorLayout laid over the window's content view instead of in
 * a dialog. Builder collects the layout, width ratio and cancelable flag, and the constructor
 * inflates the layout, sizes it and attaches a BottomSheetBehavior. One internal behavior callback
 * passes state and slide events on to the callbacks added through addCallback, and while the sheet
 * is not draggable it turns a drag back into the expanded state. show() attaches the overlay once
 * and collapses the sheet; release() detaches it and drops the callbacks.
 */
package com.helpshift.views.bottomsheet;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet laid over the window's content: the given layout in a CoordinatorLayout, driven by a
 * BottomSheetBehavior, over the conversation list given to the builder. In search mode (setDraggable(false)) the sheet stays expanded.
 */
public class BottomSheetPicker {
    private final ViewGroup content;
    private final CoordinatorLayout coordinator;
    private final View view;
    private final BottomSheetBehavior<View> behavior;
    /**
     * Callers' listeners; cleared by both reset() and release().
     */
    private final List<BottomSheetBehavior.BottomSheetCallback> callbacks = new ArrayList<>();
    /**
     * While false, a drag is undone and not reported to the callbacks.
     */
    private boolean draggable = true;

    private BottomSheetPicker(Builder builder) {
        Window window = builder.window;
        // android.R.id.content is the window's content container, so the overlay draws above the
        // activity's own layout.
        content = window.findViewById(android.R.id.content);
        coordinator = new CoordinatorLayout(window.getContext());
        // Inflated against the coordinator for its layout params, then added with the params built
        // below.
        view = LayoutInflater.from(window.getContext()).inflate(builder.layoutId, coordinator, false);
        // Pixel width from the ratio, e.g. 1080 px * 0.6 = 648 px; a ratio of 1 or more uses
        // MATCH_PARENT instead.
        int width = (int) (window.getContext().getResources().getDisplayMetrics().widthPixels * builder.widthRatio);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                builder.widthRatio >= 1f ? ViewGroup.LayoutParams.MATCH_PARENT : width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        behavior = new BottomSheetBehavior<>();
        // Only a cancelable sheet can be swiped into the hidden state.
        behavior.setHideable(builder.cancelable);
        params.setBehavior(behavior);
        coordinator.addView(view, params);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // While not draggable, a drag snaps back to expanded and the callbacks are not
                // told of the drag.
                if (!draggable && newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    return;
                }
                // Iterating over a copy lets a callback add or remove callbacks during dispatch
                // without a ConcurrentModificationException.
                for (BottomSheetBehavior.BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                    callback.onStateChanged(bottomSheet, newState);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                for (BottomSheetBehavior.BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSlide(bottomSheet, slideOffset);
                }
            }
        });
    }

    public BottomSheetBehavior getBehavior() {
        return behavior;
    }

    public View getView() {
        return view;
    }

    public void show() {
        // Attached only when detached, so repeated show() calls never add the overlay twice; each
        // call still collapses the sheet.
        if (coordinator.getParent() == null) {
            content.addView(coordinator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /** Takes the sheet off the screen. */
    public void release() {
        // With the callbacks cleared no events reach callers after removal; a later show()
        // attaches the overlay again.
        callbacks.clear();
        ViewGroup parent = (ViewGroup) coordinator.getParent();
        if (parent != null) parent.removeView(coordinator);
    }

    /** Drops the callbacks added so far. */
    public void reset() {
        callbacks.clear();
        // Also makes the sheet draggable again.
        draggable = true;
    }

    /** false while the options are searched: the sheet then stays expanded. */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        // Turning dragging off expands the sheet at once; turning it on leaves the current state.
        if (!draggable) behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void addCallback(BottomSheetBehavior.BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public static class Builder {
        final Window window;
        /**
         * Must name a layout resource before build(), since the constructor inflates it.
         */
        int layoutId;
        RecyclerView recyclerView;
        boolean cancelable;
        /**
         * 1 by default, which gives a full-width sheet.
         */
        float widthRatio = 1f;

        public Builder(Window window) {
            this.window = window;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public BottomSheetPicker build() {
            return new BottomSheetPicker(this);
        }
    }
}
