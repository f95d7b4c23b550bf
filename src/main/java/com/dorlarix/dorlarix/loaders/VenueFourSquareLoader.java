/*
 * Searches for venues matching a keyword near the device's last known location through MeetupApi,
 * and offers no cached initial value. The keyword comes from the Bundle built by
 * getCallingArguments. The location is taken from LocationLoader's getLastLocation at load time,
 * so each load uses whatever position is current then.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.domain.VenueFourSquare;

import java.util.List;

import javax.inject.Inject;

public class VenueFourSquareLoader extends LocationLoader<List<VenueFourSquare>> {

    private static final String ARG_KEYWORD = "ARG_KEYWORD";

    @Inject
    MeetupApi meetupApi;

    private final String keyword;

    public static Bundle getCallingArguments(String keyword) {
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        return args;
    }

    public VenueFourSquareLoader(Context context, Bundle args) {
        super(context);
        // A Bundle without this key leaves keyword null, and that null is passed unchanged to the
        // venue search.
        keyword = args.getString(ARG_KEYWORD);
    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

    @Override
    protected void onReleaseDataResources(List<VenueFourSquare> data) {

    }

    @Override
    protected List<VenueFourSquare> obtainInitialValue() {
        return null;
    }

    @Override
    public List<VenueFourSquare> loadDataInBackground() throws FutureExecutionException {
        try {

            // If getLastLocation returns null, reading the coordinates on the next line throws
            // NullPointerException.
            Location location = getLastLocation();
            // get() blocks this background thread until the search completes, and the result list
            // is returned as is.
            List<VenueFourSquare> venues = meetupApi.getVenueFourSquare(getContext(),
                    keyword, location.getLatitude(), location.getLongitude(), 25).get();

            return venues;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
