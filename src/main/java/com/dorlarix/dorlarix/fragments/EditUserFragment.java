/*
 * Lets the signed-in user edit their profile: a loader fetches the user, onLoadFinished fills the
 * form and images, and the done menu action sends every field plus any newly picked avatar and
 * cover URIs through UpdateUserTask. A shared changes flag, set by a text watcher and by
 * loadImage, keeps onLoadFinished from overwriting restored input and makes onBackPressed ask
 * before leaving. Picked image URIs are set in onActivityResult and kept across recreation through
 * the state Bundle. Password reset and account deletion each confirm in a dialog before running
 * their background task.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.inqbarna.datasource.util.MultiIntentChooser;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.billing.PremiumPurchaseActivity;
import com.dorlarix.dorlarix.domain.Gender;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.exceptions.BadRequestException;
import com.dorlarix.dorlarix.exceptions.NotAuthenticatedException;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.UserLoader;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.dorlarix.dorlarix.tasks.DeleteAccountTask;
import com.dorlarix.dorlarix.tasks.ResetPasswordTask;
import com.dorlarix.dorlarix.tasks.UpdateUserTask;
import com.dorlarix.dorlarix.utils.CameraImagePickerHelper;
import com.dorlarix.dorlarix.utils.GalleryImagePickerHelper;
import com.dorlarix.dorlarix.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Loader results arrive wrapped in InjectLoader.Data, whose get() either returns the User or
 * throws the load error, which onLoadFinished turns into an error message.
 */
public class EditUserFragment extends Fragment implements LoaderManager.LoaderCallbacks<InjectLoader.Data<User>> {

    @InjectView(R.id.resetPass)
    View resetPass;
    @InjectView(R.id.job)
    EditText job;
    @InjectView(R.id.coverImageView)
    ImageView cover;
    @InjectView(R.id.email)
    AutoCompleteTextView email;
    @InjectView(R.id.city)
    EditText city;
    @InjectView(R.id.userPhoto)
    ImageView userPhoto;
    @InjectView(R.id.editUserPhoto)
    ImageView editUserPhoto;
    @InjectView(R.id.deleteAccount)
    View deleteAccount;
    @InjectView(R.id.telephone)
    EditText phone;
    @InjectView(R.id.username)
    EditText userName;
    @InjectView(R.id.biography)
    EditText biography;
    @InjectView(R.id.editCoverPhoto)
    View editCover;
    @InjectView(R.id.company)
    EditText company;
    @InjectView(R.id.sex)
    RadioGroup sex;

    /**
     * Filled by dependency injection; every background task in this class receives this instance.
     */
    @Inject
    UserApi userApi;

    /**
     * Bundle keys for the two picked-image URIs; they are written only when the URI is non-null,
     * so onCreate checks containsKey before reading.
     */
    private static final String STATE_URI_USER = "com.dorlarix.dorlarix.fragments.EditUserFragment.STATE_URI_USER";
    private static final String STATE_URI_COVER = "com.dorlarix.dorlarix.fragments.EditUserFragment.STATE_URI_COVER";

    /**
     * Local URIs of newly picked images, null until the user picks one; UpdateUserTask receives
     * them as they are, null included.
     */
    private Uri uriPhotoUser;
    private Uri uriPhotoCover;

    /**
     * True once the user edits a text field or an image is shown from a picked URI; it is never
     * reset by a successful load, only by the discard choice in onBackPressed.
     */
    private boolean changes = false;

