/*
 * Loads the ids of the users a given user follows and hands them to a contact-ids target on the
 * main thread. run refreshes the user's relations when flagged, then executes one prepared query
 * shared by every instance, binding the user id under the class lock. It collects each relation's
 * contact id. If the user row is missing, the exception is reported and an empty list is delivered
 * instead.
 */
package com.dorlarix.dorlarix.persistence;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.domain.UserRelation;
import com.dorlarix.dorlarix.exceptions.UserNotFoundException;
import com.dorlarix.dorlarix.utils.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GetContactIdsTask extends UserRelationsTask {

    private final long userId;

    /**
     * Prepared once and shared; its single argument holder is rebound on every run, so setting it
     * and querying must happen together under the GetContactIdsTask.class lock.
     */
    private static PreparedQuery<UserRelation> query = null;
    /**
     * Filled only by run and read by deliverResults after run finishes; it stays empty when the
     * user has no relations.
     */
    private Collection<Long> results = new ArrayList<Long>();


    public GetContactIdsTask(Context ctxt, OrmHelper helper, UserApi api, long userId, int id) {
        super(ctxt, helper, api, CounterHelper.TaskInfo.CallType.MyContactsIDs, id);
        this.userId = userId;
    }

    /**
     * Builds a query for relation rows whose user_id equals a bound argument; on SQLException it
     * logs and returns null, and later calls try again.
     */
    private synchronized PreparedQuery<UserRelation> getStatement(OrmHelper helper) {
        if (query == null) {
            try {
                QueryBuilder<UserRelation, Long> relations =
                        helper.userRelations().queryBuilder();
                relations.where().eq("user_id", new SelectArg());
                query = relations.prepare();
            } catch (SQLException e) {
                Log.e("MTZ-Persistence", "Error preparing query", e);
            }
        }
        return query;
    }

    @Override
    public void run() {
        User user = helper.userDao().queryForId(userId);
        // When the user row is missing, the exception is reported and an empty result is delivered.
        if (user == null) {
            Crashlytics.logException(new UserNotFoundException());
            dispatchDeliverResults();
        } else {
            if (user.needsUpdateRelations()) {
                addRelationsForUser(user);
            }
            PreparedQuery<UserRelation> preparedQ = getStatement(helper);
            List<UserRelation> elems;
            // The lock is on the class, not on this, because the prepared query and its argument
            // are static and shared by every instance.
            synchronized (GetContactIdsTask.class) {
                try {
                    preparedQ.setArgumentHolderValue(0, userId);
                } catch (SQLException e) {
                    Log.e("MTZ-Persistence", "Error executing query: ", e);
                }
                elems = helper.userRelations().query(preparedQ);
            }
            if (elems != null && elems.size() > 0) {
                for (UserRelation rel : elems) {
                    results.add(rel.getContactId());
                }
            }
            dispatchDeliverResults();
        }
    }


    @Override
    protected void deliverResults() {
        if (target != null) {
            target.onContactsExtracted(results);
        }
    }


    /**
     * Same request means same user id; equals has already compared task ids, which come from the
     * output collection.
     */
    @Override
    protected boolean isSameRequestInfo(CounterHelper.TaskInfo other) {
        boolean result = false;
        if (other instanceof GetContactIdsTask) {
            GetContactIdsTask task = (GetContactIdsTask) other;
            if (task.userId == userId) {
                result = true;
            }
        }
        return result;
    }
}
