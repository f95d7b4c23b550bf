/*
 * Loader that returns the followers of one user, sorted. getCallingArguments packs the user id
 * into a Bundle and the constructor reads it. loadDataInBackground requests the followers from
 * UserApi, blocks for the result and sorts it in place.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.User;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class FollowersLoader extends InjectLoader<List<User>> {
    /**
     * This key differs from the one FollowingLoader uses, so a Bundle built here gives
     * FollowingLoader a user id of 0.
     */
    private final static String ARG_USER_ID = "com.dorlarix.dorlarix.loaders.FollowersLoader.ARG_USER_ID";

    private final long userId;

    @Inject
    UserApi userApi;

    public static Bundle getCallingArguments(long userId) {
        Bundle b = new Bundle();
        b.putLong(ARG_USER_ID, userId);
        return b;
    }

    public FollowersLoader(Context context, Bundle args) {
        super(context);
        userId = args.getLong(ARG_USER_ID);
    }

    @Override
    public List<User> loadDataInBackground() throws FutureExecutionException {
        List<User> followers = null;
        FutureData<List<User>> future = userApi.getFollowers(getContext(), userId);
        try {
            followers = future.get();
            // Sorts by User's natural ordering, changing the list the future returned.
            Collections.sort(followers);
        } catch (InterruptedException e) {
            // Interrupts are rethrown unchecked.
            throw new RuntimeException(e);
        }
        return followers;
    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

    @Override
    protected void onReleaseDataResources(List<User> data) {

    }

    @Override
    protected List<User> obtainInitialValue() {
        return null;
    }
}
