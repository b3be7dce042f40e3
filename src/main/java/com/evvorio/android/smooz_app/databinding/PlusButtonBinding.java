/*
 * Abstract binding for the plus_button layout. It exposes the root layout and the button image as
 * public fields. The inflate methods resolve the layout through ViewDataBinding.inflateInternal,
 * and the three-argument overload adds DataBindingUtil's default component.
 */
package com.evvorio.android.smooz_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evvorio.android.smooz_app.free.R;

public abstract class PlusButtonBinding extends ViewDataBinding {
    /**
     * This is the layout's top view, not the parent given to inflate as root.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView button;

    protected PlusButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout root, ImageView button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.button = button;
    }

    @NonNull
    public static PlusButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes on DataBindingUtil's default component, which stays null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PlusButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on inflateInternal returning the binding registered for plus_button;
        // when attachToRoot is true, the view is added to root.
        return (PlusButtonBinding)ViewDataBinding.inflateInternal(inflater, R.layout.plus_button, root, attachToRoot, component);
    }
}
