/*
 * Loader that returns the users one user follows, sorted. getCallingArguments packs the user id
 * into a Bundle and the constructor reads it. loadDataInBackground requests the list from UserApi,
 * blocks for the result and sorts it in place.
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

public class FollowingLoader extends InjectLoader<List<User>> {
    /**
     * This key differs from the one FollowersLoader uses, so a Bundle built there gives this
     * loader a user id of 0.
     */
    private final static String ARG_USER_ID = "com.dorlarix.dorlarix.loaders.FollowingsLoader.ARG_USER_ID";

    private final long userId;

    @Inject
    UserApi userApi;

    public static Bundle getCallingArguments(long userId) {
        Bundle b = new Bundle();
        b.putLong(ARG_USER_ID, userId);
        return b;
    }

    public FollowingLoader(Context context, Bundle args) {
        super(context);
        userId = args.getLong(ARG_USER_ID);
    }

    @Override
    public List<User> loadDataInBackground() throws FutureExecutionException {
        List<User> following = null;
        FutureData<List<User>> future = userApi.getFollowing(getContext(), userId);
        try {
            following = future.get();
            // Sorts by User's natural ordering, changing the list the future returned.
            Collections.sort(following);
        } catch (InterruptedException e) {
            // Interrupts are rethrown unchecked.
            throw new RuntimeException(e);
        }
        return following;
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
