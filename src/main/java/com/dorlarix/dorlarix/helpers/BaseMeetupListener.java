/*
 * Handles the actions a MeetupView raises: likes, attendance, deletion, hiding, flagging,
 * blocking, and opening the owner, map, meetup, comments, attendees and likers screens. Each
 * action that starts a task, and opening comments, first checks the loggedIn flag fixed at
 * construction. Without it, loginRequest shows a dialog whose positive button opens the
 * walkthrough screen. The other screen-opening handlers skip that check.
 */
package com.dorlarix.dorlarix.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.AttendeesActivity;
import com.dorlarix.dorlarix.activities.LikersActivity;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.tasks.AttendMeetupTask;
import com.dorlarix.dorlarix.tasks.BlockUserTask;
import com.dorlarix.dorlarix.tasks.DeleteMeetupTask;
import com.dorlarix.dorlarix.tasks.FlagMeetupTask;
import com.dorlarix.dorlarix.tasks.HideMeetupTask;
import com.dorlarix.dorlarix.tasks.LikeMeetupTask;
import com.dorlarix.dorlarix.ui.MeetupView;
import com.dorlarix.dorlarix.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class BaseMeetupListener implements MeetupView.MeetupListener  {

	private final Activity activity;
	private final boolean loggedIn;
	private final MeetupApi meetupApi;
	private final UserApi userApi;
	private final Resources resources;
	/**
	 * Used only by onClickMeetupAgain to redraw the list.
	 */
	private final BaseAdapter adapter;

	public BaseMeetupListener(Activity activity, MeetupApi meetupApi,
			UserApi userApi, boolean loggedIn, BaseAdapter adapter) {
		this.activity = activity;
		this.resources = activity.getResources();
		this.meetupApi = meetupApi;
		this.userApi = userApi;
		this.loggedIn = loggedIn;
		this.adapter = adapter;
	}

	@Override
	public void onClickLike(Meetup meetup, boolean like) {
		if (loggedIn) {
			new LikeMeetupTask(activity, meetupApi, meetup.getId(), like)
					.execute();
		} else {
			loginRequest();
		}
	}

	@Override
	public void onClickAttend(final Meetup meetup, boolean attend) {

		// For a logged-in user the AttendMeetupTask below runs in every case, including leaving a
		// meetup; the dialogs only add prompts when attend is true.
		if (loggedIn) {
			if (attend) {
				// Meetups without approval are joined directly, so the user is offered to copy the
				// event into a calendar app; choosing Cancel still leaves the attend task running.
				if (!meetup.isRequiresApproval()) {
					new AlertDialog.Builder(activity)
							.setTitle(R.string.Add_to_calendar)
							.setMessage(
									R.string.You_have_joined_this_meetup__Do_you_want_to_add_it_to_your_iPhone_calendar_to_get_notified_when_the_time_to_be_there_is_coming_)
							.setPositiveButton(resources
									.getString(R.string.Add_to_calendar),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// An ACTION_EDIT intent with the calendar event MIME
											// type asks a calendar app to edit an event built from
											// the title, location and start/end millisecond
											// extras.
											Intent intent = new Intent(
													Intent.ACTION_EDIT);
											intent.setType("vnd.android.cursor.item/event");
											intent.putExtra("title",
													meetup.getDescription());
											intent.putExtra(
													"eventLocation",
													meetup.getVenue().getName());
											intent.putExtra("beginTime",
													meetup.getStart()
															.getTimeInMillis());
											intent.putExtra("endTime", meetup
													.getEnd().getTimeInMillis());
											intent.putExtra("allDay", false);
											activity.startActivity(intent);
										}
									}).setNegativeButton(R.string.Cancel, null)
							.show();
				} else {
					// For approval-only meetups the local attended flag is flipped before the task
					// starts, and the dialog tells the user the request was sent.
					meetup.setAttended(!meetup.isAttendedByMe());
					new AlertDialog.Builder(activity)
							.setTitle(R.string.approval_required)
							.setMessage(R.string.attend_request_sent_message)
							.setPositiveButton(R.string.Ok, null).show();

				}
			}
			new AttendMeetupTask(activity, meetupApi, meetup.getId(), attend)
					.execute();
		} else {
			loginRequest();
		}
	}

	@Override
	public boolean onClickDelete(Meetup meetup) {
		if (loggedIn) {
			new DeleteMeetupTask(activity, meetupApi, meetup.getId()).execute();
			// Returns true only when the delete task was started, and false after the login
			// prompt.
			return true;
		}
		loginRequest();
		return false;
	}

	@Override
	public void onClickOnUser(Meetup meetup) {
		activity.startActivity(UserActivity.getCallingIntent(activity, meetup
				.getOwner().getId() + ""));

	}

	@Override
	public void onClickOnLocationPin(Meetup meetup) {
		Venue venue = meetup.getVenue();

		// the q(label) part makes it easier to find the exact place

		if (!meetup.isRequiresApproval() || meetup.isAttendedByMe()) {
			String definedPlace;
			try {
				// The venue name is URL-encoded for the URI query, so spaces become '+'.
				definedPlace = URLEncoder.encode(venue.getName(), "utf8");
			} catch (UnsupportedEncodingException e) {
				// The named charset is expected to be supported, so the checked exception is
				// rethrown as an unchecked one.
				throw new RuntimeException(e);
			}
			// Locale.US keeps a dot as the decimal separator, and %f gives six decimals: latitude
			// 40.5, longitude -3.7 and name Cafe Sol give
			// geo:40.500000,-3.700000?q=40.500000,-3.700000(Cafe+Sol).
			String geoLabel = String.format(Locale.US, "geo:%1$f,%2$f?q=%1$f,%2$f(%3$s)",
					venue.getLatitude(), venue.getLongitude(), definedPlace);

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(geoLabel));

			PackageManager packageManager = this.activity.getPackageManager();
			// Checking for a matching activity first avoids ActivityNotFoundException when no app
			// can handle geo URIs; a toast is shown instead.
			List<ResolveInfo> activities = packageManager
					.queryIntentActivities(intent, 0);
			if (!activities.isEmpty()) {
				activity.startActivity(intent);
			} else {
				Utils.showToast(activity, R.string.no_maps_app,
						Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onClickMeetup(Meetup meetup) {
		activity.startActivity(MeetupActivity.getCallingIntent(activity,
				meetup.getId()));
	}

	@Override
	public void onClickCommentsMeetup(Meetup meetup) {
		if (loggedIn) {
			activity.startActivity(MeetupActivity.getCallingIntent(activity,
					meetup.getId(), true, false));
		} else {
			loginRequest();
		}
	}

	@Override
	public void onClickAttendees(Meetup meetup) {
		activity.startActivity(AttendeesActivity.getCallingIntent(activity,
				meetup.getId()));
	}

	@Override
	public void onClickLikes(Meetup meetup) {
		activity.startActivity(LikersActivity.getCallingIntent(activity,
				meetup.getId()));
	}

	/**
	 * Shared prompt for every action that needs sign-in; Cancel just dismisses the dialog.
	 */
	private void loginRequest() {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.You_must_sign_in_to_use_this_feature_)
				.setPositiveButton(R.string.log_in,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								activity.startActivity(WalkthroughActivity
										.getCallingIntent(activity));
							}
						}).setNegativeButton(R.string.Cancel, null).show();
	}

	@Override
	public boolean onClickHide(Meetup meetup) {
		if (loggedIn) {
			new HideMeetupTask(activity, meetupApi, meetup.getId()).execute();
		} else {
			loginRequest();
		}
		// Returns whether the hide task was started, which equals the login state.
		return loggedIn;
	}

	@Override
	public void onClickFlag(Meetup meetup) {
		if (loggedIn) {
			new FlagMeetupTask(activity, meetupApi, meetup.getId()).execute();
		} else {
			loginRequest();
		}
	}

	@Override
	public void onClickBlockUser(User user) {
		if (loggedIn) {
			new BlockUserTask(activity, userApi, user.getId()).execute();
		} else {
			loginRequest();
		}
	}

	@Override
	public void onClickMeetupAgain(Meetup meetup, boolean meetupAgain) {
		// No task runs here; the adapter is only told to redraw its rows.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showProgress() {
		// Toggles the activity's indeterminate progress indicator; dismissProgress turns it off
		// again.
		activity.setProgressBarIndeterminateVisibility(true);
	}

	@Override
	public void dismissProgress() {
		activity.setProgressBarIndeterminateVisibility(false);
	}

}
