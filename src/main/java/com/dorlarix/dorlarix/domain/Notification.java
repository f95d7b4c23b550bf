/*
 * Represents one activity-feed entry that is parsed from JSON and stored through ORMLite, and it
 * serves ActivityView as an Item. The meetup and user fields are foreign fields with auto-refresh,
 * so ORMLite loads them along with the notification. The NotificationType enum gives each kind an
 * icon and a format string. getText fills that format string with the user's full name, and
 * getAction sorts the kinds into three Action groups.
 */
package com.dorlarix.dorlarix.domain;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.ui.ActivityView;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.Date;

public class Notification implements ActivityView.Item {

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	@JsonProperty("meetup")
	private Meetup meetup;
	@JsonProperty("type")
	@DatabaseField
	private NotificationType type;
	@JsonProperty("user")
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private User user;
	@JsonProperty("time_creation")
	@JsonDeserialize(using = DateDeserializer.class)
	@DatabaseField
	private Date timeCreation;
	@DatabaseField(generatedId = true)
	private Long id;

	public User getUser() {
		return user;
	}

	public Meetup getMeetup() {
		return meetup;
	}

	@Override
	public String getAvatar() {
		return user.getAvatar();
	}

	@Override
	public Date getTimeCreation() {
		return timeCreation;
	}

	@Override
	public SpannableStringBuilder getText(Resources resources) {

		String userName = user.getFullName();

		// The user's full name fills the placeholder in the type's format string.
		String totaltext = String.format(resources.getString(type.stringRes),
				userName);

		SpannableStringBuilder sb = new SpannableStringBuilder(totaltext);

		// The bold span covers the first place the name occurs in the text, found with indexOf.
		// The colour span always runs from index 0 for the name's length. With a format of "%s
		// likes your meetup" and an 8-character name, both spans cover characters 0 to 8.
		StyleSpan b = new StyleSpan(Typeface.BOLD);
		sb.setSpan(b, totaltext.indexOf(userName), totaltext.indexOf(userName)
				+ userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		sb.setSpan(
				new ForegroundColorSpan(resources.getColor(R.color.user_activity)),
				0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return sb;
	}

	@Override
	public long getUserId() {
		return user.getId();
	}

	@Override
	public long getMeetupId() {
		return meetup.getId();
	}

	/**
	 * Returns the same user as getUserId.
	 */
	@Override
	public long getTargetUserId() {
		return user.getId();
	}

	@Override
	public ActivityView.Item.Action getAction() {
		// All eleven NotificationType constants have a case, so the default can fire only for a
		// constant added later. A null type throws NullPointerException at the switch itself.
		switch (type) {
		case meet_join:
		case meet_req:
		case meet_nrby:
		case meet_appr:
		case meet_invt:
		case meet_like:
			return ActivityView.Item.Action.meetup;

		case cmnt_like:
		case cmnt_cmnt:
		case meet_cmnt:
			return ActivityView.Item.Action.comment;

		case user_rcdt:
		case user_fllw:
			return ActivityView.Item.Action.user;

		// Any type not listed above reaches this throw.
		default:
			throw new RuntimeException("wtf?");
		}
	}

	@Override
	public int getDrawableRes() {
		return type.drawableRes;
	}

	/**
	 * By default Jackson and ORMLite both match enum constants by name, so these names must equal
	 * the JSON "type" strings and the stored values.
	 */
	public enum NotificationType {

		user_fllw(R.drawable.follow_activity, R.string.___follows_you_now),
		meet_cmnt(R.drawable.comment_activity, R.string.___has_commented_on_your_meetup),
		cmnt_cmnt(R.drawable.comment_activity,
				R.string.___added_a_comment_on_a_publication_you_commented),
		user_rcdt(R.drawable.recommendation_activity,
				R.string.___added_a_recommendation_on_your_profile),
		meet_like(R.drawable.like_activity, R.string.___likes_your_meetup),
		cmnt_like(R.drawable.thumb_activity, R.string.___likes_your_comment),
		meet_invt(R.drawable.meet_activity, R.string.___wants_to_meet_up_with_you),
		meet_nrby(R.drawable.meet_activity, R.string.__meetup_close_to_you_created),
		meet_appr(R.drawable.meet_activity, R.string.user_accepted_assitance_request_format),
		meet_join(R.drawable.meet_activity, R.string.___has_joined_your_meetup),
		meet_req(R.drawable.meet_activity, R.string.user_wants_to_join_meetup_format);

		private final int stringRes;
		private final int drawableRes;

		/**
		 * The constructor takes the drawable first and the string second, the same order as the
		 * constant arguments above.
		 */
		private NotificationType(int drawableRes, int stringRes) {
			this.drawableRes = drawableRes;
			this.stringRes = stringRes;
		}
	}
}
