/*
 * Displays one meetup as a row and turns taps on its parts into callbacks. The constructor
 * inflates the row layout, binds child views and obtains injected services. `bindMeetup` then
 * fills every widget from a Meetup and the viewer's Location. The click handlers use the bound
 * `meetup`, `isMine` (owner is the injected self id) and `meetupAgainBol` (meet-again panel open).
 * Several handlers first change the meetup's local like or attend state and refresh the widgets,
 * then report to the MeetupListener given by `setListener`. That listener is called without a null
 * check, so it must be set before any click.
 */
package com.dorlarix.dorlarix.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.persistence.CounterHelper;
import com.dorlarix.dorlarix.persistence.SettableReadOnlyCollection;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.dorlarix.dorlarix.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class MeetupView extends LinearLayout {

    /**
     * Entries of the overflow popup. Each constant carries the string resource shown as its label.
     */
    private enum Action {
        hide(R.string.Hide_meetup),
        flag(R.string.Flag_meetup),
        block(R.string.Block_user),
        delete(R.string.Delete_meetup);

        private final int resString;

        Action(int resString) {
            this.resString = resString;
        }

        /**
         * ArrayAdapter displays items through `toString`, so this returns the localized label read
         * through the application instance.
         */
        @Override public String toString() {
            return App.getInstance().getString(resString);
        }
    }

    /**
     * Callbacks for every user action on the row. The row never reads the boolean results of
     * `onClickHide` and `onClickDelete`.
     */
    public interface MeetupListener {
        boolean onClickHide(Meetup m);

        boolean onClickDelete(Meetup m);

        void onClickFlag(Meetup m);

        void onClickLike(Meetup m, boolean isLiked);

        void onClickLikes(Meetup m);

        void onClickAttendees(Meetup m);

        void onClickAttend(Meetup m, boolean isAttending);

        void onClickMeetupAgain(Meetup m, boolean isSelectedMeetupAgain);

        void onClickCommentsMeetup(Meetup m);

        void onClickMeetup(Meetup m);

        void onClickOnLocationPin(Meetup m);

        void onClickBlockUser(User owner);

        void onClickOnUser(Meetup meetup);

        void showProgress();

        void dismissProgress();
    }


    /**
     * These three are filled by `BaseActivity.inject` in the constructor, so they are null until
     * construction finishes.
     */
    @Inject CounterHelper counter;
    @Inject UserApi userApi;
    @Inject @UserId Long selfId;

    @InjectView(R.id.address) TextView address;
    @InjectView(R.id.comments) View comments;
    @InjectView(R.id.attendees) TextView attendees;
    @InjectView(R.id.like_count) TextView likeCount;
    @InjectView(R.id.comment_count) TextView commentCount;
    @InjectView(R.id.photo_count) TextView photoCount;
    @InjectView(R.id.meetupName) TextView meetupName;
    @InjectView(R.id.job) TextView job;
    @InjectView(R.id.rank) ImageView rank;
    @InjectView(R.id.promote) View promote;
    @InjectView(R.id.userAvatar) ImageView userAvatar;
    @InjectView(R.id.fullName) TextView fullName;
    @InjectView(R.id.photos_place_holder) LinearLayout photos;
    @InjectView(R.id.attended) View attended;
    @InjectView(R.id.like) View like;
    @InjectView(R.id.count_separator) View countSeparator;
    @InjectView(R.id.ellipsis) View ellipsis;
    @InjectView(R.id.meetup_again) View meetupAgain;
    @InjectView(R.id.location) View locationButton;


    /**
     * Either this block or the `meetupAgain` toggle is shown, never both; `setMeetupAgain` picks
     * which one.
     */
    @InjectView(R.id.normal_meetup) View normalMeetup;

    /**
     * The invitation panel. `meetupAgain()` shows or hides it, and `bindMeetup` hides it when the
     * row switches to another meetup.
     */
    @InjectView(R.id.meetupAgain) MeetupAgainView meetupAgainView;
    @InjectView(R.id.meetupTypeDateActivity) MeetupTypeDateActivityView meetupTypeDateActivity;


    private Meetup       meetup;
    private MeetupListener meetupListener;
    /**
     * Recomputed on each bind. It decides whether the attend button deletes, and which actions the
     * overflow menu offers.
     */
    private boolean isMine = false;
    private Location location;
    /**
     * One collection is kept per row for its whole life. `setMeetupAgain` installs a new change
     * listener on it each time the past-and-attended case is bound.
     */
    private SettableReadOnlyCollection<String> commonContactsNames = new SettableReadOnlyCollection<>();

    /**
     * True while the meet-again panel is open. Each call to `meetupAgain()` flips it.
     */
    private boolean meetupAgainBol = false;

    public MeetupView(final Context context) {
        this(context, null);
    }

    /**
     * The layout must be inflated into this view before `ButterKnife.inject`, or the id lookups
     * fail. The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public MeetupView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.row_meetup, this, true);
        ButterKnife.inject(this);
        ((BaseActivity) context).inject(this);
    }

    public void setListener(MeetupListener meetupListener) {
        this.meetupListener = meetupListener;
    }

    /**
     * Rebinds the whole row, so the view can be reused for another meetup. The meetup, its owner,
     * the owner's rank and the venue must be non-null because they are dereferenced directly.
     */
    public void bindMeetup(final Meetup meetup, final Location location) {
        // A recycled row bound to another meetup closes the meet-again panel it had open.
        if (this.meetup == null || this.meetup.getId() != meetup.getId()) {
            meetupAgainBol = false;
            meetupAgainView.setVisibility(View.GONE);
        }
        this.meetup = meetup;
        this.location = location;

        if (meetup.getOwner().getId().equals(selfId)) {
            isMine = true;
        } else {
            isMine = false;
        }

        // Loads the owner's avatar scaled to the view and rounded by RoundedTransformation. The
        // placeholder drawable shows until the image arrives.
        Picasso.with(getContext())
                .load(meetup.getOwner().getAvatar())
                .fit()
                .centerCrop()
                .transform(new RoundedTransformation(10, 0))
                .placeholder(R.drawable.placeholder_avatar)
                .into(userAvatar);

        fullName.setText(meetup.getOwner().getFullName());
        setJob();

        meetupName.setText(meetup.getDescription());
        setAttendees();
        setPromoted();
        rank.setImageResource(meetup.getOwner().getRank().getDrawableRes());
        meetupTypeDateActivity.bindMeetup(meetup);
        setAddressOrDistance();

        setInfo();
        setPhotos();
        setAttended();
        setLike();
        // Tapping any part of the row without its own handler opens the meetup. The listener
        // captures the `meetup` passed to this bind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                meetupListener.onClickMeetup(meetup);
            }
        });


        // Runs last, after `isMine` and the other widgets are set; it decides between the
        // meet-again toggle and the normal block.
        setMeetupAgain();
    }


    /**
     * Only a meetup that has ended (end before now) and that the viewer attended offers the
     * meet-again invitation. Any other meetup shows the normal block.
     */
    private void setMeetupAgain() {
        if (meetup.getEnd().before(Calendar.getInstance()) && meetup.isAttendedByMe()) {
            commonContactsNames.setCollectionChangedListener(new SettableReadOnlyCollection.CollectionChangedListener<String>() {
                @Override
                public void OnCollectionChanged(SettableReadOnlyCollection<String> instance) {
                    // Builds the invitation text on each change of the shared-contacts collection.
                    // It greets the owner by first name, adds a shared-contacts phrase when there
                    // are any, then mentions the meetup description and closes with the invitation
                    // lines.
                    String message = String.format(getContext().getResources().getString(R.string.Hello______), meetup.getOwner().getFirstName());

                    // Names are joined as "X", "X _and_ Y" or "X, Y _and_ Z". With four or more
                    // shared contacts, only the first three are named.
                    if (instance.size() > 0) {
                        String contacts;
                        if (instance.size() == 1) {
                            contacts = (String) instance.toArray()[0];
                        } else if (instance.size() == 2) {
                            contacts = instance.toArray()[0] + " " + getContext().getString(R.string._and_) + " " + instance.toArray()[1];
                        } else {
                            contacts = instance.toArray()[0] + ", " + instance.toArray()[1] + " " + getContext().getString(R.string._and_) + " " + instance.toArray()[2];
                        }
                        message += " " + String.format(getContext().getResources().getString(R.string.I_ve_seen_we_share_contacts_like____), contacts);
                    }

                    message += " " + String.format(getContext().getResources().getString(R.string.We_were_together_at____and), meetup.getDescription());

                    message += " " + getContext().getString(R.string.I_would_like_to_meet_you_and_share_a_conversation_with_you_);

                    message += "\n\n" + getContext().getString(R.string.Do_you_accept_my_invitation__Thanks);

                    // Hands the finished text to the panel along with the API and progress
                    // forwarding to the listener. Once a message is sent, `meetupAgain()` runs and
                    // flips the panel's open state.
                    meetupAgainView.setupInfo(meetup, message, userApi, new MeetupAgainView.ShowProgressListener() {
                        @Override
                        public void showProgress() {
                            meetupListener.showProgress();
                        }

                        @Override
                        public void dismissProgress() {
                            meetupListener.dismissProgress();
                        }
                    }, new MeetupAgainView.MessageSentListener() {
                        @Override
                        public void onMessageSent() {
                            meetupAgain();
                        }
                    });
                }
            });
            meetupAgain.setVisibility(View.VISIBLE);
            normalMeetup.setVisibility(View.GONE);
            // Asks the counter helper to fill `commonContactsNames` for the current user and the
            // owner. The listener installed above builds the message from whatever the collection
            // then holds.
            counter.commonContactsStrings(getContext(), AuthUtils.getUserId(), meetup.getOwner().getId(), commonContactsNames);
        } else {
            meetupAgain.setVisibility(View.GONE);
            normalMeetup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the open flag and reports the new value to the listener before showing or hiding the
     * panel. Two taps therefore report true, then false.
     */
    @OnClick(R.id.meetup_again)
    void meetupAgain() {
        meetupAgainBol = !meetupAgainBol;
        meetupListener.onClickMeetupAgain(meetup, meetupAgainBol);
        if (meetupAgainBol) {
            meetupAgainView.setVisibility(View.VISIBLE);
        } else {
            meetupAgainView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.address)
    void clickAddress() {
        meetupListener.onClickOnLocationPin(meetup);
    }

    @OnClick(R.id.location)
    void clickLocation() {
        meetupListener.onClickOnLocationPin(meetup);
    }

    /**
     * The avatar, name and job line all open the owner through one callback.
     */
    @OnClick({R.id.userAvatar, R.id.fullName, R.id.job})
    void clickUser() {
        meetupListener.onClickOnUser(meetup);
    }

    /**
     * Flips the local like state and the button's selected state, refreshes the count labels from
     * the meetup, then reports the new state. Example: not liked yet, so `setLiked(true)` runs and
     * the listener receives true.
     */
    @OnClick(R.id.like)
    void clickLike() {
        final boolean isLiked = meetup.isLikedByMe();
        meetup.setLiked(!isLiked);
        like.setSelected(!isLiked);
        setInfo();
        meetupListener.onClickLike(meetup, !isLiked);
    }

    @OnClick(R.id.comments)
    void clickComments() {
        meetupListener.onClickCommentsMeetup(meetup);
    }

    /**
     * For the owner this button deletes the meetup after confirmation. For others, leaving is
     * always applied locally, but joining is applied locally only when no approval is needed.
     * Example: approval required and not attending, so local state stays unchanged while the
     * listener still receives true as a request.
     */
    @OnClick(R.id.attended)
    void clickAttend() {
        if (!isMine) {
            final boolean isAttended = meetup.isAttendedByMe();
            final boolean requiresApproval = meetup.isRequiresApproval();
            if (!requiresApproval || isAttended) {
                // allow the user to cancel attendance, but not increase
                meetup.setAttended(!isAttended);
                attended.setSelected(!isAttended);
                setAttendees();
            }
            meetupListener.onClickAttend(meetup, !isAttended);
        } else {
            deleteMeetup();
        }
    }

    /**
     * This handler and the two below forward only when the count is above zero, so a tap on "0"
     * does nothing.
     */
    @OnClick(R.id.like_count)
    void clickLikes() {
        if (meetup.getLikesCount() > 0) {
            meetupListener.onClickLikes(meetup);
        }
    }

    @OnClick(R.id.comment_count)
    void clickComment() {
        if (meetup.getCommentsCount() > 0) {
            meetupListener.onClickCommentsMeetup(meetup);
        }
    }

    @OnClick(R.id.attendees)
    void clickAttendees() {
        if (meetup.getAttendeesCount() > 0) {
            meetupListener.onClickAttendees(meetup);
        }
    }

    /**
     * Each of these confirmation dialogs calls the listener only on the positive button. A null
     * negative listener just dismisses the dialog.
     */
    private void hideMeetup() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.Hide_meetup)
                .setMessage(R.string.Are_you_sure_)
                .setPositiveButton(R.string.hide, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        meetupListener.onClickHide(meetup);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    private void flagMeetup() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.Flag_meetup)
                .setMessage(R.string.Are_you_sure_)
                .setPositiveButton(R.string.flag, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        meetupListener.onClickFlag(meetup);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    private void blockUser() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.Block_user)
                .setMessage(R.string.Are_you_sure_)
                .setPositiveButton(R.string.block, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        meetupListener.onClickBlockUser(meetup.getOwner());
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    private void deleteMeetup() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.Delete_meetup)
                .setMessage(R.string.Are_you_sure_)
                .setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        meetupListener.onClickDelete(meetup);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    private void setLike() {
        like.setSelected(meetup.isLikedByMe());
    }

    /**
     * The owner always sees the button, selected. Other viewers lose it once the meetup has ended;
     * before that it shows whether they attend.
     */
    private void setAttended() {
        if (isMine) {
            attended.setVisibility(View.VISIBLE);
            attended.setSelected(true);
        } else {
            if (meetup.getEnd().before(Calendar.getInstance())) {
                attended.setVisibility(View.GONE);
            } else {
                attended.setVisibility(View.VISIBLE);
                attended.setSelected(meetup.isAttendedByMe());
            }
        }
    }

    /**
     * Shows the `_at_` format when both job and company are non-empty, and the job alone when only
     * the company is empty. Otherwise it shows empty text. Example: job "Engineer" with an empty
     * company gives "Engineer".
     */
    private void setJob() {
        String j = "";
        if (meetup.getOwner().getJob().equals("") || meetup.getOwner().getCompany().equals("")) {
            if (!meetup.getOwner().getJob().equals("") && meetup.getOwner().getCompany().equals("")) {
                j = meetup.getOwner().getJob();
            }
        } else {
            j = String.format(getContext().getResources().getString(R.string._at_), meetup.getOwner().getJob(), meetup.getOwner().getCompany());
        }
        job.setText(j);
    }

    /**
     * Only a count of exactly 1 uses the singular format. Zero and higher counts use the plural
     * one.
     */
    private void setAttendees() {
        final int attendeesNumber = meetup.getAttendeesCount();
        if (attendeesNumber == 1) {
            attendees.setText(String.format(getResources().getString(R.string._d_Attendee), attendeesNumber));
        } else {
            attendees.setText(String.format(getResources().getString(R.string._d_Attendees), attendeesNumber));
        }
    }

    private void setPromoted() {
        if (meetup.isPromoted()) {
            promote.setVisibility(View.VISIBLE);
        } else {
            promote.setVisibility(View.GONE);
        }
    }

    /**
     * When the venue is hidden from this viewer, it shows only the distance from `location`. A
     * visible venue shows "Name (City)", or just the name without a city, and falls back to the
     * distance when the name is empty. The map button appears only for a visible venue.
     */
    private void setAddressOrDistance() {
        final Venue venue = meetup.getVenue();

        final boolean isLocationVisible = meetup.isVenueVisible(selfId);
        if (!isLocationVisible) {
            address.setText(Utils.distanceToMyLocation(location, venue.getLatitude(), venue.getLongitude()));
        } else {
            if (!TextUtils.isEmpty(venue.getName())) {
                StringBuilder s = new StringBuilder(venue.getName());
                final String city = venue.getCity();
                if (!TextUtils.isEmpty(city)) {
                    s.append(" (").append(city).append(")");
                }
                address.setText(s.toString());
            } else {
                // without a venue name, fall back to the distance
                address.setText(Utils.distanceToMyLocation(location, venue.getLatitude(), venue.getLongitude()));
            }
        }
        locationButton.setVisibility(isLocationVisible ? VISIBLE : GONE);
    }

    /**
     * Old photo views are removed first so a reused row does not keep a previous meetup's photos;
     * a new ViewPhotos is added on each bind.
     */
    private void setPhotos() {
        photos.removeAllViews();
        ViewPhotos viewPhotos = new ViewPhotos(getContext());
        viewPhotos.setPhotos(meetup.getImages());
        photos.addView(viewPhotos);
    }

    /**
     * `clickLike` calls this too, after changing the like state. The separator and photo count are
     * hidden together when there are no photos.
     */
    private void setInfo() {
        final Resources res = getResources();
        setCountText(
                res,
                meetup.getLikesCount(),
                likeCount,
                R.string.like_count_format,
                R.string.likes_count_format
        );
        setCountText(
                res,
                meetup.getCommentsCount(),
                commentCount,
                R.string.comment_count_format,
                R.string.comments_count_format
        );
        setCountText(
                res,
                meetup.getPhotosCount(),
                photoCount,
                R.string.photo_count_format,
                R.string.photos_count_format
        );
        final int visibility = meetup.getPhotosCount() > 0 ? View.VISIBLE : View.GONE;
        countSeparator.setVisibility(visibility);
        photoCount.setVisibility(visibility);
    }

    /**
     * The count is passed as a format argument, so both resources must take one integer. A count
     * of 1 picks `singular`; zero or any other count picks `plural`.
     */
    private void setCountText(Resources res, int count, TextView view, int singular, int plural) {
        final String text;
        if (count == 1) {
            text = res.getString(singular, count);
        } else {
            text = res.getString(plural, count);
        }
        view.setText(text);
    }

    /**
     * Non-owners get hide, flag and block; the owner gets hide and delete. Each choice opens its
     * confirmation dialog and then closes the popup.
     */
    @OnClick(R.id.ellipsis)
    void showListPopUpWindow() {
        final List<Action> actions;
        if (!isMine) {
            actions = Arrays.asList(Action.hide, Action.flag, Action.block);
        } else {
            actions = Arrays.asList(Action.hide, Action.delete);
        }
        final ListPopupWindow popup = newListPopupWindow(ellipsis, actions);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Action action = (Action) parent.getItemAtPosition(position);
                switch (action) {
                    case hide:
                        hideMeetup();
                        break;
                    case flag:
                        flagMeetup();
                        break;
                    case block:
                        blockUser();
                        break;
                    case delete:
                        deleteMeetup();
                        break;
                    default:
                        // Unreachable with the four current constants; it would only fire if a new
                        // Action is added without a case here.
                        throw new RuntimeException("wtf?");
                }
                popup.dismiss();
            }
        });
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.show();
        }
    }

    /**
     * Builds the popup from the action list, with each row labelled by `Action.toString`. It is
     * anchored under the given view, is modal, and takes its width from the `overflow_width`
     * dimension.
     */
    private ListPopupWindow newListPopupWindow(final View anchor, final List<Action> actions) {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        final ArrayAdapter<Action> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, actions);
        popup.setAdapter(adapter);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        final int width = getResources().getDimensionPixelSize(R.dimen.overflow_width);
        popup.setWidth(width);
        return popup;
    }

}
