/*
 * Loads pages of meetups near the last known location for a preview and does not store them
 * locally. The constructor reads the page size from the Bundle built by getCallingArguments.
 * loadInBackground then asks meetupApi for the requested page at the current coordinates and
 * blocks until it arrives.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.domain.Meetup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SneakPeekLoader extends LocationListLoader<Meetup> {

    public static Bundle getCallingArguments(int pageSize) {
        Bundle result = new Bundle();
        result.putInt(ARG_PAGE_SIZE, pageSize);
        return result;
    }

    /**
     * Because this key is private, only getCallingArguments can build a Bundle the constructor
     * reads correctly; a missing key gives a page size of 0.
     */
    private static final String ARG_PAGE_SIZE = "arg_page_size";
    @Inject MeetupApi meetupApi;

    public SneakPeekLoader(Context context, Bundle arguments) {
        super(context, arguments.getInt(ARG_PAGE_SIZE));
    }



    @Override
    public List<Meetup> loadInBackground(int pageSize, int pageNumber)
            throws FutureExecutionException {
        // Starts as null but is replaced on both paths: by the server result or by an empty list.
        List<Meetup> meetups = null;
        try {
            // The location must be non-null, since its coordinates are read on the next line.
            Location loc = getLastLocation();
            meetups = meetupApi.getSneakPeekMeetups(getContext(), pageSize, pageNumber, loc.getLatitude(), loc.getLongitude()).get();
        } catch (InterruptedException e) {
            // On interruption the interrupt flag is restored and an empty page is returned.
            e.printStackTrace();
            Thread.currentThread().interrupt();
            meetups = new ArrayList<>();
        }
        return meetups;
    }

    @Override
    protected PaginatedList<Meetup> obtainInitialData() {
        // No initial data is offered, so the first page comes from loadInBackground.
        return null;
    }

    @Override
    protected void onUnregisterDataObserver() {
    }

    @Override
    protected void onRegisterDataObserver() {
    }
}
