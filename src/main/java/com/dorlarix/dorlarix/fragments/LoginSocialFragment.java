/*
 * Starts one of three sign-ups and sends each one on to the main screen. Facebook and LinkedIn
 * pass an access token to a login task, and the task reports to onLoginFinished. The email route
 * starts LoginActivity's sign-up form and reads its result in onActivityResult. The host
 * activity's progress spinner turns on when a task starts and off when it ends. userApi is
 * injected in onCreate, before any click can use it.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.LoginActivity;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.dialogs.LinkedinDialog;
import com.dorlarix.dorlarix.tasks.LoginFacebookTask;
import com.dorlarix.dorlarix.tasks.LoginLinkedinTask;
import com.dorlarix.dorlarix.utils.Utils;
import com.facebook.Session;
import com.facebook.SessionState;

import javax.inject.Inject;

/**
 * Last walkthrough page: sign up with Facebook, LinkedIn or an email address. Any successful
 * sign-up opens the main screen and finishes the walkthrough.
 */
public class LoginSocialFragment extends Fragment implements View.OnClickListener, LinkedinDialog.LinkedinListener {

    /**
     * Request code for the sign-up screen; onActivityResult compares against it to recognise that
     * result.
     */
    private static final int REGISTER_ACTIVITY_CODE = 666;

    /**
     * This value and the next three go unchanged to LinkedinDialog.newInstance, which runs the
     * LinkedIn authorization with them.
     */
    private static final String LINKEDIN_CLIENT_ID = "YOUR_LINKEDIN_CLIENT_ID";
    private static final String LINKEDIN_CLIENT_SECRET = "YOUR_LINKEDIN_CLIENT_SECRET";
    private static final String[] LINKEDIN_SCOPE = {"r_basicprofile", "r_emailaddress"};
    private static final String LINKEDIN_REDIRECT_URL = "http://app.example/linkedin/callback";

    @Inject
    UserApi userApi;

    public static LoginSocialFragment newInstance() {
        return new LoginSocialFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills userApi before the view exists, so clicks and callbacks find it set.
        App.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_social, container, false);
        view.findViewById(R.id.facebook_login).setOnClickListener(this);
        view.findViewById(R.id.linkedin_login).setOnClickListener(this);
        view.findViewById(R.id.email_register).setOnClickListener(this);
        view.findViewById(R.id.terms).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.facebook_login:
                // The session's result comes back to the activity, which hands it to the session.
                Session.openActiveSession(getActivity(), true, new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        // The status callback also fires for other state changes. Only an opened
                        // session starts the server login, so a cancelled or failed Facebook login
                        // does nothing here.
                        if (session.isOpened()) {
                            // The anonymous task overrides only onPostExecute, which passes the
                            // outcome (null on success) to onLoginFinished.
                            new LoginFacebookTask(getActivity(), userApi, session.getAccessToken()) {
                                @Override
                                protected void onPostExecute(Exception e) {
                                    onLoginFinished(e);
                                }
                            }.execute();
                            // The spinner turns on right after the task starts; onLoginFinished
                            // turns it off whether the login succeeded or failed.
                            getActivity().setProgressBarIndeterminateVisibility(true);
                        }
                    }
                });
                break;
            case R.id.linkedin_login:
                // This fragment is passed as the dialog's listener, so onLinkedinSuccess or
                // onLinkedinError is called back here.
                LinkedinDialog.newInstance(this, LINKEDIN_CLIENT_ID, LINKEDIN_CLIENT_SECRET, LINKEDIN_SCOPE, LINKEDIN_REDIRECT_URL)
                        .show(getFragmentManager(), "linkedin");
                break;
            case R.id.email_register:
                // Started from the fragment rather than the activity, so the result returns to
                // this fragment's onActivityResult with REGISTER_ACTIVITY_CODE.
                startActivityForResult(LoginActivity.createRegisterCallingIntent(getActivity()), REGISTER_ACTIVITY_CODE);
                break;
            case R.id.terms:
                terms();
                break;
        }
    }

    private void terms() {
        // Index 0 opens the terms, any other the privacy policy.
        CharSequence[] items = {getString(R.string.Terms_of_Services), getString(R.string.Privacy_Policy)};
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String url = which == 0 ? "http://www.app.example/terms-and-conditions" : "http://www.app.example/privacy-policy";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).show();
    }

    @Override
    public void onLinkedinSuccess(String accessToken, long expirationTime) {
        new LoginLinkedinTask(getActivity(), userApi, accessToken) {
            @Override
            protected void onPostExecute(Exception e) {
                onLoginFinished(e);
            }
        }.execute();
        getActivity().setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onLinkedinError(String error, String errorDescription) {
        // The LinkedIn error and description are not shown; the user sees only the generic server
        // error toast.
        Utils.showToast(getActivity(), R.string.Our_server_reported_an_error, Toast.LENGTH_LONG);
    }

    /**
     * A null exception means the account is saved. The outcome is dropped once detached.
     */
    private void onLoginFinished(Exception e) {
        // The task can finish after the page is gone. getActivity() is then null, and the spinner
        // and navigation are skipped.
        Activity ac = getActivity();
        if (ac != null) {
            ac.setProgressBarIndeterminateVisibility(false);
            if (e == null) {
                openMain();
            } else {
                Utils.showToast(ac, R.string.Our_server_reported_an_error, Toast.LENGTH_LONG);
            }
        }
    }

    private void openMain() {
        // finish removes the walkthrough, so pressing back on the main screen does not return to
        // it.
        startActivity(MainActivity.getCallingIntent(getActivity()));
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled sign-up returns another result code and leaves this page open.
        if (requestCode == REGISTER_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            openMain();
        }
    }
}
