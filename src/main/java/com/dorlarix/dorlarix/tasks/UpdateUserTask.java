/*
 * Builds one UpdateUserParams from the profile fields and photo Uris given to the constructor. It
 * then sends them through UserApi.updateUser on a background thread and waits for the reply.
 * Because the params are complete before execute() is called, doInBackground only forwards them.
 * Returns null on success, the cause of a FutureExecutionException, or an UnknowException for
 * other ExecutionExceptions.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class UpdateUserTask extends AsyncTask<String, Void, Exception> {

    private final Context context;
    private final UserApi userApi;
    private final UpdateUserParams updateUserParams;

    public UpdateUserTask(Context context, UserApi userApi,
                          String email,
                          String fullName, String company,
                          String job, String sex,
                          String city, String phone, String biography,
                          Uri uriUserPhoto, Uri uriCoverPhoto) {

        this.userApi = userApi;
        this.context = context.getApplicationContext();

        updateUserParams = new UpdateUserParams();
        // The setters return the params object, which lets them chain; every argument, null
        // included, is passed along as given.
        updateUserParams
                .setEmail(email)
                .setFullName(fullName)
                .setCompany(company)
                .setJob(job)
                .setSex(sex)
                .setCity(city)
                .setPhone(phone)
                .setBiography(biography)
                .setUriUserPhoto(uriUserPhoto)
                .setUriCoverPhoto(uriCoverPhoto);
    }

    @Override
    protected Exception doInBackground(String... strings) {
        try {
            userApi.updateUser(context, updateUserParams).get();
            return null;
        } catch (FutureExecutionException e) {
            return e.getCauseException();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return new UnknowException();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

}
