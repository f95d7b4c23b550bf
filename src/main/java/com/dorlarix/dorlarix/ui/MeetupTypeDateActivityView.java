/*
 * Shows one meetup as a row with activity and type icons, a coloured background, and a text span
 * of its start and end times. The constructor inflates its layout into itself, binds the child
 * views with ButterKnife, then has the App graph inject the two formatters; bindMeetup needs all
 * of these. bindMeetup picks one of two styles by whether the end time is still ahead and sets a
 * shared level on the icons and background drawable. It builds the label with getDateString, which
 * relies on getTodayTomorrowOrDate and isSameDay.
 */
package com.dorlarix.dorlarix.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.utils.DorlarixDatetoStringFormat;
import com.dorlarix.dorlarix.utils.DorlarixHourFormat;

import java.util.Calendar;

import javax.inject.Inject;

public class MeetupTypeDateActivityView extends LinearLayout {

	/**
	 * Levels passed to the level-list drawables: 1 selects the styling for a meetup whose end is
	 * still ahead, 0 for one that has ended.
	 */
	private static final int	NOT_LAPSED	= 1;
	private static final int	LAPSED		= 0;

	@InjectView(R.id.left_separator)
	View						leftSeparator;
	@InjectView(R.id.right_separator)
	View						rightSeparator;
	@InjectView(R.id.endDate)
	TextView					endDate;
	@InjectView(R.id.activity)
	ImageView					activity;
	@InjectView(R.id.background)
	LinearLayout				background;
	@InjectView(R.id.type)
	ImageView					type;

	@Inject
	DorlarixDatetoStringFormat	dateToStringFormat;
	@Inject
	DorlarixHourFormat			hourFormat;

	public MeetupTypeDateActivityView(Context context) {
		this(context, null);
	}

	public MeetupTypeDateActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes this LinearLayout the parent of the inflated views, which
		// ButterKnife.inject(this) then finds by id.
		inflater.inflate(R.layout.view_type_date_activity, this, true);
		ButterKnife.inject(this);
		App.getInstance().inject(this);

	}

	public void bindMeetup(Meetup meetUp) {

		activity.setImageResource(meetUp.getActivity().getDrawableRes());
		type.setImageResource(meetUp.getType().getDrawableRes());

		int levelValue;
		// The cast requires bg_button_meetup to be a level list; its level is set further down,
		// once the case is known.
		LevelListDrawable drawable = (LevelListDrawable) getResources().getDrawable(R.drawable.bg_button_meetup);
		endDate.setSelected(true);

		// Compared with the current time at bind time; after is strict, so an end exactly equal to
		// now counts as lapsed.
		if(meetUp.getEnd().after(Calendar.getInstance())) {
			levelValue = NOT_LAPSED;
			int color = getResources().getColor(R.color.dorlarixMainColor);
			rightSeparator.setBackgroundColor(color);
			leftSeparator.setBackgroundColor(color);
			endDate.setTextColor(Color.BLACK);
			endDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock_icon, 0, 0, 0);

		} else {
			levelValue = LAPSED;
			rightSeparator.setBackgroundColor(Color.WHITE);
			leftSeparator.setBackgroundColor(Color.WHITE);
			endDate.setTextColor(Color.WHITE);
			endDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock_icon_white, 0, 0, 0);

		}

		endDate.setText(getDateString(meetUp));

		// The same level drives both icons and the background, so all three switch styling
		// together.
		activity.setImageLevel(levelValue);
		type.setImageLevel(levelValue);
		drawable.setLevel(levelValue);
		background.setBackgroundDrawable(drawable);
	}

	/**
	 * Yields "<day>, <start> <to> <end>" when both times share a day number, otherwise "<day>,
	 * <start> <to> <day>, <end>". Each <day> is Today, Tomorrow or a short date, and the times use
	 * the injected hour format.
	 */
	private String getDateString(Meetup meetup) {
		String dateString = "";
		// If the same day we only show once time.
		if(meetup.getEnd().get(Calendar.DAY_OF_YEAR) == meetup.getStart().get(Calendar.DAY_OF_YEAR)) {
			dateString = getTodayTomorrowOrDate(meetup.getEnd());
			dateString += ", " + dateToStringFormat.getHourFormat(getContext()).format(meetup.getStart().getTime()) + " " + getResources().getString(R.string.to) + " "
					+ dateToStringFormat.getHourFormat(getContext()).format(meetup.getEnd().getTime());

		} else {
			// Start date with day and hour
			dateString = getTodayTomorrowOrDate(meetup.getStart());
			dateString += ", " + dateToStringFormat.getHourFormat(getContext()).format(meetup.getStart().getTime());
			dateString += " " + getResources().getString(R.string.to) + " ";

			// End day with hour
			dateString += getTodayTomorrowOrDate(meetup.getEnd());
			dateString += ", " + dateToStringFormat.getHourFormat(getContext()).format(meetup.getEnd().getTime());
		}

		return dateString;
	}

	/**
	 * Labels a date relative to the device's current time, checking today before tomorrow.
	 * Tomorrow is found by adding one day to a copy of now, so at the end of a year it moves into
	 * the next year. isSameDay compares YEAR as well as DAY_OF_YEAR, so that match still holds.
	 */
	private String getTodayTomorrowOrDate(Calendar calMeetup) {
		Calendar cal = Calendar.getInstance();
		// Cloning keeps cal at the current day for the Today check.
		Calendar tomorrow = (Calendar) cal.clone();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		String textDate;
		if(isSameDay(calMeetup, cal)) {
			textDate = getResources().getString(R.string.Today);
		} else if(isSameDay(calMeetup, tomorrow)) {
			textDate = getResources().getString(R.string.Tomorrow);
		} else {
			textDate = dateToStringFormat.getFormatterShort(getContext()).format(calMeetup.getTime());
		}

		return textDate;
	}

	// Same calendar day, taking the year into account.
	private boolean isSameDay(Calendar first, Calendar second) {
		return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
	}

}
