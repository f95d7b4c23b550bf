/*
 * Reuses AttendeesListFragment's list and arguments and changes only the loader, which becomes
 * LikersLoader.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.LikersLoader;

import java.util.List;

/**
 * Lists the users who liked one meetup: the attendees list, loaded from the likers instead.
 */
public class LikersListFragment extends AttendeesListFragment {

    public static LikersListFragment newInstance(long meetupId) {
        LikersListFragment fragment = new LikersListFragment();
        // Borrows the argument bundle built by AttendeesListFragment.newInstance, so the
        // superclass finds the meetup id under its usual key. The temporary fragment is thrown
        // away.
        fragment.setArguments(AttendeesListFragment.newInstance(meetupId).getArguments());
        return fragment;
    }

    @Override
    public Loader<InjectLoader.Data<List<User>>> onCreateLoader(int id, Bundle args) {
        // meetupId is inherited from the superclass, which reads it from the borrowed arguments.
        return new LikersLoader(getActivity(), LikersLoader.getCallingArguments(meetupId));
    }
}
