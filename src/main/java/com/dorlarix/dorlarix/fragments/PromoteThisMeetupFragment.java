/*
 * Shows a dialog for promoting one meetup, either by spending promotions the user already has or
 * by buying them through in-app billing. onCreateView binds the views, reads the meetup id and
 * loads the current user. Premium users can promote directly; other users see their remaining
 * count, and an inventory load follows whose prices processInventory adds to the titles. A
 * successful purchase starts UserProductManagerService and records its type. When USER_UPDATED
 * arrives, the receiver adds the pack size to pending, or for a single promotion runs
 * PromoteMeetupTask, which dismisses the dialog on success.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.billing.util.IabResult;
import com.dorlarix.billing.util.Inventory;
import com.dorlarix.billing.util.Purchase;
import com.dorlarix.billing.util.SkuDetails;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.billing.CommonPurchaseFragment;
import com.dorlarix.dorlarix.billing.PurchaseType;
import com.dorlarix.dorlarix.billing.UserProductManagerService;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.UserLoader;
import com.dorlarix.dorlarix.tasks.PromoteMeetupTask;
import com.dorlarix.dorlarix.utils.Utils;

import javax.inject.Inject;

public class PromoteThisMeetupFragment extends CommonPurchaseFragment {
    /**
     * These keys use the MeetupFragment prefix; newInstance writes them and onCreateView reads
     * them, so both sides must use these constants.
     */
    public static final String ARG_MEETUP_ID = "com.dorlarix.dorlarix.fragments.MeetupFragment.ARG_MEETUP_ID";
    public static final String ARG_MEETUP_CREATED = "com.dorlarix.dorlarix.fragments.MeetupFragment.ARG_MEETUP_CREATED";
    /**
     * Saved-state keys. onCreate restores each one only if it is present, and otherwise keeps the
     * resource titles or zero.
     */
    private static final String STATE_PRICE_5 = "com.dorlarix.dorlarix.fragments.PromoteThisMeetupFragment.STATE_PRICE_5";
    private static final String STATE_PRICE_10 = "com.dorlarix.dorlarix.fragments.PromoteThisMeetupFragment.STATE_PRICE_10";
    private static final String STATE_PRICE_25 = "com.dorlarix.dorlarix.fragments.PromoteThisMeetupFragment.STATE_PRICE_25";
    private static final String STATE_PENDING = "com.dorlarix.dorlarix.fragments.PromoteThisMeetupFragment.STATE_PENDING";
    @Inject MeetupApi meetupApi;
    @InjectView(R.id.pack) View pack;
    @InjectView(R.id.meetups_left) TextView meetupsLeft;
    @InjectView(R.id.progress) View progress;
    @InjectView(R.id.check) View check;
    @InjectView(R.id.meetup_created) View meetupCreated;
    @InjectView(R.id.promote) Button promote;
    private String pricePack5 = "";
    private String pricePack10 = "";
    private String pricePack25 = "";
    /**
     * Promotions the user can still spend without buying. It starts from the loaded user, rises by
     * 5, 10 or 25 after a pack purchase, and is shown by configurePromoteButton.
     */
    private int pending = 0;
    private long meetupId;
    /**
     * Product of the last successful purchase, set in onPurchaseEnded. It stays null until a
     * purchase succeeds, so a USER_UPDATED that arrives before then changes nothing.
     */
    private PurchaseType type;
    /**
     * Set by a USER_UPDATED_ERROR broadcast. Once it is true, the next USER_UPDATED shows an error
     * toast and dismisses the dialog instead of crediting the purchase.
     */
    private boolean error = false;
    private final BroadcastReceiver userUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered under both actions, so the action string chooses the
            // branch.
            if ("com.dorlarix.dorlarix.utils.actions.USER_UPDATED".equals(intent.getAction())) {
                if (error) {
                    Utils.showToast(getActivity(), R.string.error_promote_meetup, Toast.LENGTH_LONG);
                    dismiss();
                } else if (type != null) {
                    switch (type) {
                        // A pack purchase only adds to pending. For example, 2 left plus a
                        // ten-pack gives 12, and configurePromoteButton then turns the button into
                        // a spend action; the empty price is ignored while pending is above zero.
                        case PromoteMeetupFive:
                            pending += 5;
                            progress.setVisibility(View.INVISIBLE);
                            check.setVisibility(View.VISIBLE);
                            configurePromoteButton("");
                            break;
                        case PromoteMeetupTen:
                            pending += 10;
                            progress.setVisibility(View.INVISIBLE);
                            check.setVisibility(View.VISIBLE);
                            configurePromoteButton("");
                            break;
                        case PromoteMeetupTwentyFive:
                            pending += 25;
                            progress.setVisibility(View.INVISIBLE);
                            check.setVisibility(View.VISIBLE);
                            configurePromoteButton("");
                            break;
                        // A single-promotion purchase is spent at once on this meetup.
                        case PromoteMeetupOne:
                            promoteMeetup();
                            break;
                        default:
                            Log.w("MTZ-Store", "Bad purchase for promoted product!");
                            break;
                    }
                }
            } else if ("com.dorlarix.dorlarix.utils.actions.USER_UPDATED_ERROR".equals(intent.getAction())) {
                error = true;
            }
        }
    };


    public PromoteThisMeetupFragment() {
        super(R.id.promote_purchase_rc);
    }

    /**
     * The target fragment and request code are how onDismiss reports back. justCreated decides
     * whether the meetup-created banner is shown.
     */
    public static PromoteThisMeetupFragment newInstance(Fragment targetFragment, long meetupId, int requestCode, boolean justCreated) {
        PromoteThisMeetupFragment fragment = new PromoteThisMeetupFragment();
        fragment.setArguments(getCallingArguments(meetupId, justCreated));
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    private static Bundle getCallingArguments(long meetupId, boolean justCreated) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_MEETUP_ID, meetupId);
        bundle.putBoolean(ARG_MEETUP_CREATED, justCreated);
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getActivity());
        // Registered here and removed in onPause, so broadcasts sent while the fragment is paused
        // are not received; the single unregister call removes both filters.
        mgr.registerReceiver(userUpdateReceiver, new IntentFilter("com.dorlarix.dorlarix.utils.actions.USER_UPDATED"));
        mgr.registerReceiver(userUpdateReceiver, new IntentFilter("com.dorlarix.dorlarix.utils.actions.USER_UPDATED_ERROR"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userUpdateReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pack titles with any prices already appended. After recreation,
        // processInventory's length check then sees them as priced and does not append again.
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PRICE_5, pricePack5);
        outState.putString(STATE_PRICE_10, pricePack10);
        outState.putString(STATE_PRICE_25, pricePack25);
        outState.putInt(STATE_PENDING, pending);
    }

    @OnClick(R.id.pack)
    void pack() {
        // The dialog rows follow this array's order. The listener maps index 0 to the five-pack, 1
        // to the ten-pack and any other index to the twenty-five SKU.
        final String[] items = { pricePack5, pricePack10, pricePack25 };
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Buy_a_promoted_meetups_pack)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            launchPurchase(PurchaseType.PromoteMeetupFive.Sku);
                        } else if (item == 1) {
                            launchPurchase(PurchaseType.PromoteMeetupTen.Sku);
                        } else {
                            launchPurchase(PurchaseType.PromoteMeetupTwentyFive.Sku);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Needs a target fragment, as newInstance sets. It reports RESULT_OK with no data whether
        // or not anything was bought or promoted.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // Detach the dismiss listener from a retained dialog before its view goes away.
        if (getDialog() != null && getRetainInstance())
            getDialog().setOnDismissListener(null);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bare titles are set first; saved values replace them, so prices fetched before
        // recreation are kept.
        pricePack5 = getResources().getString(R.string.x5_promoted_button_title_part_no_n);
        pricePack10 = getResources().getString(R.string.x10_promoted_button_title_part_no_n);
        pricePack25 = getResources().getString(R.string.x25_promoted_button_title_part_no_n);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_PRICE_5))
                pricePack5 = savedInstanceState.getString(STATE_PRICE_5);
            if (savedInstanceState.containsKey(STATE_PRICE_10))
                pricePack10 = savedInstanceState.getString(STATE_PRICE_10);
            if (savedInstanceState.containsKey(STATE_PRICE_25))
                pricePack25 = savedInstanceState.getString(STATE_PRICE_25);
            if (savedInstanceState.containsKey(STATE_PENDING))
                pending = savedInstanceState.getInt(STATE_PENDING);
        }
        // Field injection happens here, before onCreateView, so meetupApi is ready before any
        // promotion can start. The host activity must be a BaseActivity or the cast throws.
        setStyle(R.style.MyDialog, R.style.Theme_Dorlarix_NoActionBar_Transparent);
        ((BaseActivity)getActivity()).inject(this);
        // Retaining the instance keeps pending, type, error and meetupId across configuration
        // changes.
        setRetainInstance(true);
    }

    private void configurePromoteButton(String price) {
        // The remaining count is shown the same way whichever button mode follows.
        meetupsLeft.setText(String.format(getResources().getString(R.string.You_ve__d_promoted_meetups_left), pending));
        // With pending above zero the button spends a promotion and shows the spinner. At zero or
        // below it shows price and starts a purchase of a single promotion.
        if (pending > 0) {
            promote.setText(R.string.Promote_this_meetup);
            promote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promoteMeetup();
                    progress.setVisibility(View.VISIBLE);
                    check.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            promote.setText(price);
            promote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchPurchase(PurchaseType.PromoteMeetupOne.Sku);
                }
            });
        }
    }

    private void promoteMeetup() {
        // The task promotes meetupId through meetupApi. On success the dialog closes; on failure
        // the error is shown and the dialog stays open.
        PromoteMeetupTask pmt = new PromoteMeetupTask(getActivity(), meetupApi, meetupId) {
            @Override
            protected void onPostExecute(Exception result) {
                progress.setVisibility(View.INVISIBLE);
                check.setVisibility(View.VISIBLE);
                if (result == null) {
                    dismiss();
                } else {
                    ErrorHelper.showError(getActivity(), result);
                }
            }
        };
        pmt.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meetup_created_promote, container, false);
        ButterKnife.inject(this, view);
        // The spinner stays visible until the user loader finishes.
        progress.setVisibility(View.VISIBLE);
        check.setVisibility(View.INVISIBLE);
        Bundle arguments = getArguments();
        // Arguments must be set, as newInstance does; if the id is absent it reads as 0.
        meetupId = arguments.getLong(ARG_MEETUP_ID);
        if (arguments.getBoolean(ARG_MEETUP_CREATED)) {
            meetupCreated.setVisibility(View.VISIBLE);
        } else {
            meetupCreated.setVisibility(View.GONE);
        }
        // Loader id 2 fetches the current user. initLoader reuses an existing loader after
        // recreation, so onLoadFinished can run again with cached data.
        getLoaderManager().initLoader(2, UserLoader.getCallingArguments("me"), new LoaderManager.LoaderCallbacks<InjectLoader.Data<User>>() {

            @Override
            public Loader<InjectLoader.Data<User>> onCreateLoader(int i, Bundle args) {
                return new UserLoader(getActivity(), args);
            }

            @Override
            public void onLoadFinished(Loader<InjectLoader.Data<User>> dataLoader, InjectLoader.Data<User> data) {
                progress.setVisibility(View.INVISIBLE);
                check.setVisibility(View.VISIBLE);
                try {
                    // data.get() may throw. Any exception from this block, including from the UI
                    // updates, is shown through ErrorHelper.
                    User user = data.get();
                    if (user.isPremium()) {
                        meetupsLeft.setText(R.string.You_re_a_premium_user);
                        pack.setVisibility(View.GONE);
                        promote.setText(R.string.Promote_this_meetup);
                        promote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                promoteMeetup();
                            }
                        });
                    } else {
                        // The server count replaces any pending value restored from saved state.
                        pending = user.getRemainingPromotedMeetups();
                        pack.setVisibility(View.VISIBLE);
                        meetupsLeft.setText(String.format(getResources().getString(R.string.You_ve__d_promoted_meetups_left), pending));
                        // This label is temporary; processInventory replaces it with the store
                        // price once the inventory arrives.
                        configurePromoteButton(getResources().getString(R.string.Promote_this_meetup));
                        // Requests all four products; CommonPurchaseFragment delivers the result
                        // to processInventory.
                        loadInvantoryFor(PurchaseType.PromoteMeetupOne, PurchaseType.PromoteMeetupFive, PurchaseType.PromoteMeetupTen, PurchaseType.PromoteMeetupTwentyFive);
                    }
                } catch (Exception e) {
                    ErrorHelper.showError(getActivity(), e);
                }
            }

            @Override
            public void onLoaderReset(Loader<InjectLoader.Data<User>> dataLoader) {

            }
        });
        return view;
    }

    @Override
    protected void processInventory(Inventory inventory) {
        // Append prices only once, while the pack titles are still the bare resource strings
        if (pricePack5.length() == getResources().getString(R.string.x5_promoted_button_title_part_no_n).length()) {
            // If a SKU has no details, that title is left without a price. The same local holds
            // the details for all three packs in turn.
            SkuDetails promoted5Product = inventory.getSkuDetails(PurchaseType.PromoteMeetupFive.Sku);
            if (promoted5Product != null) {
                final String formatedPrice = promoted5Product.getPrice();
                pricePack5 += " " + formatedPrice;
            }
            promoted5Product = inventory.getSkuDetails(PurchaseType.PromoteMeetupTen.Sku);
            if (promoted5Product != null) {
                final String formatedPrice = promoted5Product.getPrice();
                pricePack10 += " " + formatedPrice;
            }
            promoted5Product = inventory.getSkuDetails(PurchaseType.PromoteMeetupTwentyFive.Sku);
            if (promoted5Product != null) {
                final String formatedPrice = promoted5Product.getPrice();
                pricePack25 += " " + formatedPrice;
            }
        }
        // Runs on every inventory result. When the single-promotion SKU has no details, the price
        // is formatted as an empty string.
        SkuDetails promotedProduct = inventory.getSkuDetails(PurchaseType.PromoteMeetupOne.Sku);
        if (promotedProduct != null)
            configurePromoteButton(String.format(getResources().getString(R.string.Promote_this_meetup_for___), promotedProduct.getPrice()));
        else
            configurePromoteButton(String.format(getResources().getString(R.string.Promote_this_meetup_for___), ""));
    }

    @Override
    protected void onPurchaseEnded(IabResult result, Purchase purchase) {
        // A purchase that does not succeed changes nothing here.
        if (result.isSuccess()) {
            progress.setVisibility(View.VISIBLE);
            check.setVisibility(View.INVISIBLE);
            // The receiver reads type when USER_UPDATED arrives, to decide how to credit this
            // purchase; the spinner stays up until then.
            getActivity().startService(UserProductManagerService.getProcessPromotedPurchaseIntent(getActivity(), purchase));
            type = PurchaseType.parseSku(purchase.getSku());
        }
    }
}