    /**
     * One shared watcher is added to all seven text fields, so any edit in any of them marks the
     * form as changed.
     */
    private TextWatcher tw = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changes = true;
        }
    };

    private CameraImagePickerHelper cameraImagePickerHelper;
    private GalleryImagePickerHelper galleryImagePickerHelper;

    /**
     * Distinct codes let onActivityResult tell both the source (camera or gallery) and the target
     * image (avatar or cover) from a single int.
     */
    private final int REQUEST_CODE_CAMERA_USER_PHOTO = 11;
    private final int REQUEST_CODE_GALLERY_USER_PHOTO = 22;
    private final int REQUEST_CODE_CAMERA_COVER_PHOTO = 33;
    private final int REQUEST_CODE_GALLERY_COVER_PHOTO = 44;

    /**
     * Takes no arguments; the user to edit is always the signed-in one, chosen in onViewCreated.
     */
    public static EditUserFragment newInstance() {
        final EditUserFragment fragment = new EditUserFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects userApi through the application graph; onAttach, which runs earlier, also
        // injects through the hosting BaseActivity.
        App.getInstance().inject(this);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_URI_USER)) {
                uriPhotoUser = savedInstanceState.getParcelable(STATE_URI_USER);
            }
            if (savedInstanceState.containsKey(STATE_URI_COVER)) {
                uriPhotoCover = savedInstanceState.getParcelable(STATE_URI_COVER);
            }
        }
        // Both picker helpers receive the saved Bundle, possibly null, so they can restore their
        // own state written in onSaveInstanceState.
        cameraImagePickerHelper = new CameraImagePickerHelper(savedInstanceState, getString(R.string.app_name));
        galleryImagePickerHelper = new GalleryImagePickerHelper(savedInstanceState);
        // Retaining the instance keeps changes and the URI fields across configuration changes,
        // while the views are rebuilt and re-bound in onCreateView.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activity_done, menu);
    }

    /**
     * Called only after onLoadFinished has set the field texts, so loading data does not count as
     * a user edit.
     */
    private void setEditTextChangesListener() {
        userName.addTextChangedListener(tw);
        email.addTextChangedListener(tw);
        city.addTextChangedListener(tw);
        phone.addTextChangedListener(tw);
        job.addTextChangedListener(tw);
        company.addTextChangedListener(tw);
        biography.addTextChangedListener(tw);
    }

    /**
     * Removing first also prevents the same watcher from being added twice when onLoadFinished
     * runs again for a rebuilt view.
     */
    private void removeListenersEditText() {
        userName.removeTextChangedListener(tw);
        email.removeTextChangedListener(tw);
        city.removeTextChangedListener(tw);
        phone.removeTextChangedListener(tw);
        job.removeTextChangedListener(tw);
        company.removeTextChangedListener(tw);
        biography.removeTextChangedListener(tw);
    }

    /**
     * Asks for confirmation, then requests a reset for the address currently typed in the email
     * field, which may differ from the stored one.
     */
    @OnClick(R.id.resetPass)
    void resetPass() {

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reset_password)
                .setMessage(R.string.Are_you_sure_)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new ResetPasswordTask(getActivity(), userApi, email.getText().toString()) {
                            @Override
                            protected void onPostExecute(Exception e) {
                                // The task can finish after the fragment is detached; without an
                                // activity there is nowhere to show a toast, so the result is
                                // dropped.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (e != null) {
                                    if (e instanceof BadRequestException) {
                                        // A bad request gets the generic error plus a hint to
                                        // check the inbox before retrying; any other exception
                                        // gets only the generic error.
                                        String res = "" + getString(R.string.Our_server_reported_an_error) +
                                                " " + getString(R.string.If_you_have_already_attempted_to_reset_your_password__check_your_email_inbox_before_retrying_);
                                        Utils.showToast(getActivity(), res, Toast.LENGTH_LONG);
                                    } else {
                                        Utils.showToast(getActivity(), R.string.Our_server_reported_an_error, Toast.LENGTH_LONG);
                                    }
                                } else {
                                    Utils.showToast(getActivity(), R.string.A_new_password_has_been_sent_to_your_email_address_, Toast.LENGTH_LONG);
                                }
                            }
                        }.execute();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Deletion runs only from the dialog's positive button; Cancel just closes the dialog.
     */
    @OnClick(R.id.deleteAccount)
    void areYouSure() {

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Delete_Account)
                .setMessage(R.string.Are_you_sure_)
                .setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAccount();
                    }
                })
                .setNegativeButton(R.string.Cancel, null).show();
    }

    /**
     * Runs the deletion task and, on success, removes the local account and starts the walkthrough
     * with an intent built to clear the activity stack.
     */
    private void deleteAccount() {
        DeleteAccountTask dat = new DeleteAccountTask(getActivity(), userApi) {
            @Override
            protected void onPostExecute(Exception e) {
                // Both exception branches show the same generic server error.
                if (e != null) {
                    if (e instanceof NotAuthenticatedException) {
                        //TODO tratar
                        Utils.showToast(getActivity(), R.string.Our_server_reported_an_error, Toast.LENGTH_LONG);
                    } else {
                        Utils.showToast(getActivity(), R.string.Our_server_reported_an_error, Toast.LENGTH_LONG);
                    }
                } else {
                    // The local account is removed only after the server reports success, so a
                    // failed request leaves the user signed in.
                    AuthUtils.removeAccount(getActivity());
                    startActivity(WalkthroughActivity.getCallingClearIntent(getActivity()));
                }
            }
        };
        dat.execute();
    }

    /**
     * Saves only non-null URIs, matching the containsKey checks in onCreate, then lets both picker
     * helpers save their own state into the same Bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uriPhotoUser != null) {
            outState.putParcelable(STATE_URI_USER, uriPhotoUser);
        }
        if (uriPhotoCover != null) {
            outState.putParcelable(STATE_URI_COVER, uriPhotoCover);
        }
        cameraImagePickerHelper.onSaveInstanceState(outState);
        galleryImagePickerHelper.onSaveInstanceState(outState);
    }

    @OnClick(R.id.becomePremium)
    public void onBecomePremium() {
        startActivity(PremiumPurchaseActivity.getCallingIntent(getActivity()));
    }

    /**
     * The done action collects all fields into UpdateUserTask; any other menu item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.action_done) {
            // Defaults to "m", so if no radio button is checked the gender sent is male; "f" only
            // when the female button is checked.
            String sexText = "m";
            if (sex.getCheckedRadioButtonId() == R.id.female) sexText = "f";

            // Show progress while the update runs
            getActivity().setProgressBarIndeterminateVisibility(true);

            // Field texts are read once here on the main thread, so edits made while the task runs
            // are not sent.
            final UpdateUserTask rt = new UpdateUserTask(getActivity(), userApi, email.getText().toString(),
                    userName.getText().toString(), company.getText().toString(),
                    job.getText().toString(), sexText, city.getText().toString(),
                    phone.getText().toString(), biography.getText().toString(), uriPhotoUser, uriPhotoCover) {
                @Override
                protected void onPostExecute(Exception e) {
                    // by the time this callback is invoked, the user could have navigated
                    // to an entirely different fragment / activity, so just skip doing anything
                    // if detached already
                    Activity ac = getActivity();
                    if (ac == null) {
                        return;
                    }

                    // After request finish, we can disable ProgressBar time
                    ac.setProgressBarIndeterminateVisibility(false);
                    // On success the update time is recorded in App and the host finishes with
                    // RESULT_OK so its caller can refresh.
                    if (e == null) {
                        App.getInstance().setLastUpdateUserDate(new Date());
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        // A bad request shows the message carried by the exception; other failures
                        // show the generic server error.
                        if (e instanceof BadRequestException)
                            Utils.showToast(getActivity(), ((BadRequestException) e).getError(), Toast.LENGTH_LONG);
                        else {
                            Utils.showToast(getActivity(), R.string.Our_server_reported_an_error, Toast.LENGTH_LONG);
                        }
                    }
                }
            };
            rt.execute();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment needs the host's inject method, so attaching to any other Activity type
        // fails immediately.
        if (!(activity instanceof BaseActivity)) {
            throw new IllegalArgumentException("Expected to attach to a BaseActivity");
        }
        ((BaseActivity) activity).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_user, container, false);
        // Binds all views through the generated injector; it throws if the layout lacks any
        // required id.
        ButterKnife.inject(this, view);

        // Offers the device's own account addresses as suggestions for the email field.
        email.setAdapter(Utils.getAdapterOfMyAccounts(getActivity()));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loader id 0 is the only loader here; the user id is turned into a String for the
        // arguments, and initLoader reuses an existing loader, which redelivers its last result to
        // the new views.
        getLoaderManager().initLoader(0, UserLoader.getCallingArguments(AuthUtils.getUserId() + ""), this);
    }

    @Override
    public Loader<InjectLoader.Data<User>> onCreateLoader(int id, Bundle args) {
        // The args Bundle is the one built in onViewCreated, so the loader always targets the
        // signed-in user.
        return new UserLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<User>> loader, InjectLoader.Data<User> data) {
        User user;
        try {
            // A failed load shows the error and closes the host activity, since there is no user
            // to edit.
            user = data.get();
        } catch (Exception e) {
            ErrorHelper.showError(getActivity(), e);
            getActivity().finish();
            return;
        }

        // Load cover
        Picasso.with(getActivity()).load(user.getCover())
                .fit().centerCrop()
                .placeholder(R.drawable.placeholder_cover)
                .into(cover);

        // Load Avatar
        Picasso.with(getActivity()).load(user.getAvatar())
                .fit().centerCrop()
                .placeholder(R.drawable.placeholder_avatar)
                .error(R.drawable.placeholder_avatar)
                .transform(new RoundedTransformation(6, 5))
                .into(userPhoto);

        // Detached while fields are filled so programmatic setText and check calls do not set
        // changes.
        removeListenersEditText();

        // Unsaved edits restored with the rebuilt views are kept instead of the loaded values.
        if (!changes) {
            email.setText(user.getEmail());
            userName.setText(user.getFullName());
            job.setText(user.getJob());
            company.setText(user.getCompany());
            city.setText(user.getCity());
            if (user.getGender() == Gender.female) sex.check(R.id.female);
            else {
                sex.check(R.id.male);
            }
            phone.setText(user.getPhone());
            biography.setText(user.getBiography());
        }
        // Picked images are applied after the server images so they take precedence; loadImage
        // also sets changes to true.
        if (uriPhotoUser != null) {
            loadImage(uriPhotoUser, userPhoto);
        }
        if (uriPhotoCover != null) {
            loadImage(uriPhotoCover, cover);
        }

        // add listener
        setEditTextChangesListener();
    }

    /**
     * Both photo buttons open the same chooser and differ only in the request codes, which later
     * select the field and view that receive the result.
     */
    @OnClick(R.id.editUserPhoto)
    void onClickPicture2Button() {
        showImagePicker(REQUEST_CODE_CAMERA_USER_PHOTO, REQUEST_CODE_GALLERY_USER_PHOTO);
    }

    @OnClick(R.id.editCoverPhoto)
    void onClickPicture3Button() {
        showImagePicker(REQUEST_CODE_CAMERA_COVER_PHOTO, REQUEST_CODE_GALLERY_COVER_PHOTO);
    }

    /**
     * Sets changes because a picked image is an unsaved edit, then shows it: the avatar gets the
     * same placeholder, error image and rounding as the server avatar, the cover is only fitted
     * and cropped.
     */
    private void loadImage(Uri uri, ImageView pictureImageView) {
        changes = true;
        if (pictureImageView == userPhoto) {
            Picasso.with(getActivity()).load(uri)
                    .fit().centerCrop()
                    .placeholder(R.drawable.placeholder_avatar)
                    .error(R.drawable.placeholder_avatar)
                    .transform(new RoundedTransformation(6, 5))
                    .into(pictureImageView);
        } else {
            Picasso.with(getActivity()).load(uri)
                    .fit().centerCrop()
                    .into(pictureImageView);
        }
    }

    /**
     * Offers a camera intent and a gallery intent in one chooser; each pair carries the request
     * code its result will come back with.
     */
    private void showImagePicker(int requestCodeCamera, int requestCodeGallery) {
        final List<Pair<Intent, Integer>> intents = new ArrayList<>();
        intents.add(Pair.create(cameraImagePickerHelper.getCallingIntent(getActivity()), requestCodeCamera));
        intents.add(Pair.create(galleryImagePickerHelper.getCallingIntent(getActivity()), requestCodeGallery));

        // The chooser is given this fragment, so the result is expected back in onActivityResult
        // with the paired request code.
        MultiIntentChooser chooser = new MultiIntentChooser(this, getString(R.string.Add_Picture), intents);
        chooser.show();
    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<User>> loader) {
    }

    /**
     * Each known code stores the URI returned by the matching helper in the avatar or cover field
     * and shows it at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_USER_PHOTO:
                uriPhotoUser = cameraImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                loadImage(uriPhotoUser, userPhoto);
                break;
            case REQUEST_CODE_GALLERY_USER_PHOTO:
                uriPhotoUser = galleryImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                loadImage(uriPhotoUser, userPhoto);
                break;
            case REQUEST_CODE_CAMERA_COVER_PHOTO:
                uriPhotoCover = cameraImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                loadImage(uriPhotoCover, cover);
                break;
            case REQUEST_CODE_GALLERY_COVER_PHOTO:
                uriPhotoCover = galleryImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                loadImage(uriPhotoCover, cover);
                break;
            // Unknown request codes fall through to the default Fragment handling.
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true when leaving is allowed; with unsaved changes it returns false and shows a
     * dialog instead.
     */
    public boolean onBackPressed() {
        if (changes) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.create_meetup_exit_dialog_title)
                    .setMessage(R.string.create_meetup_exit_dialog_message)
                    .setPositiveButton(R.string.Continue, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing changes before re-invoking the activity's back handling
                            // lets a later call to this method return true and leave.
                            changes = false;
                            getActivity().onBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.Cancel, null).show();
        }
        // Continue clears changes before asking the activity to go back again; Cancel leaves
        // changes true, so the user stays.
        return !changes;
    }
}
