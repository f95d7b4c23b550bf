/*
 * Drives a form for creating a meetup: the user picks a venue, start and end date and hour, up to
 * three images, radio choices and a description, then publishes. Picker screens and dialogs report
 * back through onActivityResult and the date and time listeners, which write venue, the four
 * Calendar fields, images and guestIds. onCreateView copies whatever is held into fresh views.
 * Publishing collects every validation failure into one list and shows an ErrorDialog, or
 * otherwise runs CreateMeetupTask behind a progress dialog and opens the main and meetup screens
 * once an id comes back. State survives through a saved Bundle and a retained instance.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.doomonafireball.betterpickers.radialtimepicker.RadialPickerLayout;
import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.inqbarna.datasource.util.MultiIntentChooser;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.FindVenueActivity;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.activities.SelectUsersActivity;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.dialogs.ErrorDialog;
import com.dorlarix.dorlarix.dialogs.ProgressDialog;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.MeetupType;
import com.dorlarix.dorlarix.domain.ShareType;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.tasks.CreateMeetupTask;
import com.dorlarix.dorlarix.utils.CameraImagePickerHelper;
import com.dorlarix.dorlarix.utils.GalleryImagePickerHelper;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Array;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class CreateMeetupFragment extends Fragment {

    /**
     * Request codes route results in onActivityResult, so each value must stay distinct. Camera
     * and gallery codes come in pairs, one pair per image slot: 1 and 2 for slot 0, 3 and 4 for
     * slot 1, 5 and 6 for slot 2.
     */
    private static final int REQUEST_CODE_FIND_VENUE = 0;
    private static final int REQUEST_CODE_CAMERA_1 = 1;
    private static final int REQUEST_CODE_GALLERY_1 = 2;
    private static final int REQUEST_CODE_CAMERA_2 = 3;
    private static final int REQUEST_CODE_GALLERY_2 = 4;
    private static final int REQUEST_CODE_CAMERA_3 = 5;
    private static final int REQUEST_CODE_GALLERY_3 = 6;
    private static final int REQUEST_CODE_SELECT_USERS = 7;
    /**
     * Handed to ProgressDialog rather than to startActivityForResult; a RESULT_CANCELED reported
     * under this code finishes the host activity.
     */
    private static final int REQUEST_CODE_PUBLISH_PROGRESS = 8;

    /**
     * Calendars are stored under these keys as epoch milliseconds, and each key is written only
     * when its value is non-null, so a missing key means the value was not chosen yet.
     */
    private static final String STATE_VENUE = "com.dorlarix.dorlarix.fragments.CreateMeetupFragment.STATE_VENUE";
    private static final String STATE_START_DATE = "com.dorlarix.dorlarix.fragments.CreateMeetupFragment.STATE_START_DATE";
    private static final String STATE_START_HOUR = "com.dorlarix.dorlarix.fragments.CreateMeetupFragment.STATE_START_HOUR";
    private static final String STATE_END_DATE = "com.dorlarix.dorlarix.fragments.CreateMeetupFragment.STATE_END_DATE";
    private static final String STATE_END_HOUR = "com.dorlarix.dorlarix.fragments.CreateMeetupFragment.STATE_END_HOUR";
    /**
     * STATE_IMAGES and STATE_GUEST_IDS are written on every save, and onCreate relies on that when
     * it reads them without a containsKey check.
     */
    private static final String STATE_IMAGES = "com.dorlarix.dorlarix.fragments.CreateMeetupFragment.STATE_IMAGES";
    private static final String STATE_GUEST_IDS = "com.dorlarix.dorlarix.fragments.CreateMeetupFragment.STATE_GUEST_IDS";

    private static final String TAG_ERROR_DIALOG = "ERROR_DIALOG";
    private static final String TAG_PUBLISH_PROGRESS_DIALOG = "PUBLISH_PROGRESS_DIALOG";

    /**
     * venue and the four calendars stay null until chosen; publish treats null as a missing
     * mandatory value, and isExitSafe treats it as untouched.
     */
    private Venue venue;
    /**
     * Date and hour are chosen separately: publish combines only year, month and day from
     * startDate with only hour and minute from startHour.
     */
    private Calendar startDate;
    private Calendar startHour;
    private Calendar endDate;
    private Calendar endHour;
    /**
     * Three slots, indexes 0 to 2, matching picture1 to picture3. A null slot means no image, so
     * the picture button opens the picker instead of showing the delete icon.
     */
    private Uri[] images;
    /**
     * User ids picked through SelectUsersActivity; they must be non-empty only when the share type
     * is custom.
     */
    private ArrayList<Long> guestIds;
    private DateFormat dateFormat;
    private DateFormat hourFormat;
    private CameraImagePickerHelper cameraImagePickerHelper;
    private GalleryImagePickerHelper galleryImagePickerHelper;

    public static CreateMeetupFragment newInstance() {
        CreateMeetupFragment fragment = new CreateMeetupFragment();
        return fragment;
    }

    // Copies a generic Parcelable array into a typed array of the given element class.
    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T[] castParcelableArray(Class<T> elementClass, Parcelable[] array) {
        int size = array.length;
        // Bundle.getParcelableArray returns Parcelable[], which cannot be cast to Uri[] directly,
        // so a new array of the element class is created and filled by arraycopy. arraycopy throws
        // ArrayStoreException if any element is not of that class.
        T[] ret = (T[]) Array.newInstance(elementClass, size);
        System.arraycopy(array, 0, ret, 0, size);
        return ret;
    }

    @Inject MeetupApi meetupApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills meetupApi through the application's object graph; this must run before publish can
        // pass it to the task.
        App.getInstance().inject(this);

        // With a Bundle, each optional value is restored only if its key was written. Without one,
        // images and guestIds start empty and the other fields stay null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_VENUE)) {
                venue = savedInstanceState.getParcelable(STATE_VENUE);
            }
            if (savedInstanceState.containsKey(STATE_START_DATE)) {
                startDate = createCalendar(savedInstanceState.getLong(STATE_START_DATE));
            }
            if (savedInstanceState.containsKey(STATE_START_HOUR)) {
                startHour = createCalendar(savedInstanceState.getLong(STATE_START_HOUR));
            }
            if (savedInstanceState.containsKey(STATE_END_DATE)) {
                endDate = createCalendar(savedInstanceState.getLong(STATE_END_DATE));
            }
            if (savedInstanceState.containsKey(STATE_END_HOUR)) {
                endHour = createCalendar(savedInstanceState.getLong(STATE_END_HOUR));
            }
            images = castParcelableArray(Uri.class, savedInstanceState.getParcelableArray(STATE_IMAGES));
            guestIds = (ArrayList<Long>) savedInstanceState.getSerializable(STATE_GUEST_IDS);
        } else {
            images = new Uri[3];
            guestIds = new ArrayList<>();
        }

        // Both helpers receive the same Bundle, which may be null, to restore their own state, and
        // they save into outState in onSaveInstanceState.
        cameraImagePickerHelper = new CameraImagePickerHelper(savedInstanceState, getString(R.string.app_name));
        galleryImagePickerHelper = new GalleryImagePickerHelper(savedInstanceState);

        // Both formats follow the device settings: a long date for the date buttons and the user's
        // time format for the hour buttons.
        dateFormat = android.text.format.DateFormat.getLongDateFormat(getActivity());
        hourFormat = android.text.format.DateFormat.getTimeFormat(getActivity());

        // Keeps this instance across configuration changes, so the fields above survive while only
        // the views are rebuilt through onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (venue != null) {
            outState.putParcelable(STATE_VENUE, venue);
        }
        if (startDate != null) {
            outState.putLong(STATE_START_DATE, startDate.getTimeInMillis());
        }
        if (startHour != null) {
            outState.putLong(STATE_START_HOUR, startHour.getTimeInMillis());
        }
        if (endDate != null) {
            outState.putLong(STATE_END_DATE, endDate.getTimeInMillis());
        }
        if (endHour != null) {
            outState.putLong(STATE_END_HOUR, endHour.getTimeInMillis());
        }
        outState.putParcelableArray(STATE_IMAGES, images);
        outState.putSerializable(STATE_GUEST_IDS, guestIds);

        cameraImagePickerHelper.onSaveInstanceState(outState);
        galleryImagePickerHelper.onSaveInstanceState(outState);
    }

    @InjectView(R.id.descriptionEditText) EditText descriptionEditText;
    @InjectView(R.id.whereButton) Button whereButton;
    @InjectView(R.id.startDateButton) Button startDateButton;
    @InjectView(R.id.startHourButton) Button startHourButton;
    @InjectView(R.id.endDateButton) Button endDateButton;
    @InjectView(R.id.endHourButton) Button endHourButton;
    @InjectView(R.id.picture1ImageView) ImageView picture1ImageView;
    @InjectView(R.id.picture2ImageView) ImageView picture2ImageView;
    @InjectView(R.id.picture3ImageView) ImageView picture3ImageView;
    @InjectView(R.id.attendeesRadioGroup) RadioGroup attendeesRadioGroup;
    @InjectView(R.id.meetupTypeRadioGroup) RadioGroup meetupTypeRadioGroup;
    @InjectView(R.id.meetupActivityRadioGroup) RadioGroup meetupActivityRadioGroup;
    @InjectView(R.id.shareRadioGroup) RadioGroup shareRadioGroup;
    @InjectView(R.id.share_costum) RadioButton shareCostumRadioButton;
    @InjectView(R.id.delete1) ImageView delete1;
    @InjectView(R.id.delete2) ImageView delete2;
    @InjectView(R.id.delete3) ImageView delete3;
	
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The views are new on every call, so the values chosen so far are pushed back into them
        // here; this code restores no radio selection or description text.
        View view = inflater.inflate(R.layout.fragment_create_meetup, container, false);

        // Binding must come before the setText calls below, which dereference the injected
        // buttons.
        ButterKnife.inject(this, view);

        if (venue != null) {
            whereButton.setText(venue.getName());
        }
        if (startDate != null) {
            startDateButton.setText(dateFormat.format(startDate.getTime()));
        }
        if (startHour != null) {
            startHourButton.setText(hourFormat.format(startHour.getTime()));
        }
        if (endDate != null) {
            endDateButton.setText(dateFormat.format(endDate.getTime()));
        }
        if (endHour != null) {
            endHourButton.setText(hourFormat.format(endHour.getTime()));
        }
        if (images[0] != null) {
            loadImage(images[0], picture1ImageView);
        }

        if (images[1] != null) {
            loadImage(images[1], picture2ImageView);
        }

        if (images[2] != null) {
            loadImage(images[2], picture3ImageView);
        }

        return view;
    }
	
	private void loadImage(Uri uri, ImageView pictureImageView) {
        // fit() sizes the request to the ImageView and centerCrop() fills it, cropping whatever
        // overflows.
        Picasso.with(getActivity()).load(uri).fit().centerCrop().into(pictureImageView);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each image case hands the raw result to the matching helper. putImage ignores a null
        // Uri, so a pick that yields none leaves the slot unchanged.
        switch (requestCode) {
            case REQUEST_CODE_FIND_VENUE:
                if (resultCode == Activity.RESULT_OK) {
                    // data is read only when the result is OK.
                    Venue venue = data.getParcelableExtra("com.dorlarix.dorlarix.activities.FindVenueActivity.EXTRA_VENUE");
                    putVenue(venue);
                }
                break;
            // Camera and gallery results go to separate helpers but land in the same slot index;
            // for example, code 4 (gallery) fills images[1].
            case REQUEST_CODE_CAMERA_1: {
                Uri uri = cameraImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                putImage(uri, 0);
                break;
            }
            case REQUEST_CODE_GALLERY_1: {
                Uri uri = galleryImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                putImage(uri, 0);
                break;
            }
            case REQUEST_CODE_CAMERA_2: {
                Uri uri = cameraImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                putImage(uri, 1);
                break;
            }
            case REQUEST_CODE_GALLERY_2: {
                Uri uri = galleryImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                putImage(uri, 1);
                break;
            }
            case REQUEST_CODE_CAMERA_3: {
                Uri uri = cameraImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                putImage(uri, 2);
                break;
            }
            case REQUEST_CODE_GALLERY_3: {
                Uri uri = galleryImagePickerHelper.onActivityResult(getActivity(), resultCode, data);
                putImage(uri, 2);
                break;
            }
            case REQUEST_CODE_SELECT_USERS: {
                if (resultCode == Activity.RESULT_OK) {
                    guestIds =
                        (ArrayList<Long>) data.getSerializableExtra("com.dorlarix.dorlarix.activities.SelectUsersActivity.EXTRA_SELECTED_IDS");
                }
                // Runs after any result, including a cancel: an empty guest list unchecks the
                // share group, so custom sharing is not left selected without guests.
                if (guestIds.isEmpty()) {
                    shareRadioGroup.clearCheck();
                }
                break;
            }
            case REQUEST_CODE_PUBLISH_PROGRESS: {
                // A cancel from the progress dialog finishes the host activity rather than
                // returning to the form.
                if (resultCode == Activity.RESULT_CANCELED) {
                    getActivity().finish();
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void putVenue(Venue venue) {
        this.venue = venue;
        whereButton.setText(venue.getName());
    }

    private void putImage(Uri uri, int index) {
        if (uri != null) {
            // The Uri is stored before the view check, so an image picked while no view exists
            // still appears when onCreateView runs.
            images[index] = uri;
            ImageView pictureImageView;
            switch (index) {
                case 0:
                    pictureImageView = picture1ImageView;
                    break;
                case 1:
                    pictureImageView = picture2ImageView;
                    break;
                case 2:
                    pictureImageView = picture3ImageView;
                    break;
                default:
                    throw new IndexOutOfBoundsException();
            }
            if (getView() != null) {
                loadImage(uri, pictureImageView);
            }
        }
    }

    @OnClick(R.id.whereButton)
    void onClickWhereButton() {
        startActivityForResult(FindVenueActivity.getCallingIntent(getActivity()), REQUEST_CODE_FIND_VENUE);
    }

    @OnClick(R.id.startDateButton)
    void onClickStartDateButton(Button button) {
        // The picker opens on the existing start date, or else on one hour from now. For example,
        // at 23:30 the default becomes 00:30 of the next day.
        final Calendar dateToSet;
        if (startDate != null) {
            dateToSet = startDate;
        } else {
            dateToSet = initialStartCalendar();
        }
        showDatePickerDialog(startDateListener, dateToSet);
    }

    /**
     * Gives the shared OnDateSetListener logic access to startDate; that logic edits the returned
     * Calendar in place and then calls setCalendar.
     */
    private final CalendarDatePickerDialog.OnDateSetListener startDateListener = new OnDateSetListener() {
        @Override
        Calendar getCalendar() {
            return startDate;
        }

        @Override
        void setCalendar(Calendar calendar) {
            startDate = calendar;
            startDateButton.setText(dateFormat.format(calendar.getTime()));
        }
    };

    @OnClick(R.id.startHourButton)
    void onClickStartHourButton() {
        final Calendar dateToSet;
        if (startHour != null) {
            dateToSet = startHour;
        } else {
            dateToSet = initialStartCalendar();
        }
        showTimePickerDialog(startHourListener, dateToSet);
    }

    /**
     * Same pattern for startHour through OnHourSetListener, which changes only hour and minute.
     */
    private final RadialTimePickerDialog.OnTimeSetListener startHourListener = new OnHourSetListener() {
        @Override
        Calendar getCalendar() {
            return startHour;
        }

        @Override
        void setCalendar(Calendar calendar) {
            startHour = calendar;
            startHourButton.setText(hourFormat.format(calendar.getTime()));
        }
    };

    @OnClick(R.id.endDateButton)
    void onClickEndDateButton() {
        final Calendar dateToSet;
        if (endDate != null) {
            dateToSet = endDate;
        } else {
            // The end date default also comes from initialStartCalendar, one hour ahead.
            dateToSet = initialStartCalendar();
        }
        showDatePickerDialog(endDateListener, dateToSet);
    }

    private final CalendarDatePickerDialog.OnDateSetListener endDateListener = new OnDateSetListener() {
        @Override
        Calendar getCalendar() {
            return endDate;
        }

        @Override
        void setCalendar(Calendar calendar) {
            endDate = calendar;
            endDateButton.setText(dateFormat.format(calendar.getTime()));
        }
    };

    @OnClick(R.id.endHourButton)
    void onClickEndHourButton() {
        final Calendar dateToSet;
        if (endHour != null) {
            dateToSet = endHour;
        } else {
            // The end hour defaults to two hours from now, one hour after the start default.
            dateToSet = initialEndCalendar();
        }
        showTimePickerDialog(endHourListener, dateToSet);
    }

    private final RadialTimePickerDialog.OnTimeSetListener endHourListener = new OnHourSetListener() {
        @Override
        Calendar getCalendar() {
            return endHour;
        }

        @Override
        void setCalendar(Calendar calendar) {
            endHour = calendar;
            endHourButton.setText(hourFormat.format(calendar.getTime()));
        }
    };

    @OnClick(R.id.picture1Button)
    void onClickPicture1Button() {
        // An empty slot opens the camera-or-gallery chooser; a filled slot instead reveals delete1
        // for three seconds.
        if (images[0] == null) {
            showImagePicker(REQUEST_CODE_CAMERA_1, REQUEST_CODE_GALLERY_1);
        } else {
            delete1.setVisibility(View.VISIBLE);

            // A new Handler binds to the calling thread's looper, here the UI thread handling the
            // click. The posted runnable hides the icon after 3000 ms even if it was already
            // tapped.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delete1.setVisibility(View.GONE);
                } }, 3000);
        }
    }

    @OnClick(R.id.delete1)
    void deletePhoto1(){
        delete1.setVisibility(View.GONE);
        // Clearing the slot makes the next tap on picture1Button open the picker again, and the
        // slot reaches publish as null.
        images[0] = null;
        // The camera drawable replaces the picture as the empty-slot placeholder.
        picture1ImageView.setImageResource(R.drawable.camera);
    }

    @OnClick(R.id.picture2Button)
    void onClickPicture2Button() {
        if (images[1] == null) {
            showImagePicker(REQUEST_CODE_CAMERA_2, REQUEST_CODE_GALLERY_2);
        } else {
            delete2.setVisibility(View.VISIBLE);

            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delete2.setVisibility(View.GONE);
                } }, 3000);
        }
    }

    @OnClick(R.id.delete2)
    void deletePhoto2(){
        delete2.setVisibility(View.GONE);
        images[1] = null;
        picture2ImageView.setImageResource(R.drawable.camera);
    }

    @OnClick(R.id.picture3Button)
    void onClickPicture3Button() {
        if (images[2] == null) {
            showImagePicker(REQUEST_CODE_CAMERA_3, REQUEST_CODE_GALLERY_3);
        } else {
            delete3.setVisibility(View.VISIBLE);

            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delete3.setVisibility(View.GONE);
                } }, 3000);
        }
    }

    @OnClick(R.id.delete3)
    void deletePhoto3(){
        delete3.setVisibility(View.GONE);
        images[2] = null;
        picture3ImageView.setImageResource(R.drawable.camera);
    }

    @OnClick(R.id.share_costum)
    void onClickShareCostum() {
        // Passes the signed-in user's id and the current guestIds; the returned selection replaces
        // guestIds in onActivityResult.
        startActivityForResult(SelectUsersActivity.getCallingIntent(getActivity(), AuthUtils.getUserId(), guestIds),
                REQUEST_CODE_SELECT_USERS);
    }

    private void showImagePicker(int cameraRequestCode, int galleryRequestCode) {
        // Both intents are offered in one chooser, each paired with the request code under which
        // its result must arrive in onActivityResult.
        List<Pair<Intent, Integer>> intents = new ArrayList<>();
        intents.add(Pair.create(cameraImagePickerHelper.getCallingIntent(getActivity()), cameraRequestCode));
        intents.add(Pair.create(galleryImagePickerHelper.getCallingIntent(getActivity()), galleryRequestCode));
        new MultiIntentChooser(this, getString(R.string.Add_Picture), intents).show();
    }

    private Calendar initialStartCalendar() {
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar;
    }

    private Calendar initialEndCalendar() {
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        calendar.add(Calendar.HOUR_OF_DAY, 2);
        return calendar;
    }

    @OnClick(R.id.publishButton)
    void onClickPublishButton() {
        publish();
    }

    private void publish() {
        // Every check appends to this one list so all problems are shown together, and nothing is
        // sent unless the list stays empty.
        List<String> errors = new ArrayList<>();

        if (venue == null) {
            errors.add(getString(R.string.create_meetup_error_venue_mandatory));
        }

        // The window is computed once per publish: start and end must both be strictly after now
        // and strictly before now plus 15 days.
        Calendar now = Calendar.getInstance();
        Calendar fiveteenDaysAhead = Calendar.getInstance();
        fiveteenDaysAhead.add(Calendar.DAY_OF_MONTH, 15);

        // open maps to false and approve to true; null means neither is checked.
        Boolean requiresApproval = getCheckedValue(
                attendeesRadioGroup,
                new int[] { R.id.openRadioButton, R.id.approveRadioButon },
                new Boolean[] { false, true });
        if (requiresApproval == null) {
            errors.add(getString(R.string.create_meetup_error_requires_approval_mandatory));
        }

        if (startDate == null) {
            errors.add(getString(R.string.create_meetup_error_start_date_mandatory));
        }
        if (startHour == null) {
            errors.add(getString(R.string.create_meetup_error_start_hour_mandatory));
        }
        if (endDate == null) {
            errors.add(getString(R.string.create_meetup_error_end_date_mandatory));
        }
        if (endHour == null) {
            errors.add(getString(R.string.create_meetup_error_end_hour_mandatory));
        }

        Calendar start = null;
        Calendar end = null;

        // The range checks run only when all four parts exist; otherwise the missing-part errors
        // above already apply.
        if (startDate != null && startHour != null && endDate != null && endHour != null) {
            start = Calendar.getInstance();
            // The date comes from startDate and the time from startHour, with seconds and
            // milliseconds zeroed. For example, day D plus 18:45 gives D at 18:45:00.000 in the
            // default time zone.
            start.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH),
                    startHour.get(Calendar.HOUR_OF_DAY), startHour.get(Calendar.MINUTE), 0);
            start.set(Calendar.MILLISECOND, 0);
            end = Calendar.getInstance();
            end.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH),
                    endHour.get(Calendar.HOUR_OF_DAY), endHour.get(Calendar.MINUTE), 0);
            end.set(Calendar.MILLISECOND, 0);

            // The two checks exclude each other: a past time reports only the past error, not the
            // 15-day one as well. For example, with now at 10:00, a start of 09:30 today gives the
            // past error.
            if (!start.after(now) || !end.after(now)) {
                errors.add(getString(R.string.create_meetup_error_past));
            } else if (!start.before(fiveteenDaysAhead) || !end.before(fiveteenDaysAhead)) {
                errors.add(getString(R.string.create_meetup_error_15_days));
            }
        }

        // Equal start and end also fail, because before is strict; 18:00 to 18:00 is rejected.
        if (start != null && end != null && !start.before(end)) {
            errors.add(getString(R.string.create_meetup_error_ends_before_starting));
        }

        MeetupType meetupType = getCheckedValue(
                meetupTypeRadioGroup,
                new int[] {R.id.type_business, R.id.type_leisure},
                new MeetupType[] {MeetupType.business, MeetupType.leisure});
        if (meetupType == null) {
            errors.add(getString(R.string.create_meetup_error_type_mandatory));
        }

        ActivityType activity = getCheckedValue(
                meetupActivityRadioGroup,
                new int[] {
                        R.id.category_eat, R.id.category_coffee, R.id.category_talk,
                        R.id.category_beer, R.id.category_sport, R.id. category_party,
                        R.id.category_concert, R.id.category_theater, R.id.category_event,
                        R.id.category_meeting, R.id.category_walk, R.id.category_study,
                        R.id.category_trip, R.id.category_shop, R.id.category_dog,
                        R.id.category_other },
                new ActivityType[] {
                        ActivityType.eat, ActivityType.coffee, ActivityType.talk, ActivityType.beer,
                        ActivityType.sport, ActivityType.party, ActivityType.concert,
                        ActivityType.theater, ActivityType.event, ActivityType.meeting,
                        ActivityType.walk, ActivityType.study, ActivityType.trip, ActivityType.shop,
                        ActivityType.dog, ActivityType.other });
        if (activity == null) {
            errors.add(getString(R.string.create_meetup_error_activity_mandatory));
        }

        // Limits are inclusive, 3 to 140 characters: a 2-character text is too short, 140 passes
        // and 141 is too long. Each limit is passed into its message.
        String description = descriptionEditText.getText().toString();
        int minDescriptionLength = 3;
        int descriptionLenght = description.length();
        if (description.isEmpty()) {
            errors.add(getString(R.string.create_meetup_error_description_mandatory));
        } else if (descriptionLenght < minDescriptionLength) {
            errors.add(getString(R.string.create_meetup_error_description_too_short, minDescriptionLength));
        } else if (descriptionLenght > 140) {
            errors.add(getString(R.string.create_meetup_error_description_too_long, 140));
        }

        ShareType shareType = getCheckedValue(
                shareRadioGroup,
                new int[] {R.id.share_all, R.id.share_contacts, R.id.share_costum},
                new ShareType[] {ShareType.everybody, ShareType.follows, ShareType.custom});
        if (shareType == null) {
            errors.add(getString(R.string.create_meetup_error_share_mandatory));
        }
        // Custom sharing also needs at least one guest picked through onClickShareCostum.
        if (shareType == ShareType.custom && guestIds.isEmpty()) {
            errors.add(getString(R.string.create_meetup_error_none_selected));
        }

        if (!errors.isEmpty()) {
            // The dialog gets an empty title and the full error list.
            ErrorDialog.newInstance("", errors).show(getChildFragmentManager(), TAG_ERROR_DIALOG);
        } else {
            // At this point venue, requiresApproval, start, end, meetupType, activity and
            // shareType are all non-null, while image slots may be null.
            publish(description, requiresApproval, start, end, venue, images, meetupType, activity, shareType, guestIds);
        }
    }

    private void publish(String description, Boolean requiresApproval,
            Calendar start, Calendar end, Venue venue, Uri[] images,
            MeetupType type, ActivityType activity,
            ShareType shareType, ArrayList<Long> guestIds) {
        // The anonymous subclass handles the outcome. A null id dismisses the progress dialog
        // found by its tag and leaves the form as it was. A non-null id starts MainActivity and
        // MeetupActivity as one stack with MeetupActivity on top. Both branches do nothing when
        // the fragment has no activity.
        new CreateMeetupTask(getActivity(), meetupApi, description, requiresApproval,
                start, end, venue, images, type, activity, shareType, guestIds) {
                    @Override
                    protected void onPostExecute(Long meetupId) {
                        Activity activity = CreateMeetupFragment.this.getActivity();
                        if (meetupId == null) {
                            if (activity != null) {
                                DialogFragment dialog = (DialogFragment) CreateMeetupFragment.this.getFragmentManager().findFragmentByTag(TAG_PUBLISH_PROGRESS_DIALOG);
                                dialog.dismiss();
                            }
                        } else {
                            if (activity != null) {
                                Intent[] intents = {
                                        MainActivity.getCallingIntent(activity),
                                        MeetupActivity.getCallingIntent(
                                                activity, meetupId, false, true) };
                                activity.startActivities(intents);
                            }
                        }
                    }
                }.execute();
        // Shown right after the task starts, under the tag that onPostExecute looks up to dismiss
        // it.
        ProgressDialog.newInstance(this, REQUEST_CODE_PUBLISH_PROGRESS).show(getFragmentManager(),
                TAG_PUBLISH_PROGRESS_DIALOG);
    }

    /**
     * True only when nothing has been entered or chosen: no venue, dates, hours, images,
     * description or radio selection; guestIds is not consulted. It reads the radio groups and the
     * description field, so the views must exist; -1 is the id of an unchecked group.
     */
    public boolean isExitSafe() {

        return venue == null &&
        attendeesRadioGroup.getCheckedRadioButtonId() == -1 &&
        startDate == null &&
        startHour == null &&
        endDate == null &&
        endHour == null &&
        meetupTypeRadioGroup.getCheckedRadioButtonId() == -1 &&
        meetupActivityRadioGroup.getCheckedRadioButtonId() == -1 &&
        descriptionEditText.getText().toString().isEmpty() &&
        images[0] == null &&
        images[1] == null &&
        images[2] == null &&
        shareRadioGroup.getCheckedRadioButtonId() == -1;
    }

    // Maps the checked radio button of the group to the value at the same position; null when nothing is checked.
    private <T> T getCheckedValue(RadioGroup radioGroup, int[] ids, T[] values) {
        T value = null;
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId != View.NO_ID) {
            // ids and values are parallel arrays: a checked type_leisure at position 1 yields
            // MeetupType.leisure, and the loop stops at the first match.
            for (int position = 0, numValues = ids.length; position < numValues && value == null; ++position) {
                if (checkedId == ids[position]) {
                    value = values[position];
                }
            }
            // A checked id absent from ids throws instead of returning null, which callers would
            // read as no selection.
            if (value == null) {
                throw new IllegalArgumentException("The checked id in radioGroup doesn't exist in ids.");
            }
        }
        return value;
    }

    /**
     * Shared date-picker callback. It edits the Calendar returned by getCalendar in place, or a
     * new one holding the current time when none is set, and changes only year, month and day. It
     * then hands the Calendar to setCalendar, which stores it and updates the button text.
     */
    public static abstract class OnDateSetListener implements CalendarDatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = getCalendar();
            if (calendar == null) {
                // A fresh Calendar keeps the current time of day, which publish ignores because it
                // takes the time only from the hour fields.
                calendar = Calendar.getInstance();
            }
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setCalendar(calendar);
        }

        abstract Calendar getCalendar();
        abstract void setCalendar(Calendar calendar);
    }

    private void showDatePickerDialog(CalendarDatePickerDialog.OnDateSetListener onDateSetListener, Calendar calendar) {
        // The picker opens on the given calendar's day; the listener decides which field receives
        // the result.
        CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(onDateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        calendarDatePickerDialog.show(getFragmentManager(), "fragment_date_picker_name");

    }

    /**
     * Time counterpart of OnDateSetListener that changes only hour and minute; onTimeSet is final,
     * so subclasses supply only the field access.
     */
    public static abstract class OnHourSetListener implements RadialTimePickerDialog.OnTimeSetListener {

        @Override
        public final void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
            Calendar calendar = getCalendar();
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            setCalendar(calendar);
        }

        abstract Calendar getCalendar();
        abstract void setCalendar(Calendar calendar);
    }

    private void showTimePickerDialog(RadialTimePickerDialog.OnTimeSetListener onTimeSetListener, Calendar calendar) {
        // The clock follows the device's 24-hour setting.
        RadialTimePickerDialog timePickerDialog = RadialTimePickerDialog.newInstance(onTimeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                android.text.format.DateFormat.is24HourFormat(getActivity()));

        timePickerDialog.show(getFragmentManager(), "fragment_time_picker_name");
    }

    private Calendar createCalendar(long timeInMillis) {
        // Rebuilds a Calendar in the default time zone from saved epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }
}
