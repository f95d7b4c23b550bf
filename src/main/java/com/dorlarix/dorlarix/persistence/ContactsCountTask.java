/*
 * Counts, on an executor thread, how many relation rows a user follows and how many follow that
 * user, and posts both numbers to a counters target. run loads the user and refreshes its
 * relations first when flagged. It then builds or reuses two cached COUNT(*) statements, one
 * filtered on user_id and one on followed_user_id, and runs each with the user id as its bound
 * argument. Results go through dispatchDeliverResults, which delivers on the main thread only if
 * this task is still the tracked one for its id.
 */
package com.dorlarix.dorlarix.persistence;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.domain.UserRelation;
import com.dorlarix.dorlarix.utils.Log;

import java.sql.SQLException;

class ContactsCountTask extends UserRelationsTask {
    /**
     * The counts stay 0 until run fills them, and deliverResults reads them on the main thread
     * after run has finished.
     */
    private long userId, following = 0, follower = 0;
    /**
     * Shared by every instance and built once under the class lock; if building fails the string
     * stays null and is rebuilt on the next call.
     */
    private static String followerStmt = null;
    private static String followingStmt = null;

    ContactsCountTask(int id, Context ctxt, long userId, OrmHelper helper, UserApi api) {
        super(ctxt, helper, api, CounterHelper.TaskInfo.CallType.UserContactsCount, id);
        this.userId = userId;
    }


    @Override
    public void run() {
        RuntimeExceptionDao<User, Long> userDao = helper.userDao();
        User user = userDao.queryForId(userId);
        if (user.needsUpdateRelations()) {
            addRelationsForUser(user);
        }
        String followingStatement = getFollowingStatement(helper);
        String followerStatement = getFollowerStatement(helper);

        RuntimeExceptionDao<UserRelation, Long> dao = helper.userRelations();
        // following counts rows whose user_id is this user; follower counts rows whose
        // followed_user_id is this user.
        following = dao.queryRawValue(followingStatement, String.valueOf(userId));
        follower = dao.queryRawValue(followerStatement, String.valueOf(userId));
        // Must come last, after both counts are set, because delivery may run on the main thread
        // as soon as it is posted.
        this.dispatchDeliverResults();
    }

    private synchronized static String getFollowerStatement(OrmHelper helper){
        if (followerStmt == null) {
            try {
                QueryBuilder<UserRelation, Long> queryBuilder =
                        helper.userRelations().queryBuilder();
                queryBuilder.where().eq("followed_user_id", new SelectArg());
                queryBuilder.selectRaw("COUNT(*)");
                followerStmt = queryBuilder.prepareStatementString();
            } catch (SQLException e) {
                Log.e("MTZ-Persistence", "Error creating query", e);
            }
        }
        return followerStmt;
    }

    private synchronized static String getFollowingStatement(OrmHelper helper){
        if (followingStmt == null) {
            try {
                QueryBuilder<UserRelation, Long> queryBuilder =
                        helper.userRelations().queryBuilder();
                queryBuilder.where().eq("user_id", new SelectArg());
                queryBuilder.selectRaw("COUNT(*)");
                followingStmt = queryBuilder.prepareStatementString();
            } catch (SQLException e) {
                Log.e("MTZ-Persistence", "Error creating query", e);
            }
        }
        return followingStmt;
    }

    @Override
    protected void deliverResults() {
        if (target != null) {
            target.onContactsCounted(following, follower);
        }
    }

    /**
     * Two count tasks describe the same request when they count for the same user id; equals has
     * already compared taskId before this runs.
     */
    @Override
    protected boolean isSameRequestInfo(CounterHelper.TaskInfo other) {
        boolean result = false;
        if (other instanceof ContactsCountTask) {
            ContactsCountTask cct = (ContactsCountTask) other;
            if (userId == cct.userId) {
                result = true;
            }
        }
        return result;
    }
}
