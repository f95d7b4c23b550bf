/*
 * A list-row layout that shows one User: cover and avatar images, name, job line, distance, rank
 * badge, featured and premium markers, shared counts, and an optional biography that can be
 * swapped in for the basic info panel. The constructor inflates row_people into this LinearLayout
 * and binds the fields. bindUser must run before any click handler, because the handlers and
 * dialogs read the stored user. The overflow menu offers hide, flag and block. Each choice is
 * confirmed in a dialog before the user is passed to the listener set through setUserListeiner.
 */
package com.dorlarix.dorlarix.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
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
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.dorlarix.dorlarix.picasso.RoundedTransformationSelectBorders;
import com.dorlarix.dorlarix.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class PeopleView extends LinearLayout {

    @InjectView(R.id.featured)
    ImageView featured;
    @InjectView(R.id.ellipsis)
    ImageView ellipsis;
    @InjectView(R.id.info_bio_person)
    View infoBioPerson;
    @InjectView(R.id.pro)
    ImageView premium;
    @InjectView(R.id.bio_txt)
    TextView biotxt;
    @InjectView(R.id.bio)
    ImageView bio;
    @InjectView(R.id.shared_contacts)
    TextView sharedContacts;
    @InjectView(R.id.shared_interests)
    TextView sharedInterests;
    @InjectView(R.id.info_person)
    View infoPerson;
    @InjectView(R.id.address)
    TextView address;
    @InjectView(R.id.placeholder_cover)
    ImageView userCover;
    @InjectView(R.id.job)
    TextView job;
    @InjectView(R.id.badge)
    ImageView rank;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.avatar)
    ImageView userAvatar;
    /**
     * True while the biography panel is the one shown or fading in. clickBio flips it and setBio
     * resets it to false.
     */
    private boolean bioBoolean = false;
    /**
     * The user from the last bindUser call. It is null until then, and every click handler
     * dereferences it.
     */
    private User user;
    /**
     * Null until setUserListeiner is called. The dialog confirmations call it directly, so it must
     * be set before a user confirms an action.
     */
    private UserListener userListener;
    /**
     * The viewer's location from bindUser, passed as is to Utils.distanceToMyLocation.
     */
    private Location location;
    private final Resources resources;

    /**
     * Inflating with attachToRoot true makes row_people's children children of this layout.
     * ButterKnife.inject must come after inflation, or every lookup would fail with
     * IllegalStateException.
     */
    public PeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.row_people, this, true);
        ButterKnife.inject(this);
        resources = getResources();
    }

    /**
     * Order of updates: cover, premium and featured markers, rank badge, then setBio. setBio also
     * fills the avatar, distance, job, name and bio text. The shared counts come last.
     */
    public void bindUser(User user, Location myLocation, long myId) {
        this.location = myLocation;
        this.user = user;
        setCover();
        setPremium();
        setFeatured();
        // The rank badge image is the drawable resource supplied by the user's rank.
        rank.setImageResource(user.getRank().getDrawableRes());
        setBio();
        setShared();
    }

    private void setShared() {
        // Each count is passed as the format argument of its string resource.
        sharedContacts.setText(
                resources.getString(R.string.Shared_contacts___d_, user.getSharedContacts()));
        sharedInterests.setText(
                resources.getString(R.string.Shared_interests___d_, user.getSharedInterests()));
    }

    public void setUserListeiner(UserListener userListener) {
        this.userListener = userListener;
    }

    /**
     * Always returns to the info panel and the bio icon, whatever the last toggle state was, so a
     * reused row never keeps showing the previous user's biography. The bio button is shown only
     * for a non-null, non-empty biography; a biography of "" hides it.
     */
    private void setBio() {
        infoPerson.setVisibility(VISIBLE);
        infoBioPerson.setVisibility(GONE);
        bioBoolean = false;
        bio.setImageResource(R.drawable.bio);
        setBasicUserInfo();
        if (user.getBiography() != null && !user.getBiography().equals("")) {
            bio.setVisibility(VISIBLE);
        } else {
            bio.setVisibility(GONE);
        }
    }

    private void setBasicUserInfo() {
        // The placeholder drawable is shown while the avatar loads; the image is scaled to fit,
        // center-cropped and passed through RoundedTransformation(10, 0).
        Picasso.with(getContext())
                .load(user.getAvatar())
                .fit()
                .centerCrop()
                .transform(new RoundedTransformation(10, 0))
                .placeholder(R.drawable.placeholder_avatar)
                .into(userAvatar);
        setDistance();
        setJob();
        name.setText(user.getFullName());
        // The biography text is set even when the bio button is hidden, so the hidden panel never
        // holds stale text.
        biotxt.setText(user.getBiography());
    }

    @OnClick(R.id.avatar)
    void clickAvatar() {
        // A null or empty avatar URL makes the click do nothing; otherwise the photo is opened in
        // a dialog.
        if ((user.getAvatar() != null) && !(user.getAvatar().equals("")))
            Utils.showPhotoDialog(user.getAvatar(), getContext());
    }

    // Toggles between the basic info panel and the biography panel with a fade
    @OnClick(R.id.bio)
    void clickBio() {
        // The flag is flipped first, so the branch below acts on the new state: true fades from
        // the info panel to the biography, false fades back.
        bioBoolean = !bioBoolean;
        // Each click builds fresh animations: a 1000 ms decelerating fade-in and a 300 ms
        // accelerating fade-out.
        final Animation animationFadeIn = new AlphaAnimation(0.0f, 1.0f);
        animationFadeIn.setInterpolator(new DecelerateInterpolator());
        animationFadeIn.setDuration(1000);

        final Animation animationFadeOut = new AlphaAnimation(1.0f, 0.0f);
        animationFadeOut.setInterpolator(new AccelerateInterpolator());
        animationFadeOut.setDuration(300);
        if (bioBoolean) {
            bio.setImageResource(R.drawable.back_person);
            infoPerson.startAnimation(animationFadeOut);

            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the fade-out ends, the faded panel leaves the layout and the biography
                    // panel becomes visible before its fade-in starts, so the two panels never
                    // show at once.
                    infoPerson.setVisibility(View.GONE);
                    infoBioPerson.setVisibility(View.VISIBLE);
                    infoBioPerson.startAnimation(animationFadeIn);
                    animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            infoBioPerson.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // Reverse path: restores the bio icon, fades the biography out, then fades the info
            // panel in the same way.
            bio.setImageResource(R.drawable.bio);
            infoBioPerson.startAnimation(animationFadeOut);

            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    infoBioPerson.setVisibility(View.GONE);
                    infoPerson.setVisibility(View.VISIBLE);
                    infoPerson.startAnimation(animationFadeIn);
                    animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            infoPerson.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void setFeatured() {
        // GONE rather than INVISIBLE, so a hidden marker takes no space in the row.
        if (user.isFeatured()) {
            featured.setVisibility(View.VISIBLE);
        } else {
            featured.setVisibility(View.GONE);
        }
    }

    private void setPremium() {
        if (user.isPremium()) {
            premium.setVisibility(VISIBLE);
        } else {
            premium.setVisibility(GONE);
        }
    }

    private void setJob() {
        String jobString = "";
        // Both job and company non-empty gives the _at_ format, filled with job then company. Job
        // with an empty company gives the job alone, e.g. "Designer". An empty job gives "" even
        // when a company is set. getJob and getCompany must not be null, since equals is called on
        // them.
        if (!user.getJob().equals("") && !user.getCompany().equals("")) {
            jobString = String.format(
                    resources.getString(R.string._at_), user.getJob(), user.getCompany());
        } else if (!user.getJob().equals("") && user.getCompany().equals("")) {
            jobString = user.getJob();
        }
        job.setText(jobString);
    }

    private void setDistance() {
        // An empty result from Utils hides the address line; any other result is shown as its
        // text.
        String distance = Utils.distanceToMyLocation(
                location, user.getLatitude(), user.getLongitude());
        if (distance.equals("")) {
            address.setVisibility(GONE);
        } else {
            address.setVisibility(VISIBLE);
            address.setText(distance);
        }
    }

    private void setCover() {
        // A non-empty cover URL is loaded with a callback that swaps in the placeholder cover if
        // the load fails. The error fallback and the no-cover branch use the same placeholder and
        // transformation arguments.
        if (user.getCover() != null && !user.getCover().equals("")) {
            Picasso.with(getContext())
                    .load(user.getCover())
                    .fit()
                    .centerCrop()
                    .transform(new RoundedTransformationSelectBorders(8, 0, 3))
                    .into(userCover, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Picasso.with(getContext())
                                    .load(R.drawable.placeholder_cover_people)
                                    .fit()
                                    .centerCrop()
                                    .transform(new RoundedTransformationSelectBorders(
                                            10, 0, 3))
                                    .into(userCover);
                        }
                    });
        } else {
            Picasso.with(getContext())
                    .load(R.drawable.placeholder_cover_people)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedTransformationSelectBorders(10, 0, 3))
                    .into(userCover);
        }
    }

    @OnClick(R.id.ellipsis)
    void showListPopUpWindow() {
        // The list order fixes each option's position. The adapter shows each Action through its
        // toString, which gives the localized title.
        final List<Action> options = Arrays.asList(Action.hide, Action.flag, Action.block);
        final ListPopupWindow popup = new ListPopupWindow(getContext());

        popup.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, android.R.id.text1,
                options
        ));
        // The popup opens anchored to the ellipsis image and uses the width from the
        // overflow_width dimension.
        popup.setAnchorView(ellipsis);
        popup.setModal(true);

        final int width = resources.getDimensionPixelSize(R.dimen.overflow_width);
        popup.setWidth(width);

        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is read back from the adapter, so it is the Action itself
                // rather than its label.
                final Action action = (Action) parent.getItemAtPosition(position);
                switch (action) {
                    case hide:
                        hideUser();
                        break;
                    case flag:
                        flagUser();
                        break;
                    case block:
                        blockUser();
                        break;
                    // All three Action constants are handled above, so this branch is reached only
                    // if a new constant is added without a case here.
                    default:
                        throw new RuntimeException("wtf?");
                }
                // Runs after the confirmation dialog has already been opened, so closing the popup
                // does not cancel the chosen action.
                popup.dismiss();
            }
        });

        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.show();
        }
    }

    private void hideUser() {
        // The user is passed to onClickHide only when the positive button is pressed; its boolean
        // result is not used here. Cancel has a null listener and just dismisses the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.Hide_user)
                .setMessage(R.string.Are_you_sure_)
                .setPositiveButton(R.string.hide, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userListener.onClickHide(user);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    private void flagUser() {
        // Same confirm-then-forward pattern as hideUser, calling onClickFlag with the bound user.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.Flag_user)
                .setMessage(R.string.Are_you_sure_)
                .setPositiveButton(R.string.flag, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userListener.onClickFlag(user);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    private void blockUser() {
        // Same confirm-then-forward pattern, calling onClickBlockUser with the bound user.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.Block_user)
                .setMessage(R.string.Are_you_sure_)
                .setPositiveButton(R.string.block, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userListener.onClickBlockUser(user);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    /**
     * Lets the row be built in code; it delegates with null attributes to the inflating
     * constructor.
     */
    public PeopleView(Context context) {
        this(context, null);
    }

    /**
     * Overflow menu entries, each holding the string resource for its label.
     */
    private enum Action {
        hide(R.string.Hide_user),
        flag(R.string.Flag_user),
        block(R.string.Block_user);

        private final int resString;

        Action(int resString) {
            this.resString = resString;
        }

        @Override
        public String toString() {
            // Resolves the label through the App instance rather than a view context, so the App
            // instance must exist when the adapter draws the list.
            return App.getInstance().getString(this.resString);
        }
    }

    /**
     * Callbacks for the overflow actions. Each one receives the bound user only after the action
     * is confirmed.
     */
    public interface UserListener {
        public boolean onClickHide(User user);
        public void onClickFlag(User user);
        public void onClickBlockUser(User user);
    }
}
