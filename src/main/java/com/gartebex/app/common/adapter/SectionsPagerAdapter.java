/*
 * Serves pages from a fixed list of fragments to a ViewPager, with the page count equal to the
 * list size.
 */
package com.gartebex.app.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class SectionsPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    /**
     * Kept as the given reference, so changes to the caller's list change what the adapter
     * returns.
     */
    private List<T> fragments;

    public SectionsPagerAdapter(FragmentManager fragmentManager, List<T> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public T getItem(int i) {
        // An index outside the list throws IndexOutOfBoundsException.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
