/*
 * Loads one meetup by id and attaches its comments and photos before returning it as a single
 * result. The id travels in a Bundle built by getCallingArguments. MeetupApi comes from field
 * injection and must be in place before loadDataInBackground runs.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.inqbarna.datasource.FutureData;
import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.domain.Comment;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.Photo;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads a meetup together with its comments and photos
 */
public class MeetupLoader extends InjectLoader<Meetup> {

    private static final String ARG_MEETUP_ID = "com.dorlarix.dorlarix.loaders.MeetupLoader.ARG_MEETUP_ID";

    private long meetupId;
    @Inject
    MeetupApi meetupApi;

    public static Bundle getCallingArguments(long meetuId) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_MEETUP_ID, meetuId);
        return bundle;
    }

    public MeetupLoader(Context context, Bundle args) {
        super(context);
        // An absent id reads as 0 from Bundle.getLong.
        meetupId = args.getLong(ARG_MEETUP_ID);
    }

    @Override
    protected Meetup obtainInitialValue() {
        return null;
    }

    @Override
    public Meetup loadDataInBackground() throws FutureExecutionException {
        // All three requests are issued before the first get() call blocks.
        FutureData<Meetup> meetupFutureData = meetupApi.getMeetup(getContext(), meetupId);
        FutureData<List<Comment>> messagesFuture = meetupApi.getMeetupComments(getContext(), meetupId);
        FutureData<List<Photo>> photosFuture = meetupApi.getMeetupPhotos(getContext(), meetupId);
        try {
            // If any request failed, its get() throws FutureExecutionException out of this method
            // and no partial meetup is returned. Interruption is rethrown unchecked.
            Meetup meetup = meetupFutureData.get();
            meetup.setComments(messagesFuture.get());
            meetup.setPhotos(photosFuture.get());
            return meetup;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onReleaseDataResources(Meetup data) {

    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }
}
