package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarix.dorlarix.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * A row of tabs over a pager. Subclasses give the pages and their titles in generateAdapter.
 */
public abstract class TabsFragment extends Fragment {

    protected ViewPager pager;
    private TabPageIndicator indicator;

    public abstract PagerAdapter generateAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        pager = (ViewPager) view.findViewById(R.id.tabs_pager);
        indicator = (TabPageIndicator) view.findViewById(R.id.tabs_indicator);
        setupAdapter();
        return view;
    }

    /**
     * Puts a fresh adapter from generateAdapter on the pager and redraws the tabs.
     */
    protected void setupAdapter() {
        pager.setAdapter(generateAdapter());
        indicator.setViewPager(pager);
        indicator.notifyDataSetChanged();
    }

    public PagerAdapter getFragmentPagerAdapter() {
        return pager.getAdapter();
    }
}
