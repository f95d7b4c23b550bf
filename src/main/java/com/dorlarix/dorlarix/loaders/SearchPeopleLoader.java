/*
 * Searches for users around the last known location, either by keyword or, when none is given, for
 * users marked interesting, and caches each page it fetches. The arguments Bundle carries the page
 * size and the keyword. loadInBackground builds a GetUserParams with the page, the coordinates and
 * one of the two criteria, waits on userApi.getUsers, and saves the result through PersistenceTool
 * before returning it.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.GetUserParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.persistence.PersistenceTool;

import java.util.List;

import javax.inject.Inject;

public class SearchPeopleLoader extends LocationListLoader<User> {


    public static final String ARG_PAGE_SIZE = "arg_page_size";
    /**
     * getCallingArguments and the constructor both use this constant, so the key stays consistent
     * whatever its text.
     */
    public static final String ARG_KEYWORD = "arg_nearby";

    public static Bundle getCallingArguments(int pageSize, String keyword) {
        Bundle result = new Bundle();
        result.putInt(ARG_PAGE_SIZE, pageSize);
        result.putString(ARG_KEYWORD, keyword);
        return result;
    }

    @Inject OrmHelper helper;
    @Inject UserApi userApi;


    /**
     * Null when the Bundle has no keyword; loadInBackground treats that as empty.
     */
    private final String keyword;

    public SearchPeopleLoader(Context context, Bundle args) {
        super(context, args.getInt(ARG_PAGE_SIZE));
        this.keyword = args.getString(ARG_KEYWORD);
    }

    @Override
    protected PaginatedList<User> obtainInitialData() {
        return null;
    }

    @Override
    protected void onUnregisterDataObserver() {
    }

    @Override
    protected void onRegisterDataObserver() {
    }

    @Override
    public List<User> loadInBackground(int pageSize, int pageNumber) throws FutureExecutionException {
        try {
            GetUserParams getUserParams = new GetUserParams(pageSize, pageNumber);
            // The location must be non-null, because its latitude and longitude are read directly.
            Location lastLocation = getLastLocation();
            getUserParams.setLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
            // isEmpty is true for both null and "", so either one selects interesting-user mode.
            if (TextUtils.isEmpty(keyword)) {
                // nothing to search, ask for interesting users
                getUserParams.setInteresting(true);
            } else {
                // we pass the keyword to GetUserParams
                getUserParams.setKeyword(keyword);
            }

            // Blocks this background thread until the request completes.
            List<User> result = userApi.getUsers(getContext(), getUserParams).get();
            // Users are cached only when the fetch succeeds.
            PersistenceTool.saveUsersToCache(helper, result);
            return result;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
