/*
 * Runs the purchase flow for a premium subscription screen, and subclasses supply the month and
 * year buttons. Once the view exists it asks for monthly and yearly inventory. processInventory
 * turns that inventory into an owned flag for each plan and passes it to setupMonthButton and
 * setupYearButton. A buy click opens a confirmation dialog, which stores in isExtending whether
 * the user was already premium. onPurchaseEnded sends that flag to UserProductManagerService,
 * clears it and calls OnPurchaseProcessFinished. isExtending is kept in the saved state so that it
 * survives the fragment being recreated during a purchase.
 */
package com.dorlarix.dorlarix.billing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dorlarix.billing.util.IabHelper;
import com.dorlarix.billing.util.IabResult;
import com.dorlarix.billing.util.Inventory;
import com.dorlarix.billing.util.Purchase;
import com.dorlarix.billing.util.SkuDetails;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.utils.Log;
import com.dorlarix.dorlarix.utils.Utils;

public abstract class PremiumBaseFragment extends CommonPurchaseFragment{

	/**
	 * Both owned flags are set again on each processInventory call and stay false until inventory
	 * arrives.
	 */
	private boolean hasMonthSubscription;
	private boolean hasYearSubscription;
	/**
	 * Set only by the dialog button the user chooses and read when the purchase ends; it is true
	 * only after an already premium user picked Extend.
	 */
	private boolean isExtending;
	private static final String SAVE_EXTENDING = "com.dorlarix.dorlarix.SAVE_EXTENDING";
	
	/**
	 * Dereferences currentUser without a null check, so callers must check it first, as
	 * onBuyMonthClicked and onBuyYearClicked do.
	 */
	private boolean isSubscribed(){
		return currentUser.isPremium();
	}
	
	protected PremiumBaseFragment() {
		super(R.id.premium_purchase_rc);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A fresh fragment has no bundle and so always starts as not extending.
		if(savedInstanceState != null){
			isExtending = savedInstanceState.getBoolean(SAVE_EXTENDING, false);
		} else{
			isExtending = false;
		}
		loadInvantoryFor(PurchaseType.PremiumMonthly, PurchaseType.PremiumYearly);
	}
	
	@Override
	protected void processInventory(Inventory inventory) {
		// The old monthly SKU is only logged; it affects neither owned flag nor either button.
		if(inventory.hasPurchase(PurchaseType.PremiumMonthlyOld.Sku)){
			Purchase oldPurchase = inventory.getPurchase(PurchaseType.PremiumMonthlyOld.Sku);
			Log.w("MTZ-Store", "Old Package is purchased!!, Purchase state = "+oldPurchase.getPurchaseState());
		}
        SkuDetails details = inventory.getSkuDetails(PurchaseType.PremiumMonthly.Sku);
        hasMonthSubscription = false;
        // Missing monthly details are treated as the store being unusable: an error toast shows
        // and the host activity closes, and the yearly SKU is never read.
        if(details != null){
        	if(inventory.hasPurchase(details.getSku())){
            	Purchase purchase = inventory.getPurchase(details.getSku());
            	// Only a purchase whose state is 0 counts as owned; with any other state the
            	// button is still set up, but with the flag false.
            	if(purchase.getPurchaseState() == 0){
            		hasMonthSubscription = true;
            	}
            }
        	setupMonthButton(details, hasMonthSubscription);
            // Months are always handled before years, so setupMonthButton runs before
            // setupYearButton.
            details = inventory.getSkuDetails(PurchaseType.PremiumYearly.Sku);
            hasYearSubscription = false;
            if(inventory.hasPurchase(details.getSku())){
            	Purchase purchase = inventory.getPurchase(details.getSku());
            	if(purchase.getPurchaseState() == 0){
            		hasYearSubscription = true;
            	}
            }
            setupYearButton(details, hasYearSubscription);
		} else {
			Utils.showToast(getActivity(), R.string.error_google, Toast.LENGTH_LONG);
			if(getActivity() != null){
				getActivity().finish();
			}
		}
	}
	
	private void initPurchaseProcess(final String sku) {
		// When isEngineGood is false the click does nothing and no dialog appears.
		if(isEngineGood()){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// Cancel only dismisses the dialog and leaves isExtending as it was.
			builder.setTitle(R.string.Warning).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// Both branches launch the same SKU and differ only in the message, the button label
			// and the isExtending value stored before launch.
			if(isSubscribed()){
				builder.setMessage(R.string.You_are_already_premium__you_will_be_extending_your_subscription_if_you_continue);
				builder.setPositiveButton(R.string.Extend,  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isExtending = true;
						launchPurchase(sku);						
					}
				});
			} else {
				builder.setMessage(R.string.You_are_about_to_subscribe_as_a_premium_user__This_suscription_will_be_associated_to_the_current_logged_account_so_you_can_enjoy_it_in_all_your_devices__Do_you_want_to_continue_);
				builder.setPositiveButton(R.string.Continue,  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isExtending = false;
						launchPurchase(sku);			
					}
				});
			}
			builder.show();
		}
	}
	
	//consumes the old purchase, then launches the new one
	void cancelPurchaseThenExtend(final String cancelSku, final String sku){
		// The new purchase is launched only inside the consume callback, after a successful
		// consume; on failure the store message is shown and nothing is launched.
		Purchase toCancel = getInventory().getPurchase(cancelSku);
		consumePurchase(toCancel, new IabHelper.OnConsumeFinishedListener() {			
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if(result.isFailure()){
					Utils.showToast(getActivity(), result.getMessage(), Toast.LENGTH_LONG);
				} else {
					launchPurchase(sku);
				}
			}
		});
	}
		
	
	protected void onBuyMonthClicked(){
		if(currentUser != null){
			initPurchaseProcess(PurchaseType.PremiumMonthly.Sku);
		}
	}
	
	protected void onBuyYearClicked(){
		if (currentUser != null) {
			initPurchaseProcess(PurchaseType.PremiumYearly.Sku);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onViewCreated, so a purchase that ends after a rotation still reports the
		// right extending choice.
		outState.putBoolean(SAVE_EXTENDING, isExtending);
	}

	protected abstract void setupMonthButton(SkuDetails details, boolean hasMonthgly);	
	protected abstract void setupYearButton(SkuDetails details, boolean hasYearly);

	@Override
	protected void onPurchaseEnded(IabResult result, Purchase purchase) {
		if(result.isFailure()){
			Utils.showToast(getActivity(), result.getMessage(), Toast.LENGTH_LONG);
		} else {
			// The flag is read before it is reset, so the service gets the choice for this
			// purchase and the next one starts at false.
			getActivity().startService(UserProductManagerService.getProcessPurchasesIntent(getActivity(), purchase, isExtending, null,  false));
			isExtending = false;	
			OnPurchaseProcessFinished();
		}		
	}
	
	protected abstract void OnPurchaseProcessFinished();
}
