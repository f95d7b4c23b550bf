/*
 * Collects sign-up details from a form and submits them through a RegisterTask. onCreate injects
 * userApi from the App graph, and onCreateView binds the form views and prepares the password,
 * email and job fields. A tap on the create-account button reads every field once, runs the task
 * and shows the activity's progress spinner. When the task finishes, the spinner is hidden and the
 * activity either finishes with RESULT_OK or shows an error toast. The terms button instead opens
 * a chooser that launches a browser page.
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
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.exceptions.BadRequestException;
import com.dorlarix.dorlarix.tasks.RegisterTask;
import com.dorlarix.dorlarix.utils.Utils;

import javax.inject.Inject;

public class RegisterFragment extends Fragment {
    public static final String ARG_MAIL = "mail";
    public static final String ARG_PASSWORD = "password";

    @InjectView(R.id.passwd)
    EditText passwd;

    @InjectView(R.id.company)
    EditText company;

    @InjectView(R.id.email)
    AutoCompleteTextView email;

    @InjectView(R.id.sex)
    RadioGroup sex;

    @InjectView(R.id.username)
    EditText username;

    @InjectView(R.id.job_pos)
    EditText jobPosition;

    @Inject
    UserApi userApi;

    public RegisterFragment() {
    }

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before onCreateView, so userApi is already set by the time the register
        // button can be tapped.
        App.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must come straight after inflating, because the setup lines below dereference
        // the bound fields and would throw a NullPointerException without it.
        ButterKnife.inject(this, view);
        // Setting a plain typeface along with a password transformation masks the input while
        // keeping the default font.
        passwd.setTypeface(Typeface.DEFAULT);
        passwd.setTransformationMethod(new PasswordTransformationMethod());
        email.setAdapter(Utils.getAdapterOfMyAccounts(getActivity()));
        // The job hint is wrapped in a small tag, so Html.fromHtml renders it in a reduced size.
        jobPosition.setHint(Html.fromHtml("<small>"+getString(R.string.job)+"</small>"));
        return view;
    }

    private boolean areFieldsCorrectlyFilled() {
        // No validation yet; every input is accepted.
        return true;
    }

    @OnClick(R.id.terms)
    void terms() {
        // The array order sets the mapping in the click handler: index 0 opens the terms page, and
        // any other index opens the privacy page.
        CharSequence[] items = {getResources().getString(R.string.Terms_of_Services),getResources().getString(R.string.Privacy_Policy)};
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String url;
                        if (which == 0) {
                            url = "http://www.app.example/terms-and-conditions";
                        } else {
                            url = "http://www.app.example/privacy-policy";
                        }
                        // An ACTION_VIEW intent with an http URI is handed to whatever app on the
                        // device handles web links.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                }).show();
    }

    @OnClick(R.id.create_account)
    void register() {
        if (areFieldsCorrectlyFilled()) {
            // The value defaults to "m". Only the female button yields "f", so an empty selection
            // or any other checked button is sent as "m".
            String sexText = "m";
            if (sex.getCheckedRadioButtonId() == R.id.female) sexText = "f";

            // Every field is read once, at click time. The anonymous subclass keeps a reference to
            // this fragment so that onPostExecute can reach its activity.
            RegisterTask rt = new RegisterTask(getActivity(), userApi, passwd.getText().toString(), email.getText().toString(), username.getText().toString(),
                    company.getText().toString(), jobPosition.getText().toString(), sexText) {
                @Override
                protected void onPostExecute(Exception e) {
                    Activity ac = RegisterFragment.this.getActivity();
                    // The fragment may be detached by the time the task completes. getActivity
                    // then returns null, and the result is dropped without touching any UI.
                    if (ac != null) {
                        ac.setProgressBarIndeterminateVisibility(false);
                        if (e == null) {
                            RegisterFragment.this.getActivity().setResult(Activity.RESULT_OK);
                            RegisterFragment.this.getActivity().finish();
                        } else if (e instanceof BadRequestException) {
                            Utils.showToast(RegisterFragment.this.getActivity(), ((BadRequestException) e).getError(), Toast.LENGTH_LONG);
                        } else {
                            Utils.showToast(RegisterFragment.this.getActivity(), R.string.Our_server_reported_an_error, Toast.LENGTH_LONG);
                        }
                    }
                }
            };
            rt.execute();
            // The spinner is turned on here and turned off only in onPostExecute.
            getActivity().setProgressBarIndeterminateVisibility(true);
        }
    }
}
