/*
 * Concrete binding for the plus button. The constructor uses ViewDataBinding.mapBindings to find
 * the root and the newtabbutton view, then passes them to the parent's fields. With no bound
 * variables, the dirty flag only marks a pending rebind, and executeBindings clears it.
 */
package com.evvorio.android.smooz_app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvorio.android.smooz_app.free.R;

public class PlusButtonBindingImpl extends PlusButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 receives the view with ID newtabbutton; slot 0 is the root.
        sViewsWithIds.put(R.id.newtabbutton, 1);
    }

    public PlusButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 2 holds the root at slot 0 and the button at slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PlusButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            );
        // Clears the root's layout tag and then tags the root with this binding.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag; it marks a pending rebind that requestRebind schedules.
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
            // Zeroing under the lock means hasPendingBindings returns false once this pass has
            // run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
