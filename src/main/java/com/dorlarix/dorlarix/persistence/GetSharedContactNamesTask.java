/*
 * Collects the first names of the users that two given users both follow and hands them to a names
 * target on the main thread. run gets each user from the local database or, if absent, from the
 * API, caching the fetched row. It refreshes any relations that are flagged, then queries one
 * user's relations whose followed id is also among the other user's followed ids. Each match's
 * user row is loaded to read its first name.
 */
package com.dorlarix.dorlarix.persistence;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.domain.UserRelation;
import com.dorlarix.dorlarix.utils.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GetSharedContactNamesTask extends UserRelationsTask {
    final long myId;
    final long hisId;

    /**
     * Order follows the query's row order, and duplicate first names are kept.
     */
    private Collection<String> results = new ArrayList<String>();

    public GetSharedContactNamesTask(Context ctxt, OrmHelper helper, UserApi api, long myId, long hisId, int id) {
        super(ctxt, helper, api, CounterHelper.TaskInfo.CallType.CommonContactsNames, id);
        this.myId = myId;
        this.hisId = hisId;
    }

    @Override
    public void run() {
        try {
            User me = getUser(myId);
            User he = getUser(hisId);
            if (me.needsUpdateRelations()) {
                addRelationsForUser(me);
            }
            if (he.needsUpdateRelations()) {
                addRelationsForUser(he);
            }

            // Subquery listing every followed_user_id of the other user; hisId is bound directly
            // rather than through a SelectArg, so the builder is rebuilt on each run.
            QueryBuilder<UserRelation, Long> hisContacts = helper.userRelations().queryBuilder();

            hisContacts.where().eq("user_id",hisId);
            hisContacts.selectColumns("followed_user_id");

            QueryBuilder<UserRelation, Long> shared = helper.userRelations().queryBuilder();
            // and(2) combines the user_id match with the IN clause with AND, leaving rows where
            // both users follow the same contact.
            shared.where().eq("user_id",
                    myId).in("followed_user_id", hisContacts).and(2);

            List<UserRelation> relations = shared.query();
            if (relations != null && relations.size() > 0) {
                for (UserRelation relation : relations) {
                    User u =  helper.userDao().queryForId(relation.getContactId());
                    results.add(u.getFirstName());
                }
            }
        } catch (SQLException e) {
            Log.e("MTZ-Persistence", "Error querying for common contacts", e);
        } catch (InterruptedException | ExecutionException e) {
            Log.e("MTZ-API", "Error getting a user for common contacts", e);
        } finally {
            // Runs even after an SQLException or a failed fetch, so an empty or partial list is
            // still delivered and the task leaves the tracked set.
            dispatchDeliverResults();
        }
    }

    /**
     * Returns the stored row when present; otherwise it blocks the worker thread on the API
     * future, then saves the fetched user so later lookups find it locally.
     */
    private User getUser(long id) throws InterruptedException, ExecutionException {
        User user = helper.userDao().queryForId(id);
        if (user == null) {
            user = api.getUserProfile(ctxt, String.valueOf(id)).get();
            PersistenceTool.saveUsersToCache(helper, Arrays.asList(user));
        }
        return user;
    }

    @Override
    protected void deliverResults() {
        if (target != null) {
            target.onCommonContactsString(results);
        }
    }

    /**
     * Same request means the same pair in the same order; swapping myId and hisId gives a
     * different request.
     */
    @Override
    protected boolean isSameRequestInfo(CounterHelper.TaskInfo other) {
        boolean result = false;
        if (other instanceof GetSharedContactNamesTask) {
            GetSharedContactNamesTask task = (GetSharedContactNamesTask) other;
            if (hisId == task.hisId && myId == task.myId) {
                result = true;
            }
        }
        return result;
    }
}
