/*
 * Loader that sets up an IabHelper, queries the inventory for the SKUs from its arguments, and
 * delivers result, inventory and helper together in a Holder. The first forceLoad only starts
 * setup; when setup completes while the loader is started, a second forceLoad runs the query. The
 * last Holder is cached and redelivered on each start, and reset disposes the helper.
 */
package com.dorlarix.dorlarix.billing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.dorlarix.billing.util.IabHelper;
import com.dorlarix.billing.util.IabResult;
import com.dorlarix.billing.util.Inventory;
import com.dorlarix.dorlarix.activities.Injector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InventoryLoader extends Loader<InventoryLoader.Holder> 
					implements IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener {
	
	private static final String ARG_SKUS = "com.dorlarix.dorlarix.InventoryLoader.ARG_SKUS";
    final static class Holder {
        public Holder(IabResult result, Inventory inventory, IabHelper helper)
        {
            this.result = result;
            this.inventory = inventory;
            this.helper = helper;
        }

        final IabResult result;
        final Inventory inventory;
        final IabHelper helper;
    }

	private final ArrayList<String> skus;
	
	public static Bundle makeArguments(List<String> skus)
	{
		Bundle bundle = new Bundle();
		if(skus != null)
			bundle.putStringArrayList(ARG_SKUS, new ArrayList<String>(skus));
		return bundle;
	}
	
	public InventoryLoader(Context context, Bundle args)
	{
		super(context);

        if (!(context instanceof Injector)) {
            throw new IllegalArgumentException("The context must implement Injector interface");
        }

        ((Injector) context).inject(this);
		skus = args.getStringArrayList(ARG_SKUS);
	}
	
	@Override
	public void deliverResult(Holder data)
	{
		if (isReset()) return;
		
		// Cached even while stopped, so onStartLoading can deliver it later.
		mData = data;
		if(isStarted())
			super.deliverResult(data);
	}
	
	@Override
	protected void onStartLoading()
	{
		if(mData != null)
			deliverResult(mData);
		
		if(takeContentChanged() || mData == null)
			forceLoad();
	}
	
	@Override
	protected void onStopLoading()
	{
		
	}
	

	@Override
	protected void onForceLoad()
	{
		if(iabHelper == null)
		{
			iabHelper = new IabHelper(getContext(), key);
			iabHelper.enableDebugLogging(false, "MTZ-Store");
			iabHelper.startSetup(this);
		} else
			iabHelper.queryInventoryAsync(true, skus, this);
	}
	
	@Override
	protected void onReset()
	{
		super.onReset();
		mData = null;
		if(iabHelper != null)
		{
			iabHelper.dispose();
			iabHelper = null;
		}
	}

    @StoreKey @Inject String key;

	private IabHelper iabHelper;
	private Holder mData;

	
	@Override
	public void onIabSetupFinished(IabResult result)
	{
		if(isStarted())
		{
			forceLoad();
		} else {
			// When the loader is not started, the setup result is delivered with no inventory.
			deliverResult(new Holder(result, null, iabHelper));
		}
			
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		// Every query result, success or failure, is delivered with the same helper, which the
		// receiver keeps using.
		deliverResult(new Holder(result, inv, iabHelper));
	}

}
