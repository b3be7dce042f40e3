package com.helpshift.support.conversation;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listens to scroll changes and calls back to know if:
 * <p/>
 * top of the list is visible
 * last item is visible on the screen
 * last item of the list is hidden on the screen
 * <p/>
 * The signal is sent to the callback via the handler
 * which is passed in.
 */
public class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

final ScrollCallback callback;

private final Handler handler;
/**
 * Limits onScrolled to one check per scroll; every scroll state change resets it.
 */
private boolean scrolling = false;

public ScrollVisibilityListener(Handler handler, ScrollCallback callback) {
    this.handler = handler;
    this.callback = callback;
}

@Override
public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    scrolling = false;
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        updateVisibility(recyclerView);
    }
}

@Override
public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // While idle, a scroll is not part of a gesture, so it is checked every time.
    if (!scrolling || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
        scrolling = true;
        updateVisibility(recyclerView);
    }
}

private void updateVisibility(RecyclerView recyclerView) {
    // 1 means the last item is on screen and 0 that it is not. With no layout manager or no
    // children it counts as visible.
    int visibility = 1;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager != null) {
        int itemCount = layoutManager.getItemCount();
        int childCount = layoutManager.getChildCount();
        if (childCount > 0) {
            View itemBubbleView = layoutManager.getChildAt(childCount - 1);
            if (itemBubbleView != null) {
                int position = layoutManager.getPosition(itemBubbleView);
                // Example: with 10 items, a last child at position 9 counts as visible and one at
                // position 7 as hidden.
                if (position != RecyclerView.NO_POSITION && itemCount != (position + 1)) {
                    visibility = 0;
                }
            }
        }
    }

    // -1 tests scrolling upward, so false means the list is at its top. On a short list this fires
    // together with the last-visible signal.
    if (!recyclerView.canScrollVertically(-1)) {
        handler.post(new TopReachedRunnable(this));
    }

    if (visibility == 1) {
        handler.post(new LastVisibleRunnable(this));
    }

    if (visibility == 0) {
        // last item is not visible
        handler.post(new LastHiddenRunnable(this));
    }

}

interface ScrollCallback {

    void onLastItemVisible();
    void onLastItemHidden();
    void onTopReached();

}
}
