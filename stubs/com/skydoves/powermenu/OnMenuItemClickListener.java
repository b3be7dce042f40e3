// Stand-in for com.skydoves.powermenu.OnMenuItemClickListener (PowerMenu): told which menu item was clicked.
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
