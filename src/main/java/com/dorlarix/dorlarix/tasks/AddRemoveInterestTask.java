/*
 * Applies a user's interest additions and removals. Each batch is first sent to the server, and
 * only after that call succeeds are rows for the current user id written to or deleted from the
 * local relation table. Additions run before removals, so a failing addition leaves the removals
 * unsent.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.domain.InterestRelation;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Syncs interest changes with the server first, then mirrors them in the local InterestRelation
 * table. Returns null on success, or the server or local database error.
 */
public class AddRemoveInterestTask extends AsyncTask<Void, Void, Exception> {
    private final Context context;
    private List<Interest> interestsForAdd;
    private List<Interest> interestsForRemove;
    final OrmHelper ormHelper;
    final UserApi userApi;
    private final RuntimeExceptionDao<InterestRelation, Long> dao;

    public AddRemoveInterestTask(Context context, OrmHelper ormHelper, UserApi userApi, List<Interest> interestsForAdd, List<Interest> interestsForRemove) {
        this.context = context;
        this.ormHelper = ormHelper;
        this.userApi = userApi;
        this.interestsForAdd = interestsForAdd;
        this.interestsForRemove = interestsForRemove;
        this.dao = ormHelper.interestRelations();
    }

    @Override
    protected Exception doInBackground(Void... params) {
        try {
            // A null or empty list skips both the server call and the local update. With both
            // lists empty the task returns null without making any request.
            if (interestsForAdd != null && interestsForAdd.size() > 0) {
                userApi.addInterests(context, interestsForAdd).get();

                for (Interest interest : interestsForAdd) {
                    InterestRelation ir = new InterestRelation(AuthUtils.getUserId(), interest.getId());
                    // The DAO is ORMLite's RuntimeExceptionDao, so a database error here is thrown
                    // unchecked and does not reach the SQLException handler below.
                    dao.createIfNotExists(ir);
                }
            }

            if (interestsForRemove != null && interestsForRemove.size() > 0) {
                userApi.removeInterests(context, interestsForRemove).get();

                DeleteBuilder<InterestRelation, Long> deleteBuilder = ormHelper.interestRelations().deleteBuilder();

                for (Interest interest : interestsForRemove) {
                    // where() starts a fresh condition on the shared builder on each pass, and
                    // and(2) joins the two eq clauses, so each delete() removes only the rows for
                    // this user and this interest.
                    Where<InterestRelation, Long> where = deleteBuilder.where();
                    where.eq("user_id", AuthUtils.getUserId()).eq("interest_id", interest.getId()).and(2);

                    deleteBuilder.delete();
                }

            }
        } catch (FutureExecutionException e) {
            // A server failure returns the exception carried by FutureExecutionException, and that
            // batch makes no local change.
            return e.getCauseException();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (SQLException e) {
            // A local SQL failure is printed and returned to the caller.
            e.printStackTrace();
            return e;
        }

        return null;
    }
}
