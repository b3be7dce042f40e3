// Stand-in for com.skydoves.powermenu.CustomPowerMenu and its Builder (PowerMenu): a pop-up menu on a PopupWindow
// holding a ListView over the given adapter; it shows the items under an anchor and reports the one clicked.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

public class CustomPowerMenu<T, E extends MenuBaseAdapter<T>> {
    private final Context context;
    private final E adapter;
    private final ListView menuListView;
    private final PopupWindow menuWindow;
    private final float backgroundAlpha;
    private OnMenuItemClickListener<T> menuItemClickListener;

    protected CustomPowerMenu(Context context, Builder<T, E> builder) {
        this.context = context;
        this.adapter = builder.adapter;
        this.backgroundAlpha = builder.backgroundAlpha;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(builder.menuRadius);
        menuListView = new ListView(context);
        menuListView.setAdapter(adapter);
        menuListView.setBackground(background);
        menuListView.setClipToOutline(true);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menuItemClickListener != null) {
                    menuItemClickListener.onItemClick(position, (T) adapter.getItem(position));
                }
            }
        });
        menuWindow = new PopupWindow(menuListView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuWindow.setOutsideTouchable(true);
        menuWindow.setElevation(builder.menuShadow);
        if (builder.menuAnimation != null) menuWindow.setAnimationStyle(builder.menuAnimation.style);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener<T> listener) {
        this.menuItemClickListener = listener;
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // A ListView fills the width it is offered, so the menu is as wide as its widest item.
        int width = 0;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, menuListView);
            item.measure(unspecified, unspecified);
            width = Math.max(width, item.getMeasuredWidth());
        }
        if (width > 0) menuWindow.setWidth(width);
        menuWindow.showAsDropDown(anchor, xOff, yOff);
        // Dimming here uses the popup window's dim-behind flag, so any alpha above 0 turns it on;
        // PowerMenu instead shows a separate background layer behind the menu, switched on and off
        // by setShowBackground on its builder.
        if (backgroundAlpha > 0f) {
            View root = menuWindow.getContentView().getRootView();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = backgroundAlpha;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, params);
        }
    }

    public ListView getMenuListView() {
        return menuListView;
    }

    public void dismiss() {
        menuWindow.dismiss();
    }

    public static class Builder<T, E extends MenuBaseAdapter<T>> {
        private final Context context;
        private final E adapter;
        private MenuAnimation menuAnimation = MenuAnimation.SHOWUP_TOP_RIGHT;
        private float backgroundAlpha = 0.6f;
        private float menuRadius = 5f;
        private float menuShadow = 5f;

        public Builder(Context context, E adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public Builder<T, E> addItem(Object item) {
            adapter.addItem(item);
            return this;
        }

        public Builder<T, E> addItemList(List<T> items) {
            adapter.addItemList(items);
            return this;
        }

        public Builder<T, E> setAnimation(MenuAnimation menuAnimation) {
            this.menuAnimation = menuAnimation;
            return this;
        }

        /** Dimming of the screen behind the menu, 0 (none) to 1. */
        public Builder<T, E> setBackgroundAlpha(float alpha) {
            this.backgroundAlpha = alpha;
            return this;
        }

        public Builder<T, E> setMenuRadius(float radius) {
            this.menuRadius = radius;
            return this;
        }

        public Builder<T, E> setMenuShadow(float shadow) {
            this.menuShadow = shadow;
            return this;
        }

        public CustomPowerMenu<T, E> build() {
            return new CustomPowerMenu<>(context, this);
        }
    }
}
