/*
 * Shows a purchase page for three promoted-meetup packs and starts a store purchase when one of
 * three buttons is tapped. onCreateView inflates the premium page layout, binds the views and
 * fills the fixed labels. onViewCreated then asks the base purchase fragment to load inventory for
 * the five-, ten- and twenty-five-pack purchase types. processInventory, overridden from the base
 * class, writes each pack's price onto its button, or shows an error and closes the activity when
 * the five-pack has no details. A tap launches a purchase only while isEngineGood() is true, and a
 * successful purchase is handed to UserProductManagerService.
 */
package com.dorlarix.dorlarix.fragments;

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

import com.dorlarix.billing.util.IabResult;
import com.dorlarix.billing.util.Inventory;
import com.dorlarix.billing.util.Purchase;
import com.dorlarix.billing.util.SkuDetails;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.billing.CommonPurchaseFragment;
import com.dorlarix.dorlarix.billing.PurchaseType;
import com.dorlarix.dorlarix.billing.UserProductManagerService;
import com.dorlarix.dorlarix.utils.Utils;

public class PromotedMeetupsPageFragment extends CommonPurchaseFragment {
	@InjectView(R.id.button2) Button button2;
	@InjectView(R.id.button1) Button button1;
	@InjectView(R.id.description) TextView description;
	@InjectView(R.id.image) ImageView image;
	@InjectView(R.id.button3) Button button3;
	@InjectView(R.id.title) TextView title;

	public PromotedMeetupsPageFragment() {
		// Gives the base purchase fragment this resource id; how it is used is decided there.
		super(R.id.promote_purchase_rc);
	}

	public static PromotedMeetupsPageFragment newInstance() {
		PromotedMeetupsPageFragment fragment = new PromotedMeetupsPageFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_page_premium,
				container, false);
		// Binding must come before configureFragment, which dereferences the injected fields and
		// would throw on nulls.
		ButterKnife.inject(this, layout);
		configureFragment();
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The three types listed here must match the SKUs read in processInventory and launched by
		// the click methods.
		loadInvantoryFor(PurchaseType.PromoteMeetupFive, PurchaseType.PromoteMeetupTen,
				PurchaseType.PromoteMeetupTwentyFive);
	}

	private void configureFragment() {
		title.setText(R.string.Promoted_Meetup_Packs);
		image.setImageResource(R.drawable.list_detail_2);
		description.setText(R.string.premium_meetup_packs_detail_label);
		// Sets the labels without a price; the setButtonNPrice methods later rebuild each label
		// from the same string plus the price, replacing rather than appending.
		button1.setText(R.string.x5_promoted_button_title_part);
		button2.setText(R.string.x10_promoted_button_title_part);
		button3.setText(R.string.x25_promoted_button_title_part);
	}

	@OnClick(R.id.button1)
	void clickButton1() {
		// When the engine check fails, the tap does nothing: no purchase and no message.
		if (isEngineGood()) launchPurchase(PurchaseType.PromoteMeetupFive.Sku);
	}

	@OnClick(R.id.button2)
	void clickButton2() {
		if (isEngineGood()) launchPurchase(PurchaseType.PromoteMeetupTen.Sku);
	}

	@OnClick(R.id.button3)
	void clickButton3() {
		if (isEngineGood()) launchPurchase(PurchaseType.PromoteMeetupTwentyFive.Sku);
	}

	private void setButton1Price(String price) {
		// The label and price are concatenated with no separator, so any spacing must already be
		// inside the string resource.
		button1.setText(getResources()
				.getString(R.string.x5_promoted_button_title_part) + price);
	}

	private void setButton2Price(String price) {
		button2.setText(getResources()
				.getString(R.string.x10_promoted_button_title_part) + price);
	}

	private void setButton3Price(String price) {
		button3.setText(getResources()
				.getString(R.string.x25_promoted_button_title_part) + price);
	}

	@Override
	protected void processInventory(Inventory inventory) {
		// Only the five-pack's details decide which branch runs. When they are present, the ten-
		// and twenty-five-pack details are fetched and their prices used directly.
		SkuDetails sku5 = inventory.getSkuDetails(PurchaseType.PromoteMeetupFive.Sku);
		if (sku5 != null) {
			setButton1Price(sku5.getPrice());
			SkuDetails sku10 = inventory
					.getSkuDetails(PurchaseType.PromoteMeetupTen.Sku);
			setButton2Price(sku10.getPrice());
			SkuDetails sku25 = inventory
					.getSkuDetails(PurchaseType.PromoteMeetupTwentyFive.Sku);
			setButton3Price(sku25.getPrice());
		} else {
			// Without prices nothing can be bought, so the page reports a store error and closes
			// its activity.
			Utils.showToast(getActivity(), R.string.error_google, Toast.LENGTH_LONG);
			// getActivity() returns null once the fragment is detached, so finish is called only
			// while an activity is attached.
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}

	@Override
	protected void onPurchaseEnded(IabResult result, Purchase info) {
		// Only successful results start the service with the purchase; any other result is ignored
		// here without a message.
		if (result.isSuccess()) {
			getActivity().startService(
					UserProductManagerService.getProcessPromotedPurchaseIntent(getActivity(),
							info));
		}
	}
}
