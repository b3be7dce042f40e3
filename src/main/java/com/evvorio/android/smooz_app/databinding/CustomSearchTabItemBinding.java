/*
 * Abstract binding for custom_search_tab_item. It exposes four views as public fields: the
 * container, the root layout, the remove button and the search icon. The inflate methods look up
 * the layout through ViewDataBinding.inflateInternal, and the short overload adds
 * DataBindingUtil's default component.
 */
package com.evvorio.android.smooz_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evvorio.android.smooz_app.free.R;

public abstract class CustomSearchTabItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    /**
     * This root is a field of the binding and refers to the layout's top view. It is not the same
     * as the inflate methods' root parameter, which is the parent ViewGroup.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView removeButton;
    @NonNull
    public final ImageView searchIcon;

    /**
     * The parameter order decides which view goes into which field, and
     * CustomSearchTabItemBindingImpl passes its bindings slots in this same order.
     */
    protected CustomSearchTabItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container, ConstraintLayout root, ImageView removeButton,
            ImageView searchIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.root = root;
        this.removeButton = removeButton;
        this.searchIcon = searchIcon;
    }

    @NonNull
    public static CustomSearchTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomSearchTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the view is not
        // added to it.
        return (CustomSearchTabItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_search_tab_item, root, attachToRoot, component);
    }
}
