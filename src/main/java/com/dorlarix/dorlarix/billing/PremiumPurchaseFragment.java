/*
 * Shows the premium screen as one list: a top cell, then a row of month and year buy buttons with
 * prices, then one row per benefit in data. A second copy of the button row, overlay, sits above
 * the list and shows only once the list scrolls past its first item. Prices and owned flags come
 * from PremiumBaseFragment through setupMonthButton and setupYearButton and are stored in the
 * shared buttonsInfo. They are then pushed to the overlay holder directly and to the list row
 * through notifyDataSetChanged. Taps on either button row go to the base buy handlers, and a
 * finished purchase closes the activity.
 */
package com.dorlarix.dorlarix.billing;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.billing.util.SkuDetails;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.ui.wrappers.BindableHolder;

public class PremiumPurchaseFragment extends PremiumBaseFragment{
	
	/**
	 * Its tag is set to a PurchaseRowHolder in onCreateView, before either setup method can read
	 * it and cast it.
	 */
	@InjectView(R.id.buttons_overlay)ViewGroup overlay;
	
	/**
	 * The order here is the order of the benefit rows: the adapter maps list position p of 2 or
	 * more to data[p - 2], so a new entry adds a row with no other change.
	 */
	private final CellData[] data = {
		new CellData(R.drawable.ic_premium_infinity, R.string.Unlimited_Promoted_Meetups, R.string.Enjoy_promoting_your_meetups_every_time_you_want_with_unlimited_Promoted_Meetups_feature__Your_meetups_will_reach_more_audience_),
		new CellData(R.drawable.ic_premium_featured_calendar, R.string._1_week_month_as_Featured, R.string.Want_to_be_seen_by_others__Are_you_looking_for_a_new_job__Want_to_let_people_know_who_you_are__Enjoy_1_week_per_month_as_Featured_User_),
		new CellData(R.drawable.ic_premium_sawprofile, R.string.Full___Who_saw_your_profile__, R.string.Lots_of_people_look_at_your_profile_everyday__but_you_don_t_even_know_it__See_who_saw_your_profile_and_make_profit_of_this_to_make_new_contacts_),
		new CellData(R.drawable.ic_premium_prolabel, R.string.__Pro___User_Label, R.string.You_are_not_like_others__Yoy_are_unique__You_are_a_pro__Let_other_know_it_with_the___Pro___user_label_we_will_show_next_to_your_name_),
		new CellData(R.drawable.ic_premium_highligted, R.string.premium_highlighted_label, R.string.premium_highlighted_detail_label),
		new CellData(R.drawable.ic_premium_support, R.string.Priority_Support, R.string.Have_any_doubt_and_don_t_want_to_wait_like_in_the_airport_line__Try_the_Priority_Support_Service_and_get_an_answer_sooner_than_you_think_)
	};
	
	class PurchaseInfo{
		SkuDetails details;
		boolean purchased;
	}
	
	/**
	 * Indexes into buttonsInfo shared by both setup methods and PurchaseRowHolder.bindData.
	 */
	static final int MONTH_SUBSCRIPTION = 0;
	static final int YEAR_SUBSCRIPTION = 1;
		
	PurchaseInfo[] buttonsInfo = new PurchaseInfo[2];
	
