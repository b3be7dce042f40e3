// Stand-in for com.skydoves.powermenu.MenuBaseAdapter (PowerMenu): the list adapter holding a custom menu's items;
// subclasses supply getView.
package com.skydoves.powermenu;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Items can only be added here; PowerMenu's adapter can also remove and clear items and track a
 * selected position.
 */
public abstract class MenuBaseAdapter<T> extends BaseAdapter {
    private final List<Object> itemList = new ArrayList<>();

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItem(Object item) {
        itemList.add(item);
        notifyDataSetChanged();
    }

    public void addItemList(List<T> items) {
        itemList.addAll(items);
        notifyDataSetChanged();
    }
}
