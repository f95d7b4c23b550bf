/*
 * Screen that sends a password-reset request for an entered email address. onCreate fills userApi
 * through the application's injector. onCreateView inflates the layout, binds the email field and
 * gives it suggestions built from the device's accounts. A click on the reset button runs a
 * ForgotPasswordTask with the field's text. On success the task's callback finishes the hosting
 * activity with RESULT_OK; on failure it leaves the activity open and shows a toast.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.exceptions.BadRequestException;
import com.dorlarix.dorlarix.tasks.ForgotPasswordTask;
import com.dorlarix.dorlarix.utils.Utils;

import javax.inject.Inject;

public class ForgotPasswordFragment extends Fragment {


    public static ForgotPasswordFragment newInstance() {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        return fragment;
    }

    @Inject
    UserApi userApi;

    @InjectView(R.id.email)
    AutoCompleteTextView email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens here, before any view exists, so userApi is already set by the time
        // doReset can be clicked.
        App.getInstance().inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // Must run before the next line, which dereferences the email field that this call
        // assigns.
        ButterKnife.inject(this, view);
        email.setAdapter(Utils.getAdapterOfMyAccounts(getActivity()));

        return view;
    }


    private boolean areFieldsCorrectlyFilled() {
        return true;
    }

    @OnClick(R.id.resset_password)
    void doReset() {
        if (areFieldsCorrectlyFilled()) {

            ForgotPasswordTask rt = new ForgotPasswordTask(getActivity(), userApi, email.getText().toString()) {
                @Override
                protected void onPostExecute(Exception e) {
                    // The fragment may have been detached while the task ran; getActivity then
                    // returns null and the result is dropped without touching the UI.
                    Activity ac = ForgotPasswordFragment.this.getActivity();
                    if (ac != null) {
                        ac.setProgressBarIndeterminateVisibility(false);
                        if (e == null) {
                            ForgotPasswordFragment.this.getActivity().setResult(Activity.RESULT_OK);
                            ForgotPasswordFragment.this.getActivity().finish();
                        } else if(e instanceof BadRequestException){
                            // A BadRequestException carries its own error text, which is shown as
                            // it is; any other exception gets the generic server-error message
                            // instead.
                            Utils.showToast(ForgotPasswordFragment.this.getActivity(),((BadRequestException)e).getError(),Toast.LENGTH_LONG);
                        }else {
                            Utils.showToast(ForgotPasswordFragment.this.getActivity(),R.string.Our_server_reported_an_error,Toast.LENGTH_LONG);
                        }
                    }
                }
            };
            rt.execute();
            // The spinner is turned on right after execute and turned off in onPostExecute, but
            // only if an activity is still attached.
            getActivity().setProgressBarIndeterminateVisibility(true);
        }
    }

}
