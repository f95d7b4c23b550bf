/*
 * Collects the image strings of every meetup owned by one user, first from the local database and
 * then from the server. obtainInitialValue reads the stored meetups by owner_id.
 * loadDataInBackground fetches that user's meetups sorted by creation, newest first, replaces the
 * user's stored rows with the fetched ones, and returns their images flattened in meetup order.
 * Both paths share dao, which the constructor takes from ormHelper.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.os.Bundle;

import com.inqbarna.datasource.FutureExecutionException;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class UserImagesLoader extends InjectLoader<List<String>> {

    private static final String ARG_USER_ID = "com.dorlarix.dorlarix.loaders.UserImagesLoader.ARG_USER_ID";

    /**
     * Builds the Bundle the constructor reads; the user id is the only argument.
     */
    public static Bundle getCallingArguments(long userId) {
        Bundle result = new Bundle();
        result.putLong(ARG_USER_ID, userId);
        return result;
    }

    @Inject MeetupApi meetupApi;
    @Inject OrmHelper ormHelper;

    private final long userId;
    private final RuntimeExceptionDao<Meetup, Long> dao;

    public UserImagesLoader(Context context, Bundle args) {
        super(context);
        // A missing key yields 0 through getLong's default.
        this.userId = args.getLong(ARG_USER_ID);
        // ormHelper is read inside the constructor, so it must already be non-null when this line
        // runs.
        this.dao = ormHelper.meetupDao();
    }

    @Override
    public List<String> loadDataInBackground() throws FutureExecutionException {
        try {
            GetMeetupParams getMeetupParams = new GetMeetupParams();
            // The owner id is sent as a decimal string; for example, 42 becomes "42".
            getMeetupParams.setOwnerId(Long.toString(userId));
            getMeetupParams.setSort("create", "DESC");

            // Blocks until the server answers; nothing local is touched before this succeeds.
            List<Meetup> result = meetupApi.getMeetups(getContext(), getMeetupParams).get();

            // Deleting every row for this owner and then reinserting makes the local table match
            // the server result, so meetups the server no longer returns are dropped.
            DeleteBuilder<Meetup, Long> deleteBuilder = dao.deleteBuilder();
            try {
                Where<Meetup, Long> where = deleteBuilder.where();
                where.eq("owner_id", userId);
                deleteBuilder.delete();
                for (Meetup meetup : result) {
                    dao.createOrUpdate(meetup);
                }
            } catch (SQLException e) {
                // SQL failures are rethrown unchecked, like interruptions below.
                throw new RuntimeException(e);
            }
            return extractImages(result);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Concatenates image lists in meetup order. For example, meetups with [a, b] and [c] give [a,
     * b, c]. Duplicates are kept, and an empty input gives an empty list.
     */
    private List<String> extractImages(List<Meetup> result) {
        List<String> images = new ArrayList<String>();
        for (Meetup meetup : result) {
            images.addAll(meetup.getImages());
        }
        return images;
    }

    @Override
    protected List<String> obtainInitialValue() {
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("owner_id", userId);
        // Matches rows whose owner_id equals userId without touching the network, so the result
        // reflects the last successful load.
        List<Meetup> meetups = dao.queryForFieldValues(query);
        return extractImages(meetups);
    }

    @Override
    protected void onUnregisterDataObserver() {
    }

    @Override
    protected void onRegisterDataObserver() {
    }

    @Override
    protected void onReleaseDataResources(List<String> data) {

    }
}
