/*
 * Shows a premium subscription page with a title, badge image, description and two plan buttons,
 * building on a base fragment that supplies the purchase actions and price callbacks. onCreateView
 * inflates the layout, binds views through ButterKnife, fills default texts, then hides button1.
 * The base class later calls setupMonthButton and setupYearButton with SKU details, which rewrite
 * button2 and button3 to show a price.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.billing.util.SkuDetails;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.billing.PremiumBaseFragment;

public class PremiumSubscriptionPageFragment extends PremiumBaseFragment {

	@InjectView(R.id.title)
	TextView title;

	@InjectView(R.id.description)
	TextView description;

	@InjectView(R.id.button1)
	Button button1;

	@InjectView(R.id.button2)
	Button button2;

	@InjectView(R.id.button3)
	Button button3;

	@InjectView(R.id.image)
	ImageView image;

	/**
	 * No arguments bundle is set, so all content comes from resources.
	 */
	public static PremiumSubscriptionPageFragment newInstance() {
		PremiumSubscriptionPageFragment fragment = new PremiumSubscriptionPageFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_page_premium, container, false);
		// Binding has to come first, since configureFragment dereferences the injected fields.
		ButterKnife.inject(this, rootView);
		configureFragment();
		// button1 stays bound but hidden, leaving only the monthly and yearly buttons visible.
		button1.setVisibility(View.GONE);
		return rootView;
	}
	
	@OnClick(R.id.button2)
	void clickButton1(){
		this.onBuyMonthClicked();
	}
	
	@OnClick(R.id.button3)
	void clickButton2(){
		this.onBuyYearClicked();
	}
	
	private void configureFragment() {
		this.title.setText(R.string.Premium_Subscription);
		this.image.setImageResource(R.drawable.badge_premium);
		this.description.setText(R.string.premium_subscription_detail_label);
		this.button2.setText(R.string.Monthly_n);
		this.button3.setText(R.string.Annually_n);
	}
	
	private void setButton1Price(String price){
		// The label is rebuilt from the resource on each call instead of appending to the current
		// text, so repeated calls don't stack prices. No separator is added between the label and
		// the price.
		String newText = this.getResources().getString(R.string.Monthly_n) + price;
		this.button2.setText(newText);
	}
	
	private void setButton2Price(String price){
		String newText = this.getResources().getString(R.string.Annually_n) + price;
		this.button3.setText(newText);
	}

	@Override
	protected void setupYearButton(SkuDetails s,boolean yearSubscriptionPurchased) {
		// A null SKU shows "--" in place of a price; the purchased flag is ignored.
		if (s!=null){
			setButton2Price(s.getPrice());
		}else{
			setButton2Price("--");
		}
	}

	@Override
	protected void setupMonthButton(SkuDetails s,boolean monthSubscriptionPurchased) {
		// Mirrors setupYearButton for the monthly button.
		if (s!=null){
			setButton1Price(s.getPrice());
		}else{
			setButton1Price("--");
		}

	}

	/**
	 * Nothing happens after a purchase, and the buttons keep their current labels.
	 */
	@Override
	protected void OnPurchaseProcessFinished() {
		
	}

}
