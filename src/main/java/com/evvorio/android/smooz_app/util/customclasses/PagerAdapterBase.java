/*
 * Base ViewPager adapter that shows CachedViewFragment pages supplied by a subclass through
 * getItem. instantiateItem and destroyItem record adds and removes in one shared
 * FragmentTransaction that is begun on demand. finishUpdate commits it and runs it at once, so the
 * pages change within the same pager update. The adapter also toggles menu visibility so only the
 * primary page shows its menu. It tracks added fragments so that an add still pending is not
 * repeated.
 */
package com.evvorio.android.smooz_app.util.customclasses;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvorio.android.smooz_app.view_presenter.browser.CachedViewFragment;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public abstract class PagerAdapterBase extends androidx.viewpager.widget.PagerAdapter
{
    /**
     * Indexed by page position, and padded with nulls when a position past its end is
     * instantiated.
     */
    public ArrayList<CachedViewFragment> items = new ArrayList<>();

    private FragmentTransaction transaction = null;

    private CachedViewFragment currentItem = null;

    /**
     * Fragments this adapter has added, including adds still pending in an uncommitted or
     * unexecuted transaction, so a page is never added twice.
     */
    private final java.util.Set<CachedViewFragment> addedItems = new java.util.HashSet<>();

    private final FragmentManager fragmentManager;

    public PagerAdapterBase(FragmentManager fm)
    {
        super();
        this.fragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The transaction is shared with destroyItem and lives until finishUpdate commits it.
        if (transaction == null)
            transaction = fragmentManager.beginTransaction();

        CachedViewFragment item = getItem(position);
        if (item == null)
        {
            // A missing fragment is recorded as crash keys, together with its position and the
            // page count.
            Crashlytics.setInt("null_fragment_position", position);
            Crashlytics.setInt("number_of_fragments", getCount());
        }

        // Inserting page at the end if running out of fragments
        while (items.size() <= position)
            items.add(null);

        // New pages start with their menu hidden; setPrimaryItem shows the menu for the current
        // page.
        item.setMenuVisibility(false);
        items.set(position, item);
        // isAdded stays false until the transaction executes, so the set catches a second add of
        // the same fragment within one update.
        if (!item.isAdded() && !addedItems.contains(item)) { // Do not re-add an already added fragment
            transaction.add(container.getId(), item);
            addedItems.add(item);
        }

        return item;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        CachedViewFragment fragment = (CachedViewFragment) object;
        if (fragment != currentItem)
        {
            // Switching pages hides the previous page's menu before showing the new one's.
            if (currentItem != null)
                currentItem.setMenuVisibility(false);

            if (fragment != null)
                fragment.setMenuVisibility(true);

            currentItem = fragment;
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        // The "states" entry is cleared from the bundle when the superclass returns one.
        if (bundle != null)
            bundle.putParcelableArray("states", null);
        return bundle;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        CachedViewFragment view = (CachedViewFragment) object;

        if (this.transaction == null)
        {
            this.transaction = this.fragmentManager.beginTransaction();
        }

        this.transaction.remove(view);
        // Dropping the fragment from the set lets it be added again if it is instantiated later.
        addedItems.remove(view);
    }

    /**
     * Ends the pending transaction, if any, and logs failures.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            if (this.transaction != null) {
                // Allowing state loss keeps a commit made after the activity saved its state from
                // throwing. Executing at once gives fragments their views before isViewFromObject
                // compares them.
                this.transaction.commitAllowingStateLoss();
                this.transaction = null;
                this.fragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // A page matches a view only through its fragment's current root view.
        return ((CachedViewFragment) object).getView() == view;
    }

    /**
     * Nothing happens here because the transaction is started on demand.
     */
    @Override
    public void startUpdate(ViewGroup container)
    {
    }

    public abstract CachedViewFragment getItem(int position);
}
