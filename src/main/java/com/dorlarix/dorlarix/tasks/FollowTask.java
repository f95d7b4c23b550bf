/*
 * Follows or unfollows another user, as chosen by the follow flag. It first waits for the server
 * call through UserApi, then records the change locally with PersistenceTool for the current user
 * id from AuthUtils. Because the local step comes after get(), a failed server call leaves local
 * data unchanged. The result is null on success or the exception to report.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.exceptions.UnknowException;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.persistence.PersistenceTool;

import java.util.concurrent.ExecutionException;

public class FollowTask extends AsyncTask<Void, Void, Exception> {
    private final Context context;
    final OrmHelper ormHelper;
    final UserApi userApi;
    final long otherUserId;
    private boolean follow;
    private String source;


    public FollowTask(Context context, OrmHelper ormHelper, UserApi userApi, long otherUserId, boolean follow, String source) {
        this.context = context;
        this.ormHelper = ormHelper;
        this.userApi = userApi;
        this.otherUserId = otherUserId;
        this.follow = follow;
        this.source = source;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Exception error = null;
        try {
            if (follow) {
                // The source string is sent only when following; unfollowing does not pass it.
                userApi.followUser(context, otherUserId, source).get();

                PersistenceTool.addFollowing(ormHelper, AuthUtils.getUserId(), otherUserId);
            } else {
                userApi.unFollowUser(context, otherUserId).get();

                PersistenceTool.removeFollowing(ormHelper, AuthUtils.getUserId(), otherUserId);
            }
        } catch (FutureExecutionException e) {
            error = e.getCauseException();
        } catch (ExecutionException e) {
            error = new UnknowException();
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked rather than returned.
            throw new RuntimeException(e);
        }
        return error;
    }
}
