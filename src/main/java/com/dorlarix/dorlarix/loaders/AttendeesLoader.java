/*
 * Loader that returns the attendees of one meetup. The meetup id travels in a Bundle built by
 * getCallingArguments and is read once in the constructor. loadDataInBackground starts the
 * MeetupApi request with that id and blocks until the list arrives.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.domain.User;

import java.util.List;

import javax.inject.Inject;

public class AttendeesLoader extends InjectLoader<List<User>> {
    private static final String ARG_MEETUP_ID = "com.dorlarix.dorlarix.loaders.AttendeesLoader.ARG_MEETUP_ID";
    private final long meetupId;

    @Inject
    MeetupApi meetupApi;

    public static Bundle getCallingArguments(long meetupId) {
        Bundle b = new Bundle();
        b.putLong(ARG_MEETUP_ID, meetupId);
        return b;
    }

    public AttendeesLoader(Context context, Bundle args) {
        super(context);
        // A Bundle without this key gives 0, which is then sent as the meetup id.
        meetupId = args.getLong(ARG_MEETUP_ID);
    }

    @Override
    public List<User> loadDataInBackground() throws FutureExecutionException {
        List<User> attendees = null;
        FutureData<List<User>> future = meetupApi.getMeetupAttendees(getContext(), meetupId);
        try {
            attendees = future.get();
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, while FutureExecutionException from the request
            // propagates as declared. The list is returned as received, unsorted.
            throw new RuntimeException(e);
        }
        return attendees;
    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

    @Override
    protected void onReleaseDataResources(List<User> data) {

    }


    @Override
    protected List<User> obtainInitialValue() {
        return null;
    }
}
