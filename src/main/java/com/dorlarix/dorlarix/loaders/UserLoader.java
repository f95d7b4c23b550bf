/*
 * Loads one user's profile, by numeric id or the string "me", and can show a cached copy first.
 * obtainInitialValue reads the local user table when deliverCacheFirst is set.
 * loadDataInBackground fetches the profile from UserApi and writes it to the cache. For "me" it
 * also saves the returned id and, when the cached row reports stale relations, stores followers,
 * following and interests in the database before returning the re-read row. ormHelper and userApi
 * are injected fields, so injection must happen before either load method runs.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.persistence.PersistenceTool;

import dagger.Lazy;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class UserLoader extends InjectLoader<User> {

    private static final String ARG_USER_ID = "ARG_USER_ID";

    @Inject
    Lazy<OrmHelper> ormHelper;

    @Inject
    UserApi userApi;

    /**
     * Kept as a string so it can hold "me". An id that is neither numeric nor "me" is only
     * rejected in obtainInitialValue, and only when deliverCacheFirst is true.
     */
    private final String userId;
    private boolean deliverCacheFirst;

    public static Bundle getCallingArguments(String userId) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        return args;
    }

    public UserLoader(Context context, Bundle args) {
        this(context, args, true);
    }

    /**
     * Passing false for deliverCacheData makes obtainInitialValue return null, so the loader
     * starts with no user.
     */
    public UserLoader(Context context, Bundle args, boolean deliverCacheData) {
        super(context);
        userId = args.getString(ARG_USER_ID);
        deliverCacheFirst = deliverCacheData;
    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

    @Override
    protected void onReleaseDataResources(User data) {

    }

    @Override
    protected User obtainInitialValue() {

        if(deliverCacheFirst) {
            Long userIdLong;
            // The id for "me" comes from AuthUtils and may be null, in which case the query is
            // skipped and null is returned. Any other value is parsed: "42" becomes 42L, while
            // "abc" is rethrown as IllegalArgumentException with the parse error as its cause.
            if(userId.equals("me")) {
                userIdLong = AuthUtils.getUserId();
            } else {
                try {
                    userIdLong = Long.parseLong(userId);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("The user id must be a number or \"me\"", e);
                }
            }

            User cacheUser = userIdLong != null ? ormHelper.get().userDao().queryForId(userIdLong) : null;
            return cacheUser;
        } else {
            return null;
        }

    }

    @Override
    public User loadDataInBackground() throws FutureExecutionException {
        try {
            // get() blocks this background thread until the request completes. The raw userId,
            // "me" included, is passed to the API.
            User user = userApi.getUserProfile(getContext(), userId).get();

            if (user != null) {
                // Saving the returned id lets later cached reads for "me" in obtainInitialValue
                // find this row.
                if(userId.equals("me")) AuthUtils.saveUserId(user.getId());

                PersistenceTool.saveUsersToCache(ormHelper.get(), Arrays.asList(user));

                // If we are getting the user itself, we also have to load relations to db
                if(userId.equals("me")) {
                    // Reads back the row that was just saved, so the relations flag comes from the
                    // cached record rather than from the API object.
                    User me = ormHelper.get().userDao().queryForId(user.getId());
                    if(me.needsUpdateRelations()) {

                        // The followers future is obtained before the following result is awaited,
                        // so both requests are issued before either is waited on.
                        FutureData<List<User>> followersFuture = userApi.getFollowers(getContext(), user.getId());
                        List<User> following = userApi.getFollowing(getContext(), user.getId()).get();
                        List<User> followers = followersFuture.get();
                        PersistenceTool.createRelationsWithUser(ormHelper.get(), user.getId(), followers, following);

                        List<Interest> interests = userApi.getUserInterests(getContext(), user.getId()).get();
                        PersistenceTool.createRelationsWithUser(ormHelper.get(), user.getId(), interests);

                        // Marking the row and updating it means later loads skip the relation
                        // download until needsUpdateRelations reports true again.
                        me.setRelationsUpdated();
                        ormHelper.get().userDao().update(me);

                        // Re-reads the user so that the returned object reflects the relations
                        // just written, not the bare API copy.
                        user = ormHelper.get().userDao().queryForId(me.getId());
                    }
                }
            }

            return user;
        } catch (InterruptedException e) {
            // An interrupted wait is rethrown unchecked, because the method declares only
            // FutureExecutionException.
            throw new RuntimeException(e);
        }
    }
}
