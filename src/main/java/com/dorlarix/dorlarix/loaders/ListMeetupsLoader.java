/*
 * Pages through meetups near the device's last known location. Each page load reads
 * getLastLocation and, unless that location's provider is "DUMMY", sends the position to
 * UserApi.updateUser. It then sets limit, offset and coordinates on one GetMeetupParams object and
 * asks MeetupApi for that page. IQListLoader then appends the page to the earlier results. Page
 * size and params come from a Bundle built by getCallingArguments.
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
import com.dorlarix.dorlarix.domain.Meetup;

import java.util.List;

import javax.inject.Inject;

public class ListMeetupsLoader extends LocationListLoader<Meetup> {

    private static final String ARG_PARAMS = "arg_params";
    private static final String ARG_PAGE_SIZE = "arg_page_size";
    @Inject
    MeetupApi meetupApi;
    @Inject
    UserApi userApi;
    private final GetMeetupParams meetupParams;

    public static Bundle getCallingArguments(int pageSize, GetMeetupParams params) {
        final Bundle extras = new Bundle();
        extras.putInt(ARG_PAGE_SIZE, pageSize);
        extras.putParcelable(ARG_PARAMS, params);
        return extras;
    }

    public ListMeetupsLoader(Context context, Bundle extras) {
        // The page size is needed by the superclass constructor, so it is read from the extras
        // directly inside the super call.
        super(context, extras.getInt(ARG_PAGE_SIZE));
        meetupParams = extras.getParcelable(ARG_PARAMS);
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
    public List<Meetup> loadInBackground(int limit, int offset) throws FutureExecutionException {
        try {
            Location lastLocation = getLastLocation();

            final Double latitude = lastLocation.getLatitude();
            final Double longitude = lastLocation.getLongitude();
            // The position is sent to the user profile only for a real provider, while the meetup
            // query below uses the coordinates either way.
            if (!lastLocation.getProvider().equals("DUMMY")) {
                UpdateUserParams params = new UpdateUserParams();
                params.setPosition(latitude, longitude);
                userApi.updateUser(getContext(), params);
            }
            // The same params object is changed on every page. For example, the third page of size
            // 20 calls setLimit(20, 40).
            meetupParams.setLimit(limit, offset);
            meetupParams.setLocation(latitude, longitude);
            final List<Meetup> meetups = meetupApi.getMeetups(getContext(), meetupParams).get();
            return meetups;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected PaginatedList<Meetup> obtainInitialData() {
        // With no initial data the first load starts at offset 0, because IQListLoader treats a
        // null mData as empty.
        return null;
    }

}
