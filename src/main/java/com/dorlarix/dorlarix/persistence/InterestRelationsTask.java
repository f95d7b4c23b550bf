/*
 * Base for interest tasks: it holds the context, database helper and API client.
 * addRelationsForUser blocks on the API for a user's interests, stores relations for them, then
 * updates the user row. Any exception is logged and swallowed, so callers carry on with whatever
 * relations are already stored.
 */
package com.dorlarix.dorlarix.persistence;

import android.content.Context;

import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.utils.Log;

import java.util.List;

public abstract class InterestRelationsTask extends CounterHelper.TaskInfo{
    protected final Context ctxt;
    protected final OrmHelper helper;
    protected final UserApi api;

    public InterestRelationsTask(Context ctxt, OrmHelper helper, UserApi api,CounterHelper.TaskInfo.CallType type, int id) {
        super(type, id);
        this.ctxt = ctxt;
        this.helper = helper;
        this.api = api;
    }

    protected void addRelationsForUser(User user) {
        try {
            Log.d("MTZ-Debug","Updating relations for user: " + user.getId());
            List<Interest> interests = api.getUserInterests(ctxt, user.getId()).get();
            PersistenceTool.createRelationsWithUser(helper, user.getId(), interests);
            helper.userDao().update(user);
        } catch (Exception e) {
            Log.e("MTZ-API", "Error creating relations for user:" + (user == null ? null : user.getId()), e);
        }
    }
}
