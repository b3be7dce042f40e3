/*
 * Concrete binding for the search tab item. The constructor uses ViewDataBinding.mapBindings to
 * place the root and three views with IDs into a four-slot array, then passes them to the parent's
 * fields by slot. There are no variables to bind, so the dirty flag only marks a pending rebind,
 * and executeBindings clears it.
 */
package com.evvorio.android.smooz_app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvorio.android.smooz_app.free.R;

public class CustomSearchTabItemBindingImpl extends CustomSearchTabItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // IDs map to slots: search_icon to 1, imageButtonRemove to 2 and remove to 3. The
        // constructor reads these slots by number, so the two must stay in step.
        sViewsWithIds.put(R.id.search_icon, 1);
        sViewsWithIds.put(R.id.imageButtonRemove, 2);
        sViewsWithIds.put(R.id.remove, 3);
    }

    public CustomSearchTabItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 4 is the root at slot 0 plus the three views with IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CustomSearchTabItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (imageButtonRemove) becomes container and slot 3 (remove) becomes removeButton;
        // each cast must match that view's real type.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            );
        // Clears the root's layout tag and then tags the root with this binding so it can be found
        // from the view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0 is used. Setting it marks a pending rebind, which requestRebind
            // schedules.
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
        synchronized(this) {
            // Zeroing the flags under the lock makes hasPendingBindings return false once this
            // pass has run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
