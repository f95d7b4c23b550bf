/*
 * Represents one entry of an activity feed and supplies the text, icon, ids and click action the
 * feed view asks for. The nested Deserializer reads "type" first and uses it to choose which value
 * class to parse from "value". Some types also read a separate "meetup" or "user" node, and the
 * constructors store these as the meetup and user fields. The enum links each type to a drawable
 * and a format string. getText fills that string with the actor's name and getSecondText, then
 * styles the name.
 */
package com.dorlarix.dorlarix.domain;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.ui.ActivityView;

import java.io.IOException;
import java.util.Date;

import javax.inject.Inject;

@JsonDeserialize(using = UserActivity.Deserializer.class)
public class UserActivity implements ActivityView.Item {

	/**
	 * Each constant pairs an icon with a format string; Meetup carries -1 for both, so it has no
	 * resources of its own.
	 */
	public static enum UserActivityType {
		LikeComment(R.drawable.thumb_activity, R.string.user_liked_comment_format),
		LikeMeetup(R.drawable.like_activity, R.string.user_liked_meetup_format),
		Meetup(-1, -1),
		Follow(R.drawable.follow_activity, R.string.user_following_user_format),
		Comment(R.drawable.comment_activity, R.string.user_has_commented_meetup_format),
		Attend(R.drawable.meet_activity, R.string.user_joined_meetup_format),
		Review(R.drawable.recommendation_activity, R.string.user_recommended_user_format),
		SharePhoto(R.drawable.seen_activity, R.string.user_added_photo_to_meetup_format);

		private final int drawableRes;
		private final int stringRes;

		UserActivityType(int res, int resText) {
			drawableRes = res;
			stringRes = resText;
		}

		public int getDrawableRes() {
			return drawableRes;
		}

		public int stringRes() {
			return stringRes;
		}
	}

	private UserActivityType type;
	private Value value;
	/**
	 * Set only for types whose JSON carries a separate meetup, or whose value is the meetup
	 * itself.
	 */
	private Meetup meetup = null;
	/**
	 * Set only for Review, from the JSON "user" node.
	 */
	private User user = null;

	/**
	 * The value may be null, as the Deserializer passes for the Meetup type.
	 */
	public UserActivity(UserActivityType type, Value value) {
		this.type = type;
		this.value = value;
	}

	public UserActivity(UserActivityType type, Value value, Meetup meetup) {
		this(type, value);
		this.meetup = meetup;
	}

	public UserActivity(UserActivityType type, Value value, User user) {
		this(type, value);
		this.user = user;
	}

	public Value getValue() {
		return value;
	}

	/**
	 * LikeComment, Comment, SharePhoto and Meetup keep their meetup in the field; Attend and
	 * LikeMeetup take it from the value; all other types have none.
	 */
	public Meetup getMeetup() {
		if (type == UserActivityType.LikeComment
				|| type == UserActivityType.Comment
				|| type == UserActivityType.SharePhoto
				|| type == UserActivityType.Meetup) {
			return meetup;
		} else if (type == UserActivityType.Attend
				|| type == UserActivityType.LikeMeetup) {
			return value.getMeetup();
		} else {
			return null;
		}
	}

	public UserActivityType getType() {
		return type;
	}

	/**
	 * Target user: the explicit user for Review, otherwise the user the value reports as clicked.
	 */
	private User getUser() {
		return user != null ? user : value.getUserClick();
	}

	/**
	 * Chooses the user's full name first, then the meetup description, then the value's text; for
	 * the Meetup type the meetup is set, so the null value is not read.
	 */
	public String getSecondText() {
		return user != null ? user.getFullName() :
				((meetup != null) ? meetup.getDescription() : value.getText());
	}

	@Override
	public String getAvatar() {
		// The avatar comes from the value's user, the actor of the entry, not from the target
		// user.
		return value.getUser().getAvatar();
	}

	@Override
	public Date getTimeCreation() {
		return value.getTimeCreation();
	}

