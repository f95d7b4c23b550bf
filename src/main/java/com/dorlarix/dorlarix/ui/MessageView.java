/*
 * Renders one chat message inside a row layout chosen by the caller. The constructor inflates that
 * layout and binds the child views. setupInfo loads the sender's avatar through ormHelper and
 * Picasso, shows either the text or an image or map preview, writes a relative timestamp, caps the
 * text width and wires clicks. setScreenWidth must come before setupInfo to take effect; the
 * listener is only read when a click happens.
 */
package com.dorlarix.dorlarix.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.dorlarix.dorlarix.utils.Utils;
import com.squareup.picasso.Picasso;

public class MessageView extends LinearLayout {
	@InjectView(R.id.timeLeft)
	TextView					timeLeft;
	@InjectView(R.id.text)
	TextView					text;
	@InjectView(R.id.photoUser)
	ImageView					userAvatar;
	@InjectView(R.id.image)
	ImageView					image;

	/**
	 * Zero means no width is known; setMaxWidthText then leaves the text width unconstrained.
	 */
	private int					screenWidth	= 0;
	OrmHelper					ormHelper;
	private MessageViewListener	listener;

	public interface MessageViewListener {
		public void onLocationClicked(Double latitude, Double longitude);
	}

	public MessageView(Context context, int layout, OrmHelper ormHelper) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layout, this, true);
		ButterKnife.inject(this);
		this.ormHelper = ormHelper;
	}

	public void setListener(MessageViewListener listener) {
		this.listener = listener;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setupInfo(final Message message) {
		userAvatar.setVisibility(View.VISIBLE);
		User userSender = ormHelper.userDao().queryForId(message.getFromId());
		Picasso.with(getContext()).load(userSender.getAvatar()).placeholder(R.drawable.placeholder_avatar).transform(new RoundedTransformation(5, 0)).fit().centerCrop().into(userAvatar);

		// A null text marks a media message: isImage picks a photo placeholder, otherwise a map
		// placeholder, and both cases load getUrlImage.
		if(message.getText() == null) {
			text.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			int placeHolder = message.isImage() ? R.drawable.place_holder_image_message : R.drawable.place_holder_map_message;
			Picasso.with(getContext()).load(message.getUrlImage()).placeholder(placeHolder).fit().centerCrop().error(R.drawable.error_image_message).into(image);

		} else {

			text.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			text.setText(message.getText());
		}

		// A creation time later than the device clock is treated as now, so the label never reads
		// as a time in the future.
		Long timeMin = Long.valueOf(Math.min(message.getTimeCreation().getTime(), System.currentTimeMillis()));
		timeLeft.setText(DateUtils.getRelativeTimeSpanString(timeMin, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString());

		setMaxWidthText();

		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks on text messages do nothing. Image messages open a photo dialog, and
				// other media pass their coordinates to the listener if one is set.
				if(message.getText() == null) {
					if(message.isImage()) {
						Utils.showPhotoDialog(message.getUrlImage(), getContext());
					} else {
						if(listener != null) {
							listener.onLocationClicked(message.getLatitude(), message.getLongitude());
						}
					}
				}
			}
		});

	}

	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// Scales by logical density, e.g. 87 dp at a density of 2 gives 174 px.
		return Math.round(dp * displayMetrics.density);
	}

	private void setMaxWidthText() {
		if(screenWidth > 0) {
			// Passing 0 for both specs means UNSPECIFIED, which gives the timestamp's natural
			// width.
			timeLeft.measure(0, 0);
			int avatarWidth = dpToPx(87); // Margins left/right + margin avatar + left/right textView
			// Example: screenWidth 1080 px, density 2 (87 dp is 174 px) and a 120 px timestamp
			// give a max text width of 786 px.
			int maxWidth = screenWidth - avatarWidth - timeLeft.getMeasuredWidth();
			text.setMaxWidth(maxWidth);

		}

	}
}
