/*
 * Maps layout resource ids to generated data-binding classes for this module. A static table turns
 * each of four known layout ids into a small local index. The single-view getDataBinder checks the
 * view's tag against the tag string expected for that layout, then builds the matching binding. It
 * throws when the tag is missing or different, and returns null for layouts outside the table.
 * collectDependencies supplies one further mapper from the library's base adapters package.
 */
package com.evvorio.android.smooz_app;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.evvorio.android.smooz_app.databinding.CustomPinnedTabItemBindingImpl;
import com.evvorio.android.smooz_app.databinding.CustomSearchTabItemBindingImpl;
import com.evvorio.android.smooz_app.databinding.CustomTabItemBindingImpl;
import com.evvorio.android.smooz_app.databinding.PlusButtonBindingImpl;
import com.evvorio.android.smooz_app.free.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for an absent key, so the local indexes start at 1 and 0 means
   * the layout is not handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.custom_pinned_tab_item, 1);
    layoutIds.put(R.layout.custom_search_tab_item, 2);
    layoutIds.put(R.layout.custom_tab_item, 3);
    layoutIds.put(R.layout.plus_button, 4);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a layout id not put in the table, the lookup gives 0, the branch is skipped and null is
    // returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A view without a tag cannot be matched to a layout, so this is thrown before any case is
        // tried.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal this exact string; any other tag throws below instead of returning
          // null.
          if("layout/custom_pinned_tab_item_0".equals(tag)) {
            return new CustomPinnedTabItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for custom_pinned_tab_item is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/custom_search_tab_item_0".equals(tag)) {
            return new CustomSearchTabItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for custom_search_tab_item is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/custom_tab_item_0".equals(tag)) {
            return new CustomTabItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for custom_tab_item is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/plus_button_0".equals(tag)) {
            return new PlusButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for plus_button is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returns null on a null or empty array, before the layout lookup, so views[0] below always
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked here; no case builds a binding, so every path ends in
      // null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