	/**
	 * Both entries are created up front so bindData can read .details with no null check; a price
	 * shows "--" until its details are set.
	 */
	public PremiumPurchaseFragment() {
		buttonsInfo[0] = new PurchaseInfo();
		buttonsInfo[1] = new PurchaseInfo();
	}
	
	
	public static CommonPurchaseFragment newInstance() {
		return new PremiumPurchaseFragment();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_premium_purchase, container, false);
		ButterKnife.inject(this, v);
		// getView still returns null inside onCreateView because the view has not been returned
		// yet, so setListAdapter defers the work.
		setListAdapter(new RowsAdapter());
		PurchaseRowHolder holder = new PurchaseRowHolder(overlay);
		overlay.setTag(holder);
		// Stays hidden until the scroll listener sees that the list has moved past the top cell.
		overlay.setVisibility(View.GONE);
		return v;
	}

	
	private void setListAdapter(final ListAdapter adapter){
		View root = getView();
		// Posts itself again to the current thread's looper until the fragment's view exists, then
		// sets the adapter on the ListView.
		if(root == null){		
			Handler handler = new Handler();
			handler.post(new Runnable() {				
				@Override
				public void run() {
					setListAdapter(adapter);					
				}
			});
		} else{
			ListView lv = ((ListView) getView().findViewById(android.R.id.list));
			lv.setAdapter(adapter);
		}
	}
	
	private ListAdapter getListAdapter(){
		// Can return null before the deferred setListAdapter has run, and notifyDataSetChanged
		// allows for that.
		ListView lv = (ListView)getView().findViewById(android.R.id.list);
		return lv == null? null : lv.getAdapter();
	}
	
	private ListView getListView(){
		return (ListView)getView().findViewById(android.R.id.list);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super.onViewCreated, which has already requested inventory; getView is
		// non-null here.
		ListView lv = getListView();
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// At 0 the top cell is at least partly visible and the in-list buttons sit below
				// it; from 1 up, say a first visible item of 3, the top cell is off screen and the
				// overlay shows.
				if(firstVisibleItem >= 1){
					overlay.setVisibility(View.VISIBLE);
				} else {
					overlay.setVisibility(View.GONE);
				}
				
			}
		});
	}
	
	@Override
	protected void setupYearButton(SkuDetails details, boolean hasYearly) {
		buttonsInfo[YEAR_SUBSCRIPTION].details = details;
		buttonsInfo[YEAR_SUBSCRIPTION].purchased = hasYearly;
		// The overlay is not a list row, so it is bound here directly; the in-list button row is
		// refreshed through the adapter on the next line.
		BindableHolder<PurchaseInfo[]> holder = (BindableHolder<PurchaseInfo[]>) overlay.getTag();
		holder.bindData(buttonsInfo);
		notifyDataSetChanged();
	}

	@Override
	protected void setupMonthButton(SkuDetails details, boolean hasMonthlysub) {
		buttonsInfo[MONTH_SUBSCRIPTION].details = details;
		buttonsInfo[MONTH_SUBSCRIPTION].purchased = hasMonthlysub;
		BindableHolder<PurchaseInfo[]> holder = (BindableHolder<PurchaseInfo[]>) overlay.getTag();
		holder.bindData(buttonsInfo);
		notifyDataSetChanged();
	}
	
	/**
	 * If the adapter is not set yet, nothing is notified; the in-list row still shows the current
	 * prices when first drawn, because getView binds buttonsInfo each time.
	 */
	void notifyDataSetChanged(){
		RowsAdapter adapter = (RowsAdapter) getListAdapter();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}		
	}

	private static class CellData{
		final int iconRes;
		final int titleRes;
		final int msgRes;
		CellData(int icon, int title, int msg){
			iconRes = icon;
			titleRes = title;
			msgRes = msg;
		}
	}
	
	class PurchaseRowHolder implements BindableHolder<PurchaseInfo[]>{
		@InjectView(R.id.buy_month_price_txt) TextView buyMonthPrice;
		@InjectView(R.id.buy_year_price_txt) TextView buyYearPrice;
		
		public PurchaseRowHolder(View v){
			ButterKnife.inject(this, v);			
		}
		
		@Override
		public void bindData(PurchaseInfo[] data) {
			// Each price falls back to "--" on its own, for example when monthly details are
			// loaded but yearly ones are not.
			if(data[YEAR_SUBSCRIPTION].details != null){
				buyYearPrice.setText(data[YEAR_SUBSCRIPTION].details.getPrice());
			} else {
				buyYearPrice.setText("--");
			}
			
			if(data[MONTH_SUBSCRIPTION].details != null){
				buyMonthPrice.setText(data[MONTH_SUBSCRIPTION].details.getPrice());
			} else {
				buyMonthPrice.setText("--");
			}
			
		}
		
		/**
		 * The overlay and the in-list row both use this holder, so a tap on either copy reaches
		 * the same base handler.
		 */
		@OnClick(R.id.buy_month_btn) void wantToBuyMonth(){
			onBuyMonthClicked();
		}
		
		@OnClick(R.id.buy_year_btn) void wantToBuyYear(){
			onBuyYearClicked();
		}
	}
	
	class RowInfoHolder implements BindableHolder<CellData>{
		@InjectView(R.id.title) TextView titleView;
		@InjectView(R.id.icon) ImageView iconView;
		@InjectView(R.id.explanation) TextView explanationView;
		
		public RowInfoHolder(View v){
			ButterKnife.inject(this, v);
		}
		
		@Override
		public void bindData(CellData data) {
			iconView.setImageResource(data.iconRes);
			titleView.setText(data.titleRes);
			explanationView.setText(data.msgRes);			
		}
	}
	
	private class RowsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Six benefit rows plus the top cell and the button row give 8 positions.
			return data.length + 2;
		}

		@Override
		public Object getItem(int pos) {
			// Positions 0 and 1 have no CellData; position 4, for example, returns data[2].
			return  pos >= 2? data[pos - 2] : null;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View recycle, ViewGroup parent) {
			int viewType = getItemViewType(pos);	
			// ListView offers for recycling only views of the same view type, so a reused view's
			// tag holder always matches viewType.
			if(recycle == null){
				LayoutInflater inflater = LayoutInflater.from(getActivity());				
				recycle = makeView(inflater, viewType, parent);
			}
			@SuppressWarnings("unchecked")
			BindableHolder<CellData> holder = (BindableHolder<CellData>) recycle.getTag();
			// The button row gets the whole buttonsInfo array through a raw cast, since holder is
			// typed for CellData; the top cell has no tag, so holder is null and nothing is bound.
			if(viewType == 1){			
				((BindableHolder)holder).bindData(buttonsInfo);
			} else if(holder != null){
				holder.bindData((CellData) getItem(pos));
			}				
			return recycle;
		}

		private View makeView(LayoutInflater inflater, int itemViewType, ViewGroup parent) {
			View v;
			// Only button rows and info rows get a holder tag; the top cell is inflated as it is.
			if(itemViewType == 0){
				v = inflater.inflate(R.layout.premium_top_cell, parent, false);
			} else if(itemViewType == 1){
				v = inflater.inflate(R.layout.premium_button_row, parent, false);
				BindableHolder<PurchaseInfo[]> holder = new PurchaseRowHolder((ViewGroup)v);
				v.setTag(holder);
			} else {
				v = inflater.inflate(R.layout.premium_info_row, parent, false);
				BindableHolder<CellData> holder = new RowInfoHolder(v);
				v.setTag(holder);
			}
			return v;
		}
		@Override
		public int getViewTypeCount() {
			return 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Position 0 is type 0, position 1 is type 1, and every later position is type 2;
			// position 5, for example, is type 2 and shows data[3].
			return position >= 2? 2 : position;
		}
	}


	@Override
	protected void OnPurchaseProcessFinished() {
		getActivity().finish();
	}
	
	
}
