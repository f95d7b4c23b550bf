/*
 * Loader that returns the full list of interests, read from one of two sources. It either
 * refreshes them from the API and stores them into a local ORMLite table, or reads them straight
 * from that table. A flag in the arguments Bundle picks the path; getCallingArguments writes it
 * and the constructor reads it.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import java.util.List;

import javax.inject.Inject;

public class AllInterestsLoader extends InjectLoader<List<Interest>> {
    private static final String ARG_CACHED = "cached";
    @Inject
    OrmHelper ormHelper;
    @Inject
    UserApi userApi;
    private RuntimeExceptionDao<Interest, String> interestDao;
    private boolean cached;

    public static Bundle getCallingArguments(boolean cached) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_CACHED, cached);
        return args;
    }

    /**
     * ormHelper must already be injected when this constructor body runs, since interestDao is
     * taken from it here and would otherwise throw a NullPointerException. A Bundle without the
     * key yields false, so the API path runs.
     */
    public AllInterestsLoader(Context context, Bundle args) {
        super(context);
        cached = args.getBoolean(ARG_CACHED);
        interestDao = ormHelper.interestDao();

    }

    @Override
    public List<Interest> loadDataInBackground() throws FutureExecutionException {
        List<Interest> allInterests = null;
        try {
            // When cached is false, this fetches all interests from the API and writes each one
            // into the local table, as InterestsLoader does. When it is true, it only reads rows
            // stored by earlier fetches.
            if (!cached) {
                FutureData<List<Interest>> future = userApi.getAllInterests(getContext());

                allInterests = future.get();
                for (Interest interest : allInterests) {
                    // createOrUpdate inserts a row or updates the one with the same id, so
                    // repeated fetches do not duplicate interests.
                    interestDao.createOrUpdate(interest);

                }
            } else {
                allInterests = interestDao.queryForAll();
            }

        } catch (InterruptedException e) {
            // An interrupt while waiting is rethrown unchecked.
            throw new RuntimeException(e);
        }
        return allInterests;
    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

    @Override
    protected void onReleaseDataResources(List<Interest> data) {

    }


    @Override
    protected List<Interest> obtainInitialValue() {
        return null;
    }
}
