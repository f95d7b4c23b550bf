/*
 * Drives meetup creation end to end: the main screen for a signed-in user, the action bar item
 * that starts the create screen, the form filled through its own date and time dialogs and radio
 * buttons, and the place, people and picture screens whose results are handed back. A publish is
 * checked by reading the meetup back from the stub server with the id carried by the opened
 * MeetupActivity; refused input shows up in dialog texts, field errors and the absence of any
 * started activity or stored meetup.
 */
package com.dorlarix.dorlarix.create;

import static com.dorlarix.dorlarix.TestUsers.meetupApi;
import static com.dorlarix.dorlarix.create.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.MeetupType;
import com.dorlarix.dorlarix.domain.ShareType;
import com.dorlarix.dorlarix.domain.Venue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/** Creating a meetup from the main screen's action bar, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CreateMeetupTest {

    @Before
    public void setUp() throws Exception {
        device();
    }

    @Test
    public void createMeetupSharedWithAFollowerAtAPickedPlaceWithAnImage() throws Exception {
        // Each user() call leaves the app signed in as the new user, so the follow is made as the
        // friend, and the app then switches back to the owner, who now has exactly one follower to
        // share with.
        long owner = user("Olga");
        long friend = user("Fred");
        api().followUser(App.getInstance(), owner, "profile").get();
        as(owner);

        Activity main = openMain();
        shadowOf(main).clickMenuItem(R.id.action_create_meetup);
        Activity create = next(main);
        // Fills in tomorrow 10:00 to 12:00; the three ids are then clicked in order, choosing
        // leisure, coffee and approval required.
        fillForm(create, "Coffee by the sea", R.id.type_leisure, R.id.category_coffee, R.id.approveRadioButon);

        click(create, R.id.share_costum);
        Activity select = next(create);
        // The follower list loads in the background, so the condition yields the list only once it
        // shows exactly one row; waitFor idles the looper between tries for up to ten seconds.
        ListView people = waitFor(() -> ((ListView) select.findViewById(android.R.id.list)).getCount() == 1
                ? (ListView) select.findViewById(android.R.id.list) : null);
        clickItem(people, 0);
        select.onBackPressed();
        returnResult(create, select);

        // The name matches no known venue, so the place is made through the create-venue button
        // and the location picker, and the where button then shows that name.
        pickPlace(create, "Sea Cafe");
        assertEquals("Sea Cafe", ((TextView) create.findViewById(R.id.whereButton)).getText().toString());

        pickImage(create);

        Meetup meetup = publish(create);
        long id = meetup.getId();
        assertEquals("Coffee by the sea", meetup.getDescription());
        assertEquals(MeetupType.leisure, meetup.getType());
        assertEquals(ActivityType.coffee, meetup.getActivity());
        assertTrue(meetup.isRequiresApproval());
        // Hours are read in the device's time zone and must equal the 10 and 12 set through the
        // time pickers; the date is not checked here.
        assertEquals(10, meetup.getStart().get(Calendar.HOUR_OF_DAY));
        assertEquals(12, meetup.getEnd().get(Calendar.HOUR_OF_DAY));
        assertEquals(1, meetup.getImages().size());
        assertEquals("Sea Cafe", meetup.getVenue().getName());
        // The chosen follower may see it (shared with them only).
        as(friend);
        assertEquals(id, meetupApi().getMeetup(App.getInstance(), id).get().getId());
    }

    @Test
    public void leavingWithUnsavedInputAsksFirst() throws Exception {
        user("Lea");
        Activity main = openMain();
        shadowOf(main).clickMenuItem(R.id.action_create_meetup);
        Activity empty = next(main);
        // Backing out of an untouched form finishes the screen at once, with no dialog.
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        shadowOf(main).clickMenuItem(R.id.action_create_meetup);
        Activity create = next(main);
        // A chosen type counts as unsaved input, so the back press now opens the exit dialog
        // instead of finishing.
        click(create, R.id.type_business);
        create.onBackPressed();
        idle();
        assertEquals(create.getString(R.string.create_meetup_exit_dialog_message), shadowOf((AlertDialog) dialog()).getMessage().toString());
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button keeps the screen open; the home button then raises the same dialog,
        // whose positive button finishes it.
        idle();
        assertFalse(create.isFinishing());
        shadowOf(create).clickMenuItem(android.R.id.home);
        idle();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(create.isFinishing());
    }

    @Test
    public void missingNameOrVenueIsRefusedBeforeSending() throws Exception {
        long owner = user("Nina");
        Activity main = openMain();
        shadowOf(main).clickMenuItem(R.id.action_create_meetup);
        Activity create = next(main);
        // An empty description and no picked place must fail both checks; the expected message
        // lists the venue error before the description error, each on its own line after a dash.
        fillForm(create, "", R.id.type_leisure, R.id.category_walk, R.id.openRadioButton, R.id.share_all);
        click(create, R.id.publishButton);
        assertEquals("- " + create.getString(R.string.create_meetup_error_venue_mandatory) + "\n- "
                        + create.getString(R.string.create_meetup_error_description_mandatory),
                shadowOf((AlertDialog) dialog()).getMessage().toString());
        // Sleeping and idling give any background send time to finish, so a started activity or a
        // stored meetup would be seen by the next checks.
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(create).getNextStartedActivity());
        GetMeetupParams mine = new GetMeetupParams();
        mine.setOwnerId(String.valueOf(owner));
        assertTrue(meetupApi().getMeetups(App.getInstance(), mine).get().isEmpty());
    }

    /** A Foursquare venue goes with its id (the server reuses the venue); a picked place with the picked point only. */
    @Test
    public void venueFieldsSentForAFoursquareVenueAndForAPickedPlace() throws Exception {
        user("Vic");
        // Created straight through the API at a point a thousandth of a degree north of the device
        // location, so the server holds this venue and its id before the search below.
        Venue harbour = new Venue("Harbour Bar", "Barcelona", lat + 0.001, lng);
        long first = meetupApi().createMeetup(App.getInstance(), "First", false, inDays(1), inDays(2), harbour, new Uri[0],
                MeetupType.leisure, ActivityType.beer, ShareType.everybody, new ArrayList<Long>()).get();
        Venue known = meetupApi().getMeetup(App.getInstance(), first).get().getVenue();

        Activity main = openMain();
        shadowOf(main).clickMenuItem(R.id.action_create_meetup);
        Activity create = next(main);
        fillForm(create, "Beers again", R.id.type_leisure, R.id.category_beer, R.id.openRadioButton, R.id.share_all);
        click(create, R.id.whereButton);
        Activity find = next(create);
        ((EditText) find.findViewById(R.id.findEditText)).setText("harbour");
        // The keyword must match exactly one venue, the stored one, before its row is clicked.
        ListView venues = waitFor(() -> ((ListView) find.findViewById(android.R.id.list)).getCount() == 1
                ? (ListView) find.findViewById(android.R.id.list) : null);
        clickItem(venues, 0);
        returnResult(create, find);
        Venue sent = publish(create).getVenue();
        // A found venue goes out with its id, so the published venue keeps the stored id, name and
        // city.
        assertEquals(known.getId(), sent.getId());
        assertEquals("Harbour Bar", sent.getName());
        assertEquals("Barcelona", sent.getCity());

        shadowOf(main).clickMenuItem(R.id.action_create_meetup);
        create = next(main);
        fillForm(create, "Beers on the beach", R.id.type_leisure, R.id.category_beer, R.id.openRadioButton, R.id.share_all);
        click(create, R.id.whereButton);
        Activity find2 = next(create);
        ((EditText) find2.findViewById(R.id.findEditText)).setText("Beach spot");
        idle();
        click(find2, R.id.createVenueButton);
        Activity picker = next(find2);
        ((EditText) picker.findViewById(R.id.latitude)).setText("41.39");
        ((EditText) picker.findViewById(R.id.longitude)).setText("east");
        // With an unparsable longitude the picker refuses on the spot: the latitude field shows no
        // error and the longitude field shows the invalid-location message; a valid value then
        // lets the pick go through.
        click(picker, R.id.pick_location);
        assertNull(((EditText) picker.findViewById(R.id.latitude)).getError());
        assertEquals(picker.getString(R.string.location_picker_invalid), ((EditText) picker.findViewById(R.id.longitude)).getError().toString());
        ((EditText) picker.findViewById(R.id.longitude)).setText("2.2");
        click(picker, R.id.pick_location);
        returnResult(find2, picker);
        returnResult(create, find2);
        sent = publish(create).getVenue();
        // A picked place gets a new venue id, keeps the typed name and the picked point to within
        // 1e-9 degrees, and has no external venue id or address.
        assertNotEquals(known.getId(), sent.getId());
        assertEquals("Beach spot", sent.getName());
        assertEquals(41.39, sent.getLatitude(), 1e-9);
        assertEquals(2.2, sent.getLongitude(), 1e-9);
        assertNull(sent.getFoursquareId());
        assertNull(sent.getAddress());
    }

    /**
     * Now plus the given days at the current time of day; e.g. 1 gives this same time tomorrow.
     */
    private static Calendar inDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    /** Publishes the form and reads back the meetup that opens. */
    private static Meetup publish(final Activity create) throws Exception {
        click(create, R.id.publishButton);
        // Publishing completes in the background, so waitFor polls until a started activity
        // appears, which must be the meetup screen; a missing id extra would read as -1.
        Intent opened = waitFor(() -> shadowOf(create).getNextStartedActivity());
        assertEquals(MeetupActivity.class.getName(), opened.getComponent().getClassName());
        return meetupApi().getMeetup(App.getInstance(), opened.getLongExtra(MeetupActivity.EXTRA_MEETUP_ID, -1)).get();
    }

    // ------------------------------------------------------------------------------------ steps

    /** Description, tomorrow 10:00 to 12:00 through the pickers, and the checked radio buttons. */
    static void fillForm(Activity create, String description, int... checks) {
        ((EditText) create.findViewById(R.id.descriptionEditText)).setText(description);
        // One tomorrow serves both start and end dates, so 10 and 12 o'clock give a two-hour span;
        // the radio ids are clicked only after all four pickers.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(create, R.id.startDateButton, tomorrow);
        pickTime(create, R.id.startHourButton, 10);
        pickDate(create, R.id.endDateButton, tomorrow);
        pickTime(create, R.id.endHourButton, 12);
        for (int check : checks) {
            click(create, check);
        }
    }

    private static void pickDate(Activity create, int button, Calendar day) {
        click(create, button);
        // The click opens a dialog; its DatePicker is found in the dialog's view tree and set
        // before the positive button confirms.
        AlertDialog dialog = (AlertDialog) dialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(Activity create, int button, int hour) {
        click(create, button);
        AlertDialog dialog = (AlertDialog) dialog();
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // setHour takes the 24-hour value, so 10 and 12 are late morning and noon; minutes are set
        // to zero.
        picker.setHour(hour);
        picker.setMinute(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Where: a keyword with no known venue, then the create-venue button and the location picker. */
    static void pickPlace(Activity create, String name) throws Exception {
        click(create, R.id.whereButton);
        Activity find = next(create);
        ((EditText) find.findViewById(R.id.findEditText)).setText(name);
        idle();
        click(find, R.id.createVenueButton);
        Activity picker = next(find);
        // The picker fills its latitude field asynchronously; waiting until it is non-empty keeps
        // pick_location from running on empty coordinates.
        waitFor(() -> ((EditText) picker.findViewById(R.id.latitude)).length() > 0);
        click(picker, R.id.pick_location);
        returnResult(find, picker);
        returnResult(create, find);
    }

    /** The first picture slot, from a gallery app the device has. */
    private static void pickImage(Activity create) throws Exception {
        Intent gallery = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.gallery";
        info.activityInfo.name = "com.example.gallery.Pick";
        info.nonLocalizedLabel = "Gallery";
        // Registering an activity for image ACTION_PICK gives the picture button's chooser one row
        // to show; the package and class names are fictional.
        shadowOf(App.getInstance().getPackageManager()).addResolveInfoForIntent(gallery, info);
        File file = png(File.createTempFile("photo", ".png"));

        click(create, R.id.picture1Button);
        Dialog chooser = dialog();
        // Picking the chooser's first row starts the registered gallery; that intent is checked
        // and then answered with RESULT_OK and the file's URI, as a gallery would reply.
        clickItem(find(chooser.getWindow().getDecorView(), ListView.class), 0);
        Intent started = shadowOf(create).getNextStartedActivity();
        assertEquals("com.example.gallery.Pick", started.getComponent().getClassName());
        shadowOf(create).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }
}
