/*
 * Abstract binding for custom_tab_item. It exposes six views as public fields: container, avatar,
 * root, remove button, progress bar and name text. The inflate methods look up the layout through
 * ViewDataBinding.inflateInternal; the three-argument form adds DataBindingUtil's default
 * component.
 */
package com.evvorio.android.smooz_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evvorio.android.smooz_app.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class CustomTabItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final CircleImageView avatar;
    /**
     * This is the layout's top view, not the parent passed as root to inflate.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView removeButton;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView nameText;

    /**
     * CustomTabItemBindingImpl passes bindings slots in exactly this order, so changing the order
     * here also changes which view each field holds.
     */
    protected CustomTabItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container, CircleImageView avatar, LinearLayout root,
            ImageView removeButton, ProgressBar progress, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.avatar = avatar;
        this.root = root;
        this.removeButton = removeButton;
        this.progress = progress;
        this.nameText = nameText;
    }

    @NonNull
    public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast depends on inflateInternal returning the binding registered for
        // custom_tab_item.
        return (CustomTabItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_tab_item, root, attachToRoot, component);
    }
}
