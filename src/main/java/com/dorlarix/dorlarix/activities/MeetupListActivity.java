/*
 * Lists meetups that match a GetMeetupParams query, passed as a Parcelable extra and given to
 * MeetupListFragment with the normal empty view.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.fragments.MeetupEmptyViewListFragment;
import com.dorlarix.dorlarix.fragments.MeetupListFragment;

public class MeetupListActivity extends BaseActivity {
	private static final String ARG_PARAMS = "argParams";

	public static Intent getCallingIntent(Context context, GetMeetupParams params) {
		Intent intent = new Intent(context, MeetupListActivity.class);
		// Parcels the params into the intent; onCreate reads them back under the same ARG_PARAMS
		// key.
		intent.putExtra(ARG_PARAMS, params);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_for_fragment);

		if (savedInstanceState == null) {
			// If no params were supplied, the fragment receives null.
			GetMeetupParams params = getIntent().getParcelableExtra(ARG_PARAMS);
			getSupportFragmentManager().beginTransaction().add(R.id.container, MeetupListFragment.newInstance(params, MeetupEmptyViewListFragment.TypeEmptyView.normal)).commit();
		}
	}
}
