/*
 * Base task that refreshes one user's follower and following lists from UserApi and stores them
 * through PersistenceTool and OrmHelper.
 */
package com.dorlarix.dorlarix.persistence;

import android.content.Context;

import com.inqbarna.datasource.FutureData;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.utils.Log;

import java.util.List;

public abstract class UserRelationsTask extends CounterHelper.TaskInfo {
    protected final Context ctxt;
    protected final OrmHelper helper;
    protected final UserApi api;

    public UserRelationsTask(Context ctxt, OrmHelper helper, UserApi api, CounterHelper.TaskInfo.CallType type, int id) {
        super(type, id);
        this.ctxt = ctxt;
        this.helper = helper;
        this.api = api;
    }

    /**
     * Must run off the UI thread, since it blocks on network results and createRelationsWithUser
     * checks for that thread.
     */
    protected void addRelationsForUser(User user) {
        try {
            Log.d("MTZ-Debug", "Updating relations for user: " + user.getId());
            // The followers request starts before the code blocks on following, so both requests
            // can run at once.
            FutureData<List<User>> futureFollowers = api.getFollowers(ctxt, user.getId());
            List<User> following = api.getFollowing(ctxt, user.getId()).get();

            List<User> followers = futureFollowers.get();


            PersistenceTool.createRelationsWithUser(helper, user.getId(), followers, following);
            // Reached only after the relations are stored; any exception skips marking and saving
            // and leaves the user's row unchanged.
            user.setRelationsUpdated();
            helper.userDao().update(user);

        } catch (Exception e) {
            Log.e("MTZ-API", "Error creating relations for user:" + user.getId(), e);
        }

    }


}
