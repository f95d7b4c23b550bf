/*
 * Shows a login form and sends the typed email and password through a LoginTask built on the
 * injected UserApi. When login succeeds, the host activity finishes with RESULT_OK. Failures
 * become toasts: a BadRequestLoginException shows its own message, or a stock wrong-credentials
 * text when that message is empty, and any other exception shows a generic server-error text.
 * onCreate must inject userApi before a click can reach doLogin. The fragment also opens a
 * forgot-password screen for a result and offers a terms or privacy choice that opens a web page.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.ForgotPasswordActivity;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.exceptions.BadRequestLoginException;
import com.dorlarix.dorlarix.tasks.LoginTask;
import com.dorlarix.dorlarix.utils.Utils;

import javax.inject.Inject;

public class NormalLoginFragment extends Fragment{
    /**
     * Request code that lets onActivityResult recognise the forgot-password screen's reply.
     */
    private static final int FORGOT_PASSWORD_ACTIVITY_CODE = 555;

    @InjectView(R.id.email) AutoCompleteTextView email;
    @InjectView(R.id.passwd) EditText passwd;
    @Inject UserApi userApi;

    public static NormalLoginFragment newInstance(){
        NormalLoginFragment fragment=new NormalLoginFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills userApi from the application's object graph; this has to happen before any login
        // tap uses it.
        App.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.inject(this, view);

        // Keeps the normal font and masks the characters as a password.
        passwd.setTypeface(Typeface.DEFAULT);
        passwd.setTransformationMethod(new PasswordTransformationMethod());

        // Offers autocomplete suggestions from the adapter Utils builds for this activity.
        email.setAdapter(Utils.getAdapterOfMyAccounts(getActivity()));
        
        return view;
    }

    private boolean areFieldsCorrectlyFilled() {
        return true;
    }

    @OnClick(R.id.log_in)
    void doLogin() {
        if (areFieldsCorrectlyFilled()) {

            // Email and password are read as strings at the moment of the tap, not when the task
            // runs.
            LoginTask rt=new LoginTask(getActivity(), userApi, email.getText().toString(), passwd.getText().toString()){

                @Override
                protected void onPostExecute(Exception e) {
                    // The activity is null if the fragment was detached while the task ran; in
                    // that case no progress, result or toast work is done.
                    Activity ac=NormalLoginFragment.this.getActivity();
                    if (ac != null) {
                        ac.setProgressBarIndeterminateVisibility(false);
                        if (e == null) {
                            NormalLoginFragment.this.getActivity().setResult(Activity.RESULT_OK);
                            NormalLoginFragment.this.getActivity().finish();
                        }
                        else if (e instanceof BadRequestLoginException) {
                            // An empty error text means no specific message came back, so the
                            // localized wrong-credentials string is shown instead.
                            if (((BadRequestLoginException) e).getError().equals(""))
                                Utils.showToast(NormalLoginFragment.this.getActivity(), NormalLoginFragment.this.getResources().getString(R.string.Wrong_user_or_password_credentials_), Toast.LENGTH_LONG);
                            else
                                Utils.showToast(NormalLoginFragment.this.getActivity(), ((BadRequestLoginException) e).getError(), Toast.LENGTH_LONG);
                        }
                        else {
                            Utils.showToast(NormalLoginFragment.this.getActivity(), R.string.Our_server_reported_an_error, Toast.LENGTH_LONG);
                        }
                    }
                }
            };
            // The progress indicator is turned on here and turned off only in onPostExecute above.
            rt.execute();
            getActivity().setProgressBarIndeterminateVisibility(true);
        }
    }

    @OnClick(R.id.forgotPass) void launchForgotPass() {
        startActivityForResult(ForgotPasswordActivity.createCallingIntent(getActivity()), FORGOT_PASSWORD_ACTIVITY_CODE);
    }

    @OnClick(R.id.terms) void terms() {

        CharSequence[] items = {getResources().getString(R.string.Terms_of_Services),
                                      getResources().getString(R.string.Privacy_Policy)};

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String url;
                // which is the tapped index into items: 0 opens the terms page, and any other
                // index (1) opens the privacy page.
                if (which == 0)
                    url = "http://www.sample-site.example/terms-and-conditions";
                else
                    url = "http://www.sample-site.example/privacy-policy";

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A toast appears only for the forgot-password request when it returns RESULT_OK; a
        // cancelled return shows nothing.
        if ( (requestCode == FORGOT_PASSWORD_ACTIVITY_CODE) && (resultCode == Activity.RESULT_OK)) {
            Utils.showToast(getActivity(), R.string.A_new_password_has_been_sent_to_your_email_address_, Toast.LENGTH_LONG);
        }
    }

}