	@Override
	public SpannableStringBuilder getText(Resources res) {
		SpannableStringBuilder sb = new SpannableStringBuilder("");
		String userName = value.getUser().getFullName();
		String totaltext = String.format(res.getString(type.stringRes()), userName, getSecondText());
		sb.append(totaltext);
		sb.setSpan(new StyleSpan(Typeface.BOLD), totaltext.indexOf(userName), totaltext.indexOf(userName) + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(res.getColor(R.color.user_activity)), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	@Override
	public long getUserId() {
		return value.getUser().getId();
	}

	@Override
	public long getTargetUserId() {
		return getUser().getId();
	}

	/**
	 * Follows the same type split as getMeetup; types without a meetup give -1.
	 */
	@Override
	public long getMeetupId() {
		if (type == UserActivityType.LikeComment
				|| type == UserActivityType.Comment
				|| type == UserActivityType.SharePhoto
				|| type == UserActivityType.Meetup) {
			return meetup.getId();
		} else if (type == UserActivityType.Attend
				|| type == UserActivityType.LikeMeetup) {
			return value.getMeetup().getId();
		} else {
			return -1;
		}
	}

	@Override
	public Action getAction() {
		final Action action;
		switch (type) {
			case LikeComment:
			case Comment:
				action = Action.comment;
				break;
			case LikeMeetup:
			case Meetup:
			case Attend:
			case SharePhoto:
				action = Action.meetup;
				break;
			case Follow:
			case Review:
				action = Action.user;
				break;
			default:
				throw new RuntimeException("wtf?");
		}
		return action;
	}

	@Override
	public int getDrawableRes() {
		return type.getDrawableRes();
	}

	public static class Deserializer extends JsonDeserializer<UserActivity> {
		@Inject ObjectMapper mapper;

		/**
		 * Jackson creates this class itself, so it injects its own mapper through the app
		 * instance.
		 */
		public Deserializer() {
			App.getInstance().inject(this);
		}

		@Override
		public UserActivity deserialize(JsonParser jp, DeserializationContext ctxt)
				throws IOException {
			final ObjectCodec oc = jp.getCodec();
			// Reads the whole object into a tree so the "value", "meetup" and "user" nodes can be
			// parsed one by one.
			final JsonNode node = oc.readTree(jp);

			// A missing "type" key causes a NullPointerException. An unknown name makes valueOf
			// throw, so the default branch is never reached by parsed input.
			final String typeValue = node.get("type").textValue();
			final UserActivityType typeS = UserActivityType.valueOf(UserActivityType.class, typeValue);
			final JsonNode valueNode = node.get("value");
			UserActivity res;
			switch (typeS) {
				case LikeComment:
					// traverse gives a new parser over the subtree, so the mapper can bind that
					// node to a concrete value class.
					final LikeCommentValue likeComment = mapper.readValue(valueNode.traverse(oc), LikeCommentValue.class);
					final JsonNode likeCommentMeetupNode = node.get("meetup");
					Meetup likeCommentMeetup = mapper.readValue(likeCommentMeetupNode.traverse(oc), Meetup.class);
					res = new UserActivity(typeS, likeComment, likeCommentMeetup);
					break;
				case LikeMeetup:
					LikeMeetupValue likeMeetup = mapper.readValue(valueNode.traverse(oc), LikeMeetupValue.class);
					res = new UserActivity(typeS, likeMeetup);
					break;
				case Meetup:
					Meetup meetup = mapper.readValue(valueNode.traverse(oc), Meetup.class);
					// For Meetup the "value" node is the meetup itself, and the entry gets no
					// value object.
					res = new UserActivity(typeS, null, meetup);
					break;
				case Follow:
					FollowValue follow = mapper.readValue(valueNode.traverse(oc), FollowValue.class);
					res = new UserActivity(typeS, follow);
					break;
				case Comment:
					CommentValue comment = mapper.readValue(valueNode.traverse(oc), CommentValue.class);
					final JsonNode commentMeetupNode = node.get("meetup");
					Meetup commentMeetup = mapper.readValue(commentMeetupNode.traverse(oc), Meetup.class);
					res = new UserActivity(typeS, comment, commentMeetup);
					break;
				case Attend:
					AttendValue attend = mapper.readValue(valueNode.traverse(oc), AttendValue.class);
					res = new UserActivity(typeS, attend);
					break;
				case Review:
					ReviewValue review = mapper.readValue(valueNode.traverse(oc), ReviewValue.class);
					// Review is the only type that reads a separate "user" node, which becomes the
					// target user.
					final JsonNode reviewUserNode = node.get("user");
					User reviewUser = mapper.readValue(reviewUserNode.traverse(oc), User.class);
					res = new UserActivity(typeS, review, reviewUser);
					break;
				case SharePhoto:
					SharePhotoValue share = mapper.readValue(valueNode.traverse(oc), SharePhotoValue.class);
					final JsonNode shareMeetupNode = node.get("meetup");
					Meetup shareMeetup = mapper.readValue(shareMeetupNode.traverse(oc), Meetup.class);
					res = new UserActivity(typeS, share, shareMeetup);
					break;
				default:
					res = new UserActivity(typeS, null);
			}

			return res;
		}
	}

}
