/*
 * Tests of the own profile's menu: editing the profile, resetting the password, deleting the
 * account and inviting Facebook friends. Each test registers and signs in Mia Me with user(),
 * reaches its screen through myProfile and menu clicks, and acts through view clicks, dialog
 * buttons and the for-result starts that Robolectric records. Results are checked on the server
 * through the app's API or the stub server's user map. Photo picking depends on pickerApps
 * registering a fake camera and gallery in the shadow package manager. pick() then answers the
 * screen's request as the chosen app would.
 */
package com.dorlarix.dorlarix.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.EditUserActivity;
import com.dorlarix.dorlarix.activities.InviteFriendsActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The own profile's menu: edit profile (photos, reset password, delete account), invite Facebook friends. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends PeopleBase {

    /**
     * The username field showing "Mia Me" means the profile has loaded into the form. Callers must
     * have registered Mia Me first.
     */
    private static EditUserActivity editScreen() throws Exception {
        UserActivity profile = myProfile();
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        EditUserActivity edit = next(profile, EditUserActivity.class);
        waitFor(() -> ((EditText) edit.findViewById(R.id.username)).getText().toString().equals("Mia Me"));
        return edit;
    }

    /** A camera and a gallery app that the picker chooser can offer. */
    private static void pickerApps() {
        // Without matching apps in the package manager, the picker chooser would have no rows to
        // click.
        ResolveInfo camera = app("Camera"), gallery = app("Gallery");
        shadowOf(ctx().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(ctx().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
    }

    /**
     * For example, "Camera" gives the package com.example.camera and the activity
     * com.example.Camera. The application info repeats the same package.
     */
    private static ResolveInfo app(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name.toLowerCase();
        info.activityInfo.name = "com.example." + name;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        info.nonLocalizedLabel = name;
        return info;
    }

    /** Taps the edit button, picks the app at row in the chooser and answers its request. */
    private static void pick(EditUserActivity edit, int button, int row, Intent answer) throws Exception {
        edit.findViewById(button).performClick();
        // If the dialog's own list is null, the chooser's list lies in its custom view, so the
        // first ListView in the window is used instead.
        ListView apps = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        if (apps == null) {
            apps = views(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        }
        // Without a layout pass the list makes no child views, and getChildAt(row) would return
        // null.
        layout(apps);
        apps.performItemClick(apps.getChildAt(row), row, row);
        // The intent the screen started for a result after the chosen row was clicked.
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        // A null answer stands for the camera, which returns no data intent. The image has to
        // exist in the file named by EXTRA_OUTPUT before the result arrives.
        if (answer == null) {
            // the camera writes into the file it was given
            png(new File(((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        }
        // Delivers RESULT_OK and the answer to the screen as the reply to that exact request.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, answer);
        // Settles instead of waiting, because handling the picked image shows nothing to wait for.
        settle();
    }

    @Test
    public void editSendsTheFieldsTheGalleryAvatarAndTheCameraCover() throws Exception {
        long me = user("Mia Me");
        pickerApps();
        EditUserActivity edit = editScreen();
        // A refused email shows the server's text and keeps the screen open.
        EditText email = (EditText) edit.findViewById(R.id.email);
        // Keeps the valid address so it can be restored once the refusal has been checked.
        String address = email.getText().toString();
        email.setText("not-an-email");
        shadowOf(edit).clickMenuItem(R.id.action_done);
        // The toast text comes from the server's validation reply, not from the app's resources.
        waitFor(() -> "This value is not a valid email address.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        email.setText(address);
        ((EditText) edit.findViewById(R.id.job)).setText("Pilot");
        ((EditText) edit.findViewById(R.id.city)).setText("Girona");
        File photo = new File(ctx().getCacheDir(), "avatar.png");
        png(photo);
        // Row 1 answers with a file Uri as a gallery pick for the avatar. Row 0 answers as the
        // camera for the cover, writing its file.
        pick(edit, R.id.editUserPhoto, 1, new Intent().setData(Uri.fromFile(photo)));
        pick(edit, R.id.editCoverPhoto, 0, null);
        shadowOf(edit).clickMenuItem(R.id.action_done);
        // The screen finishes only once the save succeeds, so finishing marks that the server
        // accepted the fields.
        waitFor(edit::isFinishing);
        User user = api().getUserProfile(ctx(), me + "").get();
        assertEquals("Pilot", user.getJob());
        assertEquals("Girona", user.getCity());
        assertNotNull(user.getAvatar());
        assertNotNull(user.getCover());
    }

    @Test
    public void resetPasswordAndDeleteAccountAskFirst() throws Exception {
        long me = user("Mia Me");
        EditUserActivity edit = editScreen();
        // Both actions first show a confirmation dialog, and nothing happens until its positive
        // button is clicked.
        edit.findViewById(R.id.resetPass).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> edit.getString(R.string.A_new_password_has_been_sent_to_your_email_address_).equals(ShadowToast.getTextOfLatestToast()));
        edit.findViewById(R.id.deleteAccount).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting ends with starting the walkthrough screen, so the test waits for a recorded
        // start before checking it.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(WalkthroughActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The server's user map no longer holds Mia's id, and the stored user id is cleared after
        // that.
        assertFalse(serverUsers().containsKey(me));
        waitFor(() -> AuthUtils.getUserId() == null);
    }

    @Test
    public void inviteFacebookFriendsListsThemAndAsksForASelection() throws Exception {
        user("Mia Me");
        UserActivity profile = myProfile();
        shadowOf(profile).clickMenuItem(R.id.action_invite);
        InviteFriendsActivity invite = next(profile, InviteFriendsActivity.class);
        // The progress view disappears once the friend list has finished loading.
        waitFor(() -> invite.findViewById(R.id.progress).getVisibility() == android.view.View.GONE);
        assertTrue(texts(invite).contains(invite.getString(R.string.Invite_Facebook_friends)));
        invite.findViewById(R.id.invite).performClick();
        // Pressing invite with nothing selected shows this toast.
        assertEquals(invite.getString(R.string.you_have_to_select_user), ShadowToast.getTextOfLatestToast());
    }
}
