/*
 * Renders one meetup row from a Meetup. The row shows the owner's avatar, name, job and rank icon,
 * along with the venue name, description, like and attendee counts, activity and type icons, and a
 * promotion marker. The constructor inflates the row layout into this LinearLayout and injects the
 * views. After that, bindMeetup can be called repeatedly to rebind the same row.
 */
package com.dorlarix.dorlarix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.domain.Meetup;
import com.squareup.picasso.Picasso;

public class MeetupEndDataView extends LinearLayout {
	
	@InjectView(R.id.userAvatar) 	ImageView 	userAvatar;
	@InjectView(R.id.activity) 		ImageView 	activity;
	@InjectView(R.id.job) 			TextView 	job;
	@InjectView(R.id.fullName) 		TextView 	fullName;
	@InjectView(R.id.rank) 			ImageView 	rank;
	@InjectView(R.id.address) 		TextView 	address;
	@InjectView(R.id.attendees) 	TextView 	attendees;
	@InjectView(R.id.type) 			ImageView 	type;
	@InjectView(R.id.promote) 		View 		promote;
	@InjectView(R.id.meetupName) 	TextView 	meetupName;
	@InjectView(R.id.info) 			TextView 	info;
	
    public MeetupEndDataView(Context context) {
    	this(context, null);
    }
    
    public MeetupEndDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.row_meetup, this, true);
        ButterKnife.inject(this);
    }


    /**
     * The meetup must carry a non-null owner, venue, activity and type, plus an owner rank, since
     * each is dereferenced without a check.
     */
    public void bindMeetup(Meetup meetUp){
    	Picasso.with(getContext())
		.load(meetUp.getOwner().getAvatar())
		.into(userAvatar);
    	
    	
    	fullName.setText(meetUp.getOwner().getFullName());
    	job.setText(meetUp.getOwner().getJob());
    	address.setText(meetUp.getVenue().getName());
    	meetupName.setText(meetUp.getDescription());
    	// Appending an empty string turns the numeric counts into text; passing the int to setText
    	// directly would be read as a string resource id.
    	info.setText(meetUp.getLikesCount() + "");
    	attendees.setText(meetUp.getAttendeesCount() + "");
    	
    	activity.setImageResource(meetUp.getActivity().getDrawableRes());
    	type.	setImageResource(meetUp.getType().getDrawableRes());
    	
    	
    	// GONE rather than INVISIBLE frees the marker's space for unpromoted meetups, and setting
    	// both branches keeps a rebound row from keeping the previous state.
    	if (meetUp.isPromoted())
    		promote.setVisibility(View.VISIBLE);
    	else 
    		promote.setVisibility(View.GONE);

    	rank.setImageResource(meetUp.getOwner().getRank().getDrawableRes());
    	
    	
    }
    
}
