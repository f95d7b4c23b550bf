/*
 * Offers featured-time packs labelled 1, 2 and 4 weeks, shows their billing prices on three
 * buttons, and starts a purchase after the user confirms it. onCreateView binds the views and sets
 * the fixed texts. onViewCreated asks the CommonPurchaseFragment base to load inventory for the
 * three PurchaseTypes, and the processInventory override appends a price to each button. A click
 * opens a confirmation dialog that records isExtending before launchPurchase. onPurchaseEnded then
 * passes that flag with the purchase to UserProductManagerService, and the flag is kept in the
 * saved instance state.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.billing.util.IabHelper;
import com.dorlarix.billing.util.IabResult;
import com.dorlarix.billing.util.Inventory;
import com.dorlarix.billing.util.Purchase;
import com.dorlarix.billing.util.SkuDetails;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.billing.CommonPurchaseFragment;
import com.dorlarix.dorlarix.billing.PurchaseType;
import com.dorlarix.dorlarix.billing.UserProductManagerService;
import com.dorlarix.dorlarix.utils.Utils;

public class FeaturedUserPackPageFragment extends CommonPurchaseFragment {

    /**
     * Bundle key under which isExtending is saved and restored.
     */
    private static final String SAVE_EXTENDING = "FeaturedUserPackPageFragment.SAVE_EXTENDING";
    /**
     * These fields are null until ButterKnife.inject runs in onCreateView.
     */
    @InjectView(R.id.button2) Button button2;
    @InjectView(R.id.button3) Button button3;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.description) TextView description;
    @InjectView(R.id.button1) Button button1;
    @InjectView(R.id.image) ImageView image;

    /**
     * Set by the dialog just before launchPurchase and read in onPurchaseEnded, so the finished
     * purchase is reported as an extension or as a new featured period. It is saved and restored
     * so a recreated fragment still knows which one was chosen.
     */
    private boolean isExtending;
    /**
     * Set to true in processInventory when the inventory owns any of the three pack SKUs. Nothing
     * shown here sets it back to false.
     */
    private boolean hasAnyPurchased = false;

    public FeaturedUserPackPageFragment() {
        super(R.id.featured_purchase_rc);
    }

    public static FeaturedUserPackPageFragment newInstance() {
        FeaturedUserPackPageFragment fragment = new FeaturedUserPackPageFragment();
        return fragment;
    }

    /**
     * Injection must come before configureFragment, because configureFragment calls setText and
     * setImageResource on the injected fields.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_page_premium, container, false);
        ButterKnife.inject(this, view);
        configureFragment();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When there is no saved state the flag starts at false. When there is, the choice made
        // before recreation is kept for onPurchaseEnded.
        if (savedInstanceState != null) {
            isExtending = savedInstanceState.getBoolean(SAVE_EXTENDING, false);
        } else {
            isExtending = false;
        }
        // Only these three types are requested. processInventory reads the details of exactly
        // these SKUs.
        loadInvantoryFor(PurchaseType.HighlightOne, PurchaseType.HighlightTwo, PurchaseType.HighlightFour);
    }

    /**
     * Buttons map to packs as follows: button1 is HighlightOne, button2 is HighlightTwo and
     * button3 is HighlightFour. Each click is ignored while currentUser is null, because
     * initPurchaseProcess calls currentUser.isFeatured().
     */
    @OnClick(R.id.button1)
    void clickButton1() {
        if (currentUser != null) {
            initPurchaseProcess(PurchaseType.HighlightOne.Sku);
        }
    }

    @OnClick(R.id.button2)
    void clickButton2() {
        if (currentUser != null) {
            initPurchaseProcess(PurchaseType.HighlightTwo.Sku);
        }
    }

    @OnClick(R.id.button3)
    void clickButton3() {
        if (currentUser != null) {
            initPurchaseProcess(PurchaseType.HighlightFour.Sku);
        }
    }

    /**
     * Checks ownership in the order One, Two, Four and returns the first owned SKU, or null if
     * none is owned. For example, owning Two and Four returns Two.
     */
    private String getActivePurchaseSku() {
        Inventory inventory = getInventory();
        String retVal =null;
        if (inventory.hasPurchase(PurchaseType.HighlightOne.Sku)) {
            retVal = PurchaseType.HighlightOne.Sku;
        } else if(inventory.hasPurchase(PurchaseType.HighlightTwo.Sku)) {
            retVal = PurchaseType.HighlightTwo.Sku;
        } else if(inventory.hasPurchase(PurchaseType.HighlightFour.Sku)) {
            retVal = PurchaseType.HighlightFour.Sku;
        }
        return retVal;
    }

    /**
     * Does nothing unless isEngineGood() is true. The dialog's message and positive button depend
     * on whether the user is already featured. Cancel only closes the dialog, so no purchase
     * starts and isExtending keeps its old value.
     */
    private void initPurchaseProcess(final String sku) {
        if (isEngineGood()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.Warning)
                    .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //NOTHING TO DO HERE
                        }
                    });
            if (currentUser.isFeatured()) {
                builder.setMessage(R.string.You_are_already_featured__you_will_be_extending_your_featured_time_if_you_continue);
                builder.setPositiveButton(R.string.Extend, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Assigned before launchPurchase so that onPurchaseEnded, or state saved
                        // during the purchase, sees the choice.
                        isExtending = true;
                        launchPurchase(sku);
                    }
                });
            } else {
                builder.setMessage(R.string.You_are_about_to_purchase_featured_time__This_purchase_will_be_associated_to_the_current_logged_account_so_you_can_enjoy_it_in_all_your_devices__Do_you_want_to_continue_);
                builder.setPositiveButton(R.string.Continue, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isExtending = false;
                        launchPurchase(sku);
                    }
                });
            }

            builder.show();
        }
    }

    /**
     * Consumes the owned purchase of cancelSku first and launches the purchase of sku only if that
     * consumption succeeds. On failure the billing message is shown and no new purchase starts.
     */
    void cancelPurchaseThenExtend(String cancelSku, final String sku) {
        Purchase toCancel = getInventory().getPurchase(cancelSku);
        consumePurchase(toCancel, new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (result.isFailure()) {
                    Utils.showToast(getActivity(), result.getMessage(), Toast.LENGTH_LONG);
                } else {
                    launchPurchase(sku);
                }
            }
        });
    }

    /**
     * Shows the week labels without prices. The setButtonNPrice methods later append a price to
     * each one.
     */
    private void configureFragment() {
        title.setText(R.string.Featured_User_Packs);
        image.setImageResource(R.drawable.list_detail_3);
        description.setText(R.string.premium_featured_pack_label);
        button1.setText(R.string._1_week_n);
        button2.setText(R.string._2_week_n);
        button3.setText(R.string._4_week_n);
    }

    /**
     * Rebuilds the text from the resource label followed directly by the price, with nothing
     * between them. Calling it again therefore replaces the price instead of appending a second
     * one.
     */
    private void setButton1Price(String price) {
        button1.setText(getResources().getString(R.string._1_week_n)+price);
    }

    private void setButton2Price(String price) {
        button2.setText(getResources().getString(R.string._2_week_n)+price);
    }

    private void setButton3Price(String price) {
        button3.setText(getResources().getString(R.string._4_week_n)+price);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_EXTENDING, isExtending);
    }

    /**
     * Only HighlightOne's details are checked for null, and that check decides between filling all
     * three prices and the error path. Both branches of each ownership test set the same price; an
     * owned SKU only adds hasAnyPurchased = true.
     */
    @Override
    protected void processInventory(Inventory inventory) {
        SkuDetails details = inventory.getSkuDetails(PurchaseType.HighlightOne.Sku);
        if (details != null) {
            if(inventory.hasPurchase(details.getSku())) {
                hasAnyPurchased = true;
                setButton1Price(details.getPrice());
            } else {
                setButton1Price(details.getPrice());
            }
            details = inventory.getSkuDetails(PurchaseType.HighlightTwo.Sku);
            if(inventory.hasPurchase(details.getSku())) {
                hasAnyPurchased = true;
                setButton2Price(details.getPrice());
            } else {
                setButton2Price(details.getPrice());
            }
            details = inventory.getSkuDetails(PurchaseType.HighlightFour.Sku);
            if(inventory.hasPurchase(details.getSku())) {
                hasAnyPurchased = true;
                setButton3Price(details.getPrice());
            } else {
                setButton3Price(details.getPrice());
            }
        } else {
            // Without HighlightOne's details the page cannot show prices, so the user sees an
            // error and the activity closes.
            Utils.showToast(getActivity(), R.string.error_google, Toast.LENGTH_LONG);
            // getActivity() is null when the fragment is no longer attached by the time inventory
            // arrives, so finish is called only when an activity exists.
            if(getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * A failure shows the billing message. A success hands the purchase and the isExtending choice
     * made in the dialog to UserProductManagerService through the intent from
     * getProcessPurchasesIntent.
     */
    @Override
    protected void onPurchaseEnded(IabResult result, Purchase purchase) {
        if (result.isFailure()) {
            Utils.showToast(getActivity(), result.getMessage(), Toast.LENGTH_LONG);
        } else {
            getActivity().startService(UserProductManagerService.getProcessPurchasesIntent(
                    getActivity(), null, false, purchase, isExtending));
        }
    }
}
