/*
 * Shows one activity-feed row: a rounded avatar, an icon, styled text and a relative timestamp,
 * all read from the Item passed to bindActivity. The constructor inflates the row layout into this
 * LinearLayout and injects the four child views, so binding can happen any time after
 * construction. setListener must be called before any tap. A tap on the avatar reports the Item's
 * user id, while a tap elsewhere on the row dispatches on the Item's Action to report a target
 * user, a meetup or a meetup comment.
 */
package com.dorlarix.dorlarix.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class ActivityView extends LinearLayout {

	@InjectView(R.id.timeleft) TextView timeLeft;
	@InjectView(R.id.text) TextView text;
	@InjectView(R.id.image) ImageView image;
	@InjectView(R.id.userAvatar) ImageView userAvatar;
	
	private Item userActivity;
	private ActivityListener listener;
	
	public interface ActivityListener {
		
		public void onClickUser(long userId);
		
		public void onClickMeetup(long meetUpId);
		
		public void onClickMeetupComment(long meetUpId);
		
		
	}
	/**
	 * getUserId is reported by avatar taps, getTargetUserId only by the user action, and
	 * getMeetupId by the meetup and comment actions.
	 */
	public interface Item {
		
		public enum Action {
			user, meetup, comment
		}
		public SpannableStringBuilder getText(Resources resources);
		public String getAvatar();
		public int getDrawableRes();
		public Date getTimeCreation();
		
		public Action getAction();
		public long getUserId();
		public long getTargetUserId();
		public long getMeetupId();
		
		
		
	}
	
	public void setListener(ActivityListener listener){
		this.listener = listener;
	}
	
	public ActivityView(Context context) {
		this(context, null);
    }

    public ActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.row_activity_no_meetup, this, true);
        ButterKnife.inject(this);
    }
    
    public void bindActivity(Item activity){
    	userActivity = activity;
    	// The avatar is scaled to the view bounds, centre-cropped and rounded before display, with
    	// a placeholder shown while it loads.
    	Picasso.with(getContext())
		.load(activity.getAvatar())
		.fit().centerCrop()
		.transform(new RoundedTransformation(10, 0))
		.placeholder(R.drawable.placeholder_avatar)
		.into(userAvatar);
    	
    	image.setImageResource(userActivity.getDrawableRes());
    	
    	text.setText(userActivity.getText(getResources()));
    	
    	// Clamping to the current time keeps a future creation time from showing as a span ahead.
    	// For example, a time 5000 ms after now is clamped to now, so the span is zero.
    	Long timeMin = Math.min(activity.getTimeCreation().getTime(), System.currentTimeMillis());
    	
    	timeLeft.setText(
    	DateUtils.getRelativeTimeSpanString(timeMin, 
				System.currentTimeMillis(),
				DateUtils.SECOND_IN_MILLIS)
				.toString());
    	
    
    	// A new listener is installed on each bind. It reads userActivity at click time, so it
    	// acts on the most recently bound Item.
    	this.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doAction();
			}
		});
    	
    }
    
	/**
	 * Reached through the avatar's own listener, so it reports getUserId rather than the row's
	 * action. It requires setListener and bindActivity to have run first.
	 */
	@OnClick(R.id.userAvatar)
	void clickUser(){
		listener.onClickUser(userActivity.getUserId());
	}
	
	/**
	 * Each Action maps to exactly one listener callback. The user case reports the target user,
	 * not the id that avatar taps report.
	 */
	private void doAction(){
		switch (userActivity.getAction()){
			case user :
				listener.onClickUser(userActivity.getTargetUserId());
				break;
			case meetup :
				listener.onClickMeetup(userActivity.getMeetupId());
				break;
			case comment :
				listener.onClickMeetupComment(userActivity.getMeetupId());
				break;
				
		}
	}
   
   
}
