/*
 * Shows two pager tabs for one user's contacts, titled with that user's following and followers
 * counts. The user id comes from the arguments built by newInstance. onCreateView starts a user
 * loader for it. When the user arrives, onLoadFinished copies both counts, drops the cached
 * adapter and calls setupAdapter, so the next generateAdapter call builds a new adapter whose
 * titles carry the fresh counts.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.UserLoader;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import javax.inject.Inject;

public class ContactsTabFragment extends TabsFragment implements LoaderManager.LoaderCallbacks<InjectLoader.Data<User>> {

    private static final String USER_ID = "ContactsTabFragment.USER_ID";
    @Inject OrmHelper ormHelper;

    private long userId;
    /**
     * Both counts stay 0 until a finished load reads them from the user.
     */
    private int following = 0;
    private int followers = 0;
    private FragmentPagerAdapter adapter = null;

    public static ContactsTabFragment newInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong(USER_ID, userId);
        ContactsTabFragment retVal = new ContactsTabFragment();
        retVal.setArguments(args);
        return retVal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).inject(this);
        // Requires the bundle set by newInstance; without it getArguments() returns null.
        userId = getArguments().getLong(USER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loader id 0 is the only loader here. The user id is passed as its decimal string, so 42
        // becomes "42".
        getLoaderManager().initLoader(0, UserLoader.getCallingArguments(userId+""), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    @Override
    public FragmentPagerAdapter generateAdapter() {
        // Caches the adapter, so repeated calls return the same instance until onLoadFinished or
        // onDestroyView clears it.
        if(adapter == null) {
            adapter = new ContactListFragmentAdapter(getChildFragmentManager());
        }
        return adapter;
    }

    @Override
    public Loader<InjectLoader.Data<User>> onCreateLoader(int id, Bundle args) {
        return new UserLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<User>> loader, InjectLoader.Data<User> data) {
        try {
            User user = data.get();
            followers = user.getFollowersCount();
            following = user.getFollowingCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing is needed because the adapter copies the counts into VALUES when it is built,
        // so reusing it would keep the old numbers. This also runs after a failed read, rebuilding
        // with the last known counts.
        adapter = null;
        setupAdapter();
    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<User>> loader) {
    }

    private class ContactListFragmentAdapter extends FragmentPagerAdapter {
        private final int[] TITLES = new int[]{R.string.following_count_format, R.string.followers_count_format};
        /**
         * Captured once at construction, so counts loaded later only appear in a newly built
         * adapter.
         */
        private final int[] VALUES = new int[]{following, followers};

        public ContactListFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // At position 0 this formats following_count_format with the following count, at 1
            // followers_count_format with the followers count.
            return getResources().getString(TITLES[position], VALUES[position]);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0, the following tab, passes false; position 1, the followers tab, passes
            // true. Both use the same user id.
            return position == 0 ? ContactListFragment.newInstance(false, userId) : ContactListFragment.newInstance(true, userId);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
