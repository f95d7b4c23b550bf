/*
 * Loads pages of nearby users, centred on the last location known to LocationListLoader, and
 * stores each page it fetches in the local cache. Callers build the arguments with
 * getCallingArguments and pass them to the constructor, which hands the page size to the
 * superclass. The injected helper and userApi are used in loadInBackground, which runs per page
 * off the main thread.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.GetUserParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.NearByUser;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.persistence.PersistenceTool;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads a list of {@link NearByUser} around the last known location. We populate our local
 * database if a list is loaded satisfactorily.
 */
public class NearByPeopleLoader extends LocationListLoader<NearByUser> {

    public static final String ARG_PAGE_SIZE = "arg_page_size";

    /**
     * Builds the Bundle that the constructor reads; the page size is the only argument.
     */
    public static Bundle getCallingArguments(int pageSize) {
        Bundle result = new Bundle();
        result.putInt(ARG_PAGE_SIZE, pageSize);
        return result;
    }

    @Inject OrmHelper helper;
    @Inject UserApi userApi;

    public NearByPeopleLoader(Context context, Bundle args) {
        // A Bundle without ARG_PAGE_SIZE yields 0 here, because getInt falls back to 0.
        super(context, args.getInt(ARG_PAGE_SIZE));
    }

    @Override
    protected PaginatedList<NearByUser> obtainInitialData() {
        // No initial data is supplied from here, so every page comes from loadInBackground.
        return null;
    }

    @Override
    protected void onUnregisterDataObserver() {
    }

    @Override
    protected void onRegisterDataObserver() {
    }

    @Override
    public List<NearByUser> loadInBackground(int pageSize, int pageNumber) throws FutureExecutionException {
        try {
            GetUserParams getUserParams = new GetUserParams(pageSize, pageNumber);
            // The location must be non-null, since its coordinates are read directly on the next
            // lines.
            Location lastLocation = getLastLocation();
            getUserParams.setLocation(lastLocation.getLatitude(), lastLocation.getLongitude());

            // get() blocks this background thread until the server call completes; an interruption
            // is rethrown unchecked below.
            List<NearByUser> result = userApi.getNearByUsers(getContext(), pageSize, pageNumber, lastLocation.getLatitude(), lastLocation.getLongitude()).get();
            // The cache is written only after a successful fetch, so a failed call leaves the
            // cached users as they were.
            PersistenceTool.saveNBUsersToCache(helper, result);
            return result;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

}
