/*
 * Loads the users who both follow and are followed by a given user. It fetches the following and
 * followers lists from UserApi and intersects them by id. No cached value is offered, so the
 * loader starts with null and the list arrives only from loadDataInBackground.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.User;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UsersToWriteLoader extends InjectLoader<List<User>> {

    private static final String ARG_USER_ID = "com.dorlarix.dorlarix.loaders.FollowingsLoader.ARG_USER_ID";

    @Inject
    UserApi userApi;

    private final long userId;


    /**
     * Create loader arguments holding the id of the user whose mutual followers are loaded.
     */
    public static Bundle getCallingArguments(long userId) {
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        return args;
    }

    /**
     * The Long is unboxed into a primitive field, so passing null throws NullPointerException
     * here.
     */
    public UsersToWriteLoader(Context context, Long userId) {
        super(context);

        this.userId = userId;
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

    @Override
    public List<User> loadDataInBackground() throws FutureExecutionException {
        try {
            List<User> list = new ArrayList<>();
            // Both futures are obtained before either get() is called, so the two requests are
            // issued before either result is awaited.
            FutureData<List<User>> followingFuture = userApi.getFollowing(getContext(), userId);
            FutureData<List<User>> followersFuture = userApi.getFollowers(getContext(), userId);

            List<User> followings = followingFuture.get();
            List<User> followers = followersFuture.get();
            // Keep only the users that are both followed and following
            for (User followingUser : followings) {
                for (User followerUser : followers) {
                    if (followingUser.getId().equals(followerUser.getId())) {
                        list.add(followerUser);
                        break;
                    }
                }
            }

            return list;

        } catch (InterruptedException e) {
            // An interrupted wait is rethrown unchecked, because the method declares only
            // FutureExecutionException.
            throw new RuntimeException(e);
        }
    }
}
