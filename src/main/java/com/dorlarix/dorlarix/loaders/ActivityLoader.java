/*
 * Paged loader of UserActivity items: for each page it blocks on the UserApi request for the given
 * page size and offset, and returns that page's list.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.UserActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityLoader extends InjectListLoader<UserActivity> {
    @Inject
    UserApi userApi;
    public ActivityLoader(Context context, int pageSize) {
        super(context, pageSize);
    }

    @Override
    public List<UserActivity> loadInBackground(int pageSize, int currentOffset) throws FutureExecutionException {
        List<UserActivity> activities = null;
        try {
            activities = userApi.getUserActivity(getContext(), pageSize, currentOffset).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restoring the interrupt flag lets the caller see the interruption, and the empty
            // list makes the page yield no items instead of null.
            Thread.currentThread().interrupt();
            activities = new ArrayList<>();
        }
        return activities;
    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

    @Override
    protected PaginatedList<UserActivity> obtainInitialData() {
        // No preloaded first page is offered.
        return null;
    }
}
