/*
 * Loads one page of users at a time from UserApi, narrowed by optional flags and a sort, and
 * passes each fetched page with OrmHelper to PersistenceTool.saveUsersToCache. Callers build the
 * Bundle with getCallingArguments and pass it to the constructor, which unpacks it into final
 * fields. Each loadInBackground call then waits for the device location from LocationListLoader,
 * fills a GetUserParams from those fields and blocks on the API result. UserApi and OrmHelper
 * arrive through field injection, so they are usable only after the injector has run.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.GetUserParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.persistence.PersistenceTool;

import java.util.List;

import javax.inject.Inject;

/**
 * Simple loader that asks to the API the list of users
 */
public class ListPeopleLoader extends LocationListLoader<User> {

    public static final String ARG_PAGE_SIZE = "arg_page_size";

    public static final String ARG_NEARBY = "arg_nearby";
    public static final String ARG_NOTME = "arg_notMe";
    public static final String ARG_FEATURED = "arg_featured";
    public static final String ARG_SORT = "arg_sort";
    public static final String ARG_ORDER = "arg_order";

    private final Boolean nearby;
    private final Boolean noMe;
    private final Boolean featured;
    private final String sort;
    private final String order;

    /**
     * The flags are stored as Serializable Booleans so that null survives the round trip and means
     * "leave this filter unset". For example, passing nearBy = null makes the constructor read
     * null, and loadInBackground then skips setNearby.
     */
    public static Bundle getCallingArguments(int pageSize, Boolean nearBy, Boolean notMe, Boolean featured, String sort, String order) {
        Bundle result = new Bundle();
        result.putInt(ARG_PAGE_SIZE, pageSize);
        result.putSerializable(ARG_NEARBY, nearBy);
        result.putSerializable(ARG_NOTME, notMe);
        result.putSerializable(ARG_FEATURED, featured);
        result.putString(ARG_SORT, sort);
        result.putString(ARG_ORDER, order);

        return result;
    }

    public ListPeopleLoader(Context context, Bundle args) {
        // A missing ARG_PAGE_SIZE reads as 0 from Bundle.getInt.
        super(context, args.getInt(ARG_PAGE_SIZE));
        nearby = (Boolean) args.getSerializable(ARG_NEARBY);
        noMe = (Boolean) args.getSerializable(ARG_NOTME);
        featured = (Boolean) args.getSerializable(ARG_FEATURED);
        sort = args.getString(ARG_SORT);
        order = args.getString(ARG_ORDER);
    }


    @Override
    protected void onRegisterDataObserver() {
    }

    @Override
    protected void onUnregisterDataObserver() {
    }

    @Inject
    UserApi userApi;

    @Inject
    OrmHelper helper;

    @Override
    protected PaginatedList<User> obtainInitialData() {
        return null;
    }

    @Override
    public List<User> loadInBackground(int limit, int offset) throws FutureExecutionException {
        try {
            GetUserParams params = new GetUserParams(limit, offset);
            // We need to call getLastLocation to wait for location success or failure
            Location myLocation = getLastLocation();
            // myLocation is never null here: getLastLocation builds a Location with fixed
            // coordinates when no real fix exists, and those coordinates are sent like any other.
            params.setLocation(myLocation.getLatitude(), myLocation.getLongitude());
            if (nearby != null) {
                params.setNearby(nearby);
            }
            if (noMe != null) {
                params.setNoMe(noMe);
            }
            if (featured != null) {
                params.setFeatured(featured);
            }
            if (sort != null) {
                // order is forwarded as is and may be null. It is only sent when sort is set.
                params.setSort(sort, order);
            }
            FutureData<List<User>> listFutureData = userApi.getUsers(getContext(), params);
            // Blocks until the request finishes. A failed request surfaces from this method as
            // FutureExecutionException, and in that case nothing is cached.
            List<User> triedUsers = listFutureData.get();

            PersistenceTool.saveUsersToCache(helper, triedUsers);

            return triedUsers;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
