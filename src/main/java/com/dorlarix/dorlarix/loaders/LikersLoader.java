/*
 * Fetches the users who liked one meetup through MeetupApi and delivers that list through
 * InjectLoader. The meetup id arrives in a Bundle built by getCallingArguments.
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

public class LikersLoader extends InjectLoader<List<User>> {

    /**
     * Only this class's constructor reads this key back, so getCallingArguments and the
     * constructor must use this same constant.
     */
    private static final String ARG_MEETUP_ID = "com.dorlarix.dorlarix.loaders.AttendeesLoader.ARG_MEETUP_ID";
    private final long meetupId;
    @Inject MeetupApi meetupApi;

    public static Bundle getCallingArguments(long meetupId) {
        final Bundle extras = new Bundle();
        extras.putLong(ARG_MEETUP_ID, meetupId);
        return extras;
    }

    public LikersLoader(Context context, Bundle extras) {
        super(context);
        // A Bundle without the key yields meetup id 0.
        meetupId = extras.getLong(ARG_MEETUP_ID);
    }

    @Override
    public List<User> loadDataInBackground() throws FutureExecutionException {
        FutureData<List<User>> future = meetupApi.getMeetupLikers(getContext(), meetupId);
        try {
            // Waits for the API result. A FutureExecutionException passes up to InjectLoader,
            // which pairs it with the previous list.
            return future.get();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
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
    protected void onReleaseDataResources(List<User> data) {
        // no resources to release
    }

    @Override
    protected List<User> obtainInitialValue() {
        return null;
    }
}
