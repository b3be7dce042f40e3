/*
 * Concrete binding for the tab item. The constructor uses ViewDataBinding.mapBindings to fill a
 * six-slot array with the root and five views with IDs, then passes them to the parent's fields by
 * slot number. There are no bound variables, so invalidateAll only sets a dirty bit and requests a
 * rebind, and executeBindings just clears that bit.
 */
package com.evvorio.android.smooz_app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvorio.android.smooz_app.free.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomTabItemBindingImpl extends CustomTabItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // IDs map to slots: tabProgress to 1, imageViewTabItemAvatar to 2, textViewTabItemName to
        // 3, imageButtonRemove to 4 and remove to 5.
        sViewsWithIds.put(R.id.tabProgress, 1);
        sViewsWithIds.put(R.id.imageViewTabItemAvatar, 2);
        sViewsWithIds.put(R.id.textViewTabItemName, 3);
        sViewsWithIds.put(R.id.imageButtonRemove, 4);
        sViewsWithIds.put(R.id.remove, 5);
    }

    public CustomTabItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 6 is the root at slot 0 plus the five views with IDs listed above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CustomTabItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (imageButtonRemove) is cast to LinearLayout for container, and slot 5 (remove) is
        // cast to ImageView for removeButton; each cast throws if the layout's view type differs.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[4]
            , (CircleImageView) bindings[2]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[5]
            , (ProgressBar) bindings[1]
            , (TextView) bindings[3]
            );
        // Clears the root's layout tag, then tags the root with this binding so it can be looked
        // up from the view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit marks the pending rebind; requestRebind schedules executeBindings.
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
            // Reading and zeroing under the lock keeps this in step with hasPendingBindings, which
            // reports false after this runs.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
