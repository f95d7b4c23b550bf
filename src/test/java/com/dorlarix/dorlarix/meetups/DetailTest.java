/*
 * Robolectric tests of the meetup detail screen, which openMeetup reaches from the main screen's
 * leisure list. The detail is a ListView: row 0 holds the meetup with its like, attend and counter
 * controls, and the comments follow. When the signed-in user attends a meetup that has started, a
 * photos row sits at row 1 before the comments. Tests act on views in these rows and then poll the
 * stub server's JSON until the change lands. Gallery picks and the calendar hand-off are faked
 * through Robolectric's package manager and activity shadows.
 */
package com.dorlarix.dorlarix.meetups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.AttendeesActivity;
import com.dorlarix.dorlarix.activities.LikersActivity;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.authenticator.AuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The meetup detail, likes, attendance, comments, photos and the likers and attendees lists. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends MeetupScreens {

    /** Bob's meetup that started an hour ago, which the signed-in user attends (so its photos show). */
    private long started(Other bob, String name) throws Exception {
        // The meetup starts an hour ago and ends in an hour, 0.5 km north, so it is under way when
        // the screen opens.
        long now = System.currentTimeMillis(), id = meetup(bob.token, name, "leisure", now - HOUR, now + HOUR, 0.5, false);
        // LINK on the attendee path, sent with the signed-in user's token, adds that user as an
        // attendee.
        http("LINK", "api/meetup/" + id + "/attendee", AuthUtils.getAccessToken(), null);
        return id;
    }

    @Test
    public void detailShowsMeetupCommentsAndPhotos() throws Exception {
        Other bob = new Other("Bob Owner");
        long id = started(bob, "Tapas");
        // Bob comments as form data, with '+' standing for a space.
        http("POST", "api/meetup/" + id + "/comment", bob.token, "comment[comment]=See+you+there");
        photo(bob.token, id);

        ListView detail = detail(openMeetup("Tapas"));
        // Three rows: the meetup, the photos row and Bob's one comment.
        assertEquals(3, detail.getAdapter().getCount());
        assertTrue(texts(row(detail, 0)).contains("Tapas"));
        // With Bob's single photo, the photos strip has two children.
        assertEquals(2, ((ViewGroup) row(detail, 1).findViewById(R.id.meetupPhotosLinearLayout)).getChildCount());
        // The comment row shows its author's name along with the text.
        assertTrue(texts(row(detail, 2)).containsAll(java.util.Arrays.asList("Bob Owner", "See you there")));
    }

    @Test
    public void likeAttendCommentAndLikeAComment() throws Exception {
        long id = meetup(new Other("Bob Owner").token, "Quiz", "leisure");
        MeetupActivity activity = openMeetup("Quiz");
        final ListView detail = detail(activity);
        // Each toggle is checked against the server's view of the meetup, read with the signed-in
        // user's token.
        final String path = "api/meetup/" + id, token = AuthUtils.getAccessToken();

        row(detail, 0).findViewById(R.id.like).performClick();
        waitFor(() -> http("GET", path, token, null).contains("\"liked\":true"));
        // A second click on like takes the like back, so the flag goes to true and then to false.
        row(detail, 0).findViewById(R.id.like).performClick();
        waitFor(() -> http("GET", path, token, null).contains("\"liked\":false"));

        // Attending first asks whether to add the meetup to the calendar; accepting both records
        // attendance and starts an ACTION_EDIT intent.
        row(detail, 0).findViewById(R.id.attended).performClick();
        AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Add_to_calendar), shadowOf(calendar).getTitle());
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> http("GET", path, token, null).contains("\"attended\":true"));
        assertEquals(Intent.ACTION_EDIT, shadowOf(activity).getNextStartedActivity().getAction());
        // Clicking attend again withdraws attendance.
        row(detail, 0).findViewById(R.id.attended).performClick();
        waitFor(() -> http("GET", path, token, null).contains("\"attended\":false"));

        ((EditText) activity.findViewById(R.id.commentEditText)).setText("Count me in");
        activity.findViewById(R.id.sendButton).performClick();
        waitFor(() -> rows(detail).contains("Count me in"));
        // This meetup has no photos row, so the new comment is row 1; its checkbox likes the
        // comment, which shows in the comment listing.
        row(detail, 1).findViewById(R.id.likeCheckBox).performClick();
        waitFor(() -> http("GET", path + "/comment", token, null).contains("\"liked\":true"));
    }

    @Test
    public void addAPhotoFromTheGallery() throws Exception {
        long id = started(new Other("Bob Owner"), "Picnic");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = gallery.activityInfo.name = "com.example.gallery";
        gallery.activityInfo.applicationInfo = new ApplicationInfo();
        gallery.activityInfo.applicationInfo.packageName = "com.example.gallery";
        gallery.nonLocalizedLabel = "Gallery";
        shadowOf(App.getInstance().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        // The temporary file is what the fake gallery hands back as the picked image.
        File png = png(File.createTempFile("photo", ".png"));

        MeetupActivity activity = openMeetup("Picnic");
        final ListView detail = detail(activity);
        // The photos row offers an add button because the user attends the started meetup.
        row(detail, 1).findViewById(R.id.addPhoto).performClick();
        // The chooser dialog lists the apps, and row 0 is the fake gallery.
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(row(choices, 0), 0, 0);
        // The pick never runs; its intent is read from the shadow and answered by hand with the
        // file's Uri, as a gallery would answer.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // First the upload must reach the server, then the photos strip must grow to two children.
        waitFor(() -> http("GET", "api/meetup/" + id + "/photo", AuthUtils.getAccessToken(), null).contains("\"image\""));
        waitFor(() -> ((ViewGroup) row(detail, 1).findViewById(R.id.meetupPhotosLinearLayout)).getChildCount() == 2);
    }

    @Test
    public void likersAndAttendeesLists() throws Exception {
        long id = meetup(new Other("Bob Owner").token, "Karaoke", "leisure");
        Other carl = new Other("Carl Fan");
        // Carl likes and attends with his own token, so his is the name both lists must show.
        http("LINK", "api/meetup/" + id + "/like", carl.token, null);
        http("LINK", "api/meetup/" + id + "/attendee", carl.token, null);

        MeetupActivity activity = openMeetup("Karaoke");
        // The like counter opens the likers screen; its list is looked up again on each poll until
        // it has an adapter and Carl's row.
        row(detail(activity), 0).findViewById(R.id.like_count).performClick();
        final LikersActivity likers = next(activity, LikersActivity.class);
        waitFor(() -> find(likers.getWindow().getDecorView(), ListView.class).getAdapter() != null
                && rows(find(likers.getWindow().getDecorView(), ListView.class)).contains("Carl Fan"));
        // The attendees control, also in row 0, opens the attendees screen for the same check.
        row(detail(activity), 0).findViewById(R.id.attendees).performClick();
        final AttendeesActivity attendees = next(activity, AttendeesActivity.class);
        waitFor(() -> find(attendees.getWindow().getDecorView(), ListView.class).getAdapter() != null
                && rows(find(attendees.getWindow().getDecorView(), ListView.class)).contains("Carl Fan"));
    }
}
