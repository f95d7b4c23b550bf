/*
 * A list-row layout that shows one review: the reviewer's avatar, name, job line and rank badge,
 * the review text, its short-formatted creation date, and an ok or ko icon for the vote. The
 * constructor binds the views, then has the App fill in the date formatter. setupInfo reads the
 * formatter, so both steps must finish before it is called.
 */
package com.dorlarix.dorlarix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.domain.ReviewValue;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.dorlarix.dorlarix.utils.DorlarixDatetoStringFormat;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class RecommendationView extends LinearLayout{

    @InjectView(R.id.text)
    TextView text;
    @InjectView(R.id.date)
    TextView date;
    @InjectView(R.id.badge_user)
    ImageView badge;
    @InjectView(R.id.job)
    TextView job;
    @InjectView(R.id.ok_ko_image)
    ImageView okko;
    @InjectView(R.id.photoUser)
    ImageView userAvatar;
    @InjectView(R.id.name)
    TextView name;

    @Inject DorlarixDatetoStringFormat dateToStringFormat;

    public RecommendationView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation must precede ButterKnife.inject. App.getInstance().inject supplies
        // dateToStringFormat, which setupInfo uses.
        inflater.inflate(R.layout.row_recommendation, this, true);
        ButterKnife.inject(this);
        App.getInstance().inject(this);
    }

    public void setupInfo(ReviewValue reviewValue) {
        userAvatar.setVisibility(View.VISIBLE);
        User user = reviewValue.getUser();
        Picasso.with(getContext())
                .load(user.getAvatar())
                .placeholder(R.drawable.placeholder_avatar)
                .transform(new RoundedTransformation(5, 0))
                .fit()
                .centerCrop()
                .into(userAvatar);

        text.setText(reviewValue.getReview());
        badge.setImageResource(user.getRank().getDrawableRes());
        String jobString = "";
        // Same job rule as the people row: job and company give the _at_ format, job alone gives
        // the job, and an empty job gives "".
        if (!user.getJob().equals("") && !user.getCompany().equals("")) {
            jobString = String.format(
                    getContext().getResources().getString(R.string._at_),
                    user.getJob(), user.getCompany());
        } else if (!user.getJob().equals("") && user.getCompany().equals("")) {
            jobString = user.getJob();
        }
        job.setText(jobString);
        name.setText(user.getFullName());
        // timeCreation is formatted with the short formatter built for this view's context.
        date.setText(dateToStringFormat.getFormatterShort(getContext()).format(reviewValue.timeCreation));
        // A true vote shows the ok_check icon and a false vote shows ko_check.
        if (reviewValue.getVote()) {
            okko.setImageResource(R.drawable.ok_check);
        } else {
            okko.setImageResource(R.drawable.ko_check);
        }
    }
}
