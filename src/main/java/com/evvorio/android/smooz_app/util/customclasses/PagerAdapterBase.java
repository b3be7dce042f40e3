package com.evvorio.android.smooz_app.util.customclasses;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import b.k.a.D;
import b.k.a.o;

import com.evvorio.android.smooz_app.view_presenter.browser.CachedViewFragment;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public abstract class PagerAdapterBase extends androidx.viewpager.widget.a_2
{
    /**
     * Indexed by page position; slots stay null until a page is created there.
     */
    public ArrayList<CachedViewFragment> items = new ArrayList<>();

    /**
     * Created lazily and shared by all calls until the method that ends the pending transaction
     * sets it back to null.
     */
    private D transaction = null;

    private CachedViewFragment currentItem = null;

    private final o fragmentManager;

    public PagerAdapterBase(o fm)
    {
        super();
        this.fragmentManager = fm;
    }

    @Override
    public Object a(ViewGroup container, int position)
    {
        if (transaction == null)
            transaction = fragmentManager.a();

        CachedViewFragment item = getItem(position);
        if (item == null)
        {
            // Crashlytics keys, so a later crash report shows the position and the page count.
            Crashlytics.setInt("null_fragment_position", position);
            Crashlytics.setInt("number_of_fragments", a());
        }

        // Inserting page at the end if running out of fragments
        while (items.size() <= position)
            items.add(null);

        item.h(false);
        items.set(position, item);
        if (!item.pa()) // Do not re-add an already added fragment
            transaction.a(container.getId(), item);

        return item;
    }

    @Override
    public void b(ViewGroup container, int position, Object object)
    {
        CachedViewFragment fragment = (CachedViewFragment) object;
        // Nothing happens when object is already current. Otherwise the old item gets false and
        // the new one gets true.
        if (fragment != currentItem)
        {
            if (currentItem != null)
                currentItem.h(false);

            if (fragment != null)
                fragment.h(true);

            currentItem = fragment;
        }
    }

    @Override
    public Parcelable c() {
        Bundle bundle = (Bundle) super.c();
        if (bundle != null)
            bundle.putParcelableArray("states", null);
        return bundle;
    }

    @Override
    public void a(ViewGroup container, int position, Object object)
    {
        CachedViewFragment view = (CachedViewFragment) object;

        if (this.transaction == null)
        {
            this.transaction = this.fragmentManager.a();
        }

        this.transaction.c(view);
    }

    /**
     * Ends the pending transaction, if any, and logs failures.
     */
    @Override
    public void a(ViewGroup container) {
        try {
            if (this.transaction != null) {
                this.transaction.b();
                // Cleared before the fragment manager call, so the next page operation starts a
                // new transaction. Exceptions here are logged, not thrown.
                this.transaction = null;
                this.fragmentManager.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean a(View view, Object object)
    {
        return ((CachedViewFragment) object).ma() == view;
    }

    @Override
    public void b(ViewGroup container)
    {
    }

    public abstract CachedViewFragment getItem(int position);
}
