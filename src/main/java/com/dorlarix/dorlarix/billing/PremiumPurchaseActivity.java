/*
 * Hosts one PremiumPurchaseFragment that fills the content area, and adds StoreModule to the
 * activity's dependency modules.
 */
package com.dorlarix.dorlarix.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.dagger.StoreModule;
import com.dorlarix.dorlarix.utils.Utils;

public class PremiumPurchaseActivity extends BaseActivity{

	private static final String TAG_PREMIUM_FRAGMENT = "com.dorlarix.PremiumPurchaseActivity.TAG_PREMIUM_FRAGMENT";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		FragmentManager mgr = getSupportFragmentManager();
		// After recreation the fragment manager restores the fragment under this tag, so a new one
		// is added only when none is found; this keeps two copies from stacking.
		Fragment fragment = mgr.findFragmentByTag(TAG_PREMIUM_FRAGMENT);
		if(fragment == null){
			fragment = PremiumPurchaseFragment.newInstance();
			mgr.beginTransaction().add(android.R.id.content, fragment, TAG_PREMIUM_FRAGMENT).commit();
		}
	}
	
	@Override
	protected Object[] getActivityModules() {
		// Keeps every module from the parent and appends StoreModule.
		return Utils.appendModules(super.getActivityModules(), new StoreModule());
	}
	
	public static Intent getCallingIntent(Context ctxt) {
		Intent intent = new Intent(ctxt, PremiumPurchaseActivity.class);
		return intent;
	}
}
