/*
 * Pages through meetup sections near the device, reusing one GetMeetupParams object that arrives
 * as a Parcelable in the constructor Bundle. Each loadInBackground call waits for a location and
 * sends it to UserApi when it comes from a real provider. It then rewrites the paging and position
 * fields of params and blocks on MeetupApi for the page.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.MeetupSection;

import java.util.List;

import javax.inject.Inject;

/**
 * Loader that asks the API for the meetup sections around the current location
 */
public class MeetupSectionLoader extends LocationListLoader<MeetupSection> {

    public static final String ARG_PAGE_SIZE = "arg_page_size";
    public static final String ARG_PARAMS = "arg_params";

    /**
     * Changed by every page load, so after a load it holds the limit, offset and location of the
     * latest request.
     */
    GetMeetupParams params;

    public static Bundle getCallingArguments(int pageSize, GetMeetupParams params) {
        Bundle result = new Bundle();
        result.putInt(ARG_PAGE_SIZE, pageSize);
        result.putParcelable(ARG_PARAMS, params);
        return result;
    }

    public MeetupSectionLoader(Context context, Bundle args) {
        super(context, args.getInt(ARG_PAGE_SIZE));
        params = args.getParcelable(ARG_PARAMS);
    }

    @Override
    protected void onRegisterDataObserver() {
    }

    @Override
    protected void onUnregisterDataObserver() {
    }


    @Inject
    MeetupApi meetupApi;

    @Inject
    UserApi userApi;

    @Override
    protected PaginatedList<MeetupSection> obtainInitialData() {
        return null;
    }

    @Override
    public List<MeetupSection> loadInBackground(int limit, int offset) throws FutureExecutionException {
        try {
            // We need to call getLastLocation to wait for location success or failure
            Location myLocation = getLastLocation();
            Double latitude = myLocation.getLatitude();
            Double longitude = myLocation.getLongitude();
            // A fallback location is recognised by its provider name and is never sent as the
            // user's position.
            if (!myLocation.getProvider().equals(LOCATION_PROVIDER_DUMMY)) {
                // We have a real position. Update the user position.
                UpdateUserParams paramsBuilder = new UpdateUserParams();
                paramsBuilder.setPosition(latitude, longitude);
                // The value returned by updateUser is not read, so this load neither waits for nor
                // reacts to it.
                userApi.updateUser(getContext(), paramsBuilder);
            }

            // Overwrites the values left by any earlier page before the request is built.
            params.setLimit(limit, offset);
            params.setLocation(myLocation.getLatitude(), myLocation.getLongitude());
            return meetupApi.getMeetupsSections(getContext(), params).get();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }





}
