/*
 * A fragment page that only inflates a fixed layout.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarix.dorlarix.R;

/**
 * First tutorial page: the app's logo, name and welcome line.
 */
public class WalkthroughFragmentPage1 extends Fragment {

    /**
     * The factory takes no arguments, as the page has no state.
     */
    public static WalkthroughFragmentPage1 newInstance() {
        return new WalkthroughFragmentPage1();
    }

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public WalkthroughFragmentPage1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_walkthrough_step1, container, false);
    }
}
