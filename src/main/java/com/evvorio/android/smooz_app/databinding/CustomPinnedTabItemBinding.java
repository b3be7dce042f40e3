/*
 * Abstract binding class for the custom_pinned_tab_item layout. It exposes the avatar image and
 * the container as public fields. The static inflate methods pass the layout ID to
 * ViewDataBinding.inflateInternal, which returns the concrete binding for it. The three-argument
 * overload fills in DataBindingUtil's default component.
 */
package com.evvorio.android.smooz_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evvorio.android.smooz_app.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class CustomPinnedTabItemBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final LinearLayout container;

    /**
     * _localFieldCount is how many observable fields the binding tracks;
     * CustomPinnedTabItemBindingImpl passes 0.
     */
    protected CustomPinnedTabItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CircleImageView avatar, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.container = container;
    }

    @NonNull
    public static CustomPinnedTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes on DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomPinnedTabItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast works because inflateInternal returns the binding class registered for this
        // layout ID. When attachToRoot is true, the inflated view is added to root.
        return (CustomPinnedTabItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_pinned_tab_item, root, attachToRoot, component);
    }
}
