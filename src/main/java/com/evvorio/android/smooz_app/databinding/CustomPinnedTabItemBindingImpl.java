/*
 * Concrete binding for the pinned tab item. The constructor uses ViewDataBinding.mapBindings to
 * find the root and the avatar, then passes them to the parent's fields. The layout has no bound
 * variables, so the dirty flag only records that a rebind is pending, and executeBindings clears
 * it without touching any view.
 */
package com.evvorio.android.smooz_app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvorio.android.smooz_app.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomPinnedTabItemBindingImpl extends CustomPinnedTabItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 of the bindings array receives the view with ID imageViewTabItemAvatar; slot 0 is
        // always the root.
        sViewsWithIds.put(R.id.imageViewTabItemAvatar, 1);
    }

    public CustomPinnedTabItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 2 covers the root at slot 0 and the avatar at slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CustomPinnedTabItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        // Clearing the root's tag removes the layout marker used to find it. setRootTag then tags
        // the root with this binding so the binding can later be looked up from the view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag. Setting it marks a pending rebind, and requestRebind
            // schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under the same lock that hasPendingBindings uses, so after
        // one pass it reports false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
