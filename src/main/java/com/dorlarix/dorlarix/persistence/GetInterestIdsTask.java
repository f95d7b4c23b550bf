/*
 * Loads the interest ids stored for a user and hands them to an interests target on the main
 * thread. run refetches the user's interests from the API and stores them before querying. It then
 * runs one shared prepared query, bound to the user id under the class lock, and collects each
 * relation's interest id.
 */
package com.dorlarix.dorlarix.persistence;

import android.content.Context;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.InterestRelation;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.utils.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GetInterestIdsTask extends InterestRelationsTask {

    private final long userId;

    /**
     * Prepared once and shared by every instance; the argument is rebound per run, so binding and
     * querying happen together under the class lock.
     */
    private static PreparedQuery<InterestRelation> query = null;
    private Collection<String> results = new ArrayList<String>();

    public GetInterestIdsTask(Context ctxt, OrmHelper helper, UserApi api, long userId, int id) {
        super(ctxt, helper, api, CounterHelper.TaskInfo.CallType.MyInterestsIDs, id);
        this.userId = userId;
    }

    private synchronized PreparedQuery<InterestRelation> getStatement(OrmHelper helper) {
        if (query == null) {
            try {
                QueryBuilder<InterestRelation, Long> relations =
                        helper.interestRelations().queryBuilder();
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
        // Unlike the contact tasks, relations are refreshed on every run, not only when flagged;
        // failures are logged inside addRelationsForUser and the local query still runs.
        addRelationsForUser(user);
        PreparedQuery<InterestRelation> preparedQ = getStatement(helper);
        List<InterestRelation> elems;
        // Class-level lock, because the static prepared query's argument holder is shared across
        // instances.
        synchronized (GetInterestIdsTask.class) {
            try {
                preparedQ.setArgumentHolderValue(0, userId);
            } catch (SQLException e) {
                Log.e("MTZ-Persistence", "Error executing query: ", e);
            }
            elems = helper.interestRelations().query(preparedQ);
        }
        if (elems != null && elems.size() > 0) {
            for (InterestRelation rel : elems) {
                results.add(rel.getInterestId());
            }
        }
        dispatchDeliverResults();
    }


    @Override
    protected void deliverResults() {
        // Reads interestsTarget, the field CounterHelper.userInterestsIds sets; target stays null
        // for this task.
        if (interestsTarget != null) {
            interestsTarget.onInterestsExtracted(results);
        }
    }

    /**
     * Same request means same user id; task ids have already matched by the time equals calls
     * this.
     */
    @Override
    protected boolean isSameRequestInfo(CounterHelper.TaskInfo other) {
        boolean result = false;
        if (other instanceof GetInterestIdsTask) {
            GetInterestIdsTask task = (GetInterestIdsTask) other;
            if (task.userId == userId) {
                result = true;
            }
        }
        return result;
    }
}
