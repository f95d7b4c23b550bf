/*
 * Loads one user's interests in one of two ways. Without the cached flag, it calls UserApi and
 * then stores the user–interest relations through PersistenceTool. With the cached flag set, it
 * reads them from the local store through InterestRelation. userId and cached come from a Bundle
 * built by getCallingArguments. The API and a lazily obtained OrmHelper are injected by the
 * InjectLoader constructor.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.domain.InterestRelation;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.persistence.PersistenceTool;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;

public class InterestsLoader extends InjectLoader<List<Interest>> {

    private static final String ARG_USER_ID = "com.dorlarix.dorlarix.loaders.InterestLoader.ARG_USER_ID";
    private static final String ARG_CACHED = "com.dorlarix.dorlarix.loaders.InterestLoader.ARG_CACHED";
    private final long userId;
    private boolean cached;
    @Inject
    UserApi userApi;
    @Inject
    Lazy<OrmHelper> ormHelper;

    /**
     * The keys written here are the ones the constructor reads back, so both must use these same
     * constants.
     */
    public static Bundle getCallingArguments(long userId, boolean cached) {
        final Bundle extras = new Bundle();
        extras.putLong(ARG_USER_ID, userId);
        extras.putBoolean(ARG_CACHED, cached);
        return extras;
    }

    public InterestsLoader(Context context, Bundle extras) {
        super(context);
        // A Bundle missing these keys yields false and 0, so the loader then fetches from the API
        // for user id 0.
        cached = extras.getBoolean(ARG_CACHED);
        userId = extras.getLong(ARG_USER_ID);
    }

    @Override
    public List<Interest> loadDataInBackground() throws FutureExecutionException {
        List<Interest> list;
        if (!cached) {
            FutureData<List<Interest>> future = userApi.getUserInterests(getContext(), userId);
            try {
                list = future.get();
                // Relations are stored only on the API path and only after get() succeeds. A
                // FutureExecutionException skips the store and reaches InjectLoader.
                PersistenceTool.createRelationsWithUser(ormHelper.get(), userId, list);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } else {
            // The cached path does not touch userApi, and its result is returned as read.
            list = InterestRelation.getUserInterests(ormHelper.get(), userId);
        }
        return list;
    }

    @Override
    protected void onRegisterDataObserver() {
        // no observer
    }

    @Override
    protected void onUnregisterDataObserver() {
        // no observer
    }

    @Override
    protected void onReleaseDataResources(List<Interest> data) {
        // no resources to release
    }

    @Override
    protected List<Interest> obtainInitialValue() {
        return null;
    }
}
