/*
 * Creates a meetup through MeetupApi from the description, approval flag, start and end times,
 * venue, image URIs, meetup and activity types and sharing settings. It then waits on the worker
 * thread for the server to return the new meetup's id, which becomes the task's result.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.MeetupType;
import com.dorlarix.dorlarix.domain.ShareType;
import com.dorlarix.dorlarix.domain.Venue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public class CreateMeetupTask extends AsyncTask<Void, Void, Long> {
    private final Context context;
    private final MeetupApi meetupApi;
    private final String description;
    private final boolean requiresApproval;
    private final Calendar start;
    private final Calendar end;
    private final Venue venue;
    private final Uri[] images;
    private final MeetupType type;
    private final ActivityType activity;
    private final ShareType shareType;
    private final ArrayList<Long> shareUserIds;


    public CreateMeetupTask(Context context, MeetupApi meetupApi, String description, boolean requiresApproval, Calendar start, Calendar end, Venue venue, Uri[] images, MeetupType type, ActivityType activity, ShareType shareType, ArrayList<Long> shareUserIds) {
        this.context = context;
        this.meetupApi = meetupApi;
        this.description = description;
        this.requiresApproval = requiresApproval;
        this.start = start;
        this.end = end;
        this.venue = venue;
        this.images = images;
        this.type = type;
        this.activity = activity;
        this.shareType = shareType;
        this.shareUserIds = shareUserIds;
    }

    @Override
    protected Long doInBackground(Void... params) {
        // Stays null unless createMeetup completes, so null is the only failure signal the caller
        // receives.
        Long meetupId = null;
        try {
            meetupId = meetupApi.createMeetup(context, description, requiresApproval, start, end, venue, images, type, activity, shareType, shareUserIds).get();
        } catch (ExecutionException | InterruptedException e) {
        } catch (Exception e) {
        }

        return meetupId;
    }
}
