/*
 * Creates an account and signs the new user in through three dependent steps. It registers with
 * email, full name and password, logs in with the same credentials and saves the OAuth, then sends
 * company, job and sex as a profile update. Each step blocks on its future, so a failure stops the
 * chain at that step and returns the error.
 */
package com.dorlarix.dorlarix.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.OAuth;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class RegisterTask extends AsyncTask<String, Void, Exception> {

    private final UserApi userApi;
    private Activity context;
    private String email;
    private String password;
    private String fullName;
    private String company;
    private String job;
    private String sex;

    /**
     * Password comes before email in the parameter list, so callers must pass them in this order.
     */
    public RegisterTask(Activity context, UserApi userApi, String password, String email, String fullName, String company, String job, String sex) {
        this.userApi = userApi;
        this.context = context;
        this.email = email;
        this.password = password;
        this.fullName = fullName;
        this.company = company;
        this.job = job;
        this.sex = sex;
    }

    @Override
    protected Exception doInBackground(String... strings) {
        try {
            // The value returned by register is ignored; only its completion matters before the
            // login is attempted.
            userApi.register(context, email, fullName, password).get();

            OAuth oAuth = userApi.login(context, email, password).get();
            AuthUtils.saveOAuth(oAuth);

            // The profile update is built and sent only after saveOAuth, so it goes out once the
            // login tokens are stored.
            UpdateUserParams updateUserParams = new UpdateUserParams();
            updateUserParams.setCompany(company);
            updateUserParams.setJob(job);
            updateUserParams.setSex(sex);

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
