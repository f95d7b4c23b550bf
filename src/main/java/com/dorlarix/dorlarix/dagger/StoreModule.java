/*
 * A Dagger 1 module, added onto the PersistenceModule graph, that supplies a fixed store key and
 * builds a PurchaseHelper from it through PHFactory for the listed billing classes and activities.
 */
package com.dorlarix.dorlarix.dagger;

import com.dorlarix.dorlarix.activities.ActivityActivity;
import com.dorlarix.dorlarix.activities.DiaryActivity;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MessageActivity;
import com.dorlarix.dorlarix.activities.NotificationActivity;
import com.dorlarix.dorlarix.activities.PeopleActivity;
import com.dorlarix.dorlarix.activities.PremiumActivity;
import com.dorlarix.dorlarix.billing.InventoryLoader;
import com.dorlarix.dorlarix.billing.PHFactory;
import com.dorlarix.dorlarix.billing.PurchaseHelper;
import com.dorlarix.dorlarix.billing.StoreKey;
import com.dorlarix.dorlarix.billing.UserProductManagerService;

import dagger.Provides;

/**
 * Neither complete nor library is set, so both keep Dagger's defaults, which the adapter passes as
 * true and false.
 */
@dagger.Module(
		addsTo = PersistenceModule.class,
		injects = {
                InventoryLoader.class,
                UserProductManagerService.class,
                ActivityActivity.class,
                MainActivity.class,
                MessageActivity.class,
                NotificationActivity.class,
                PeopleActivity.class,
                DiaryActivity.class,
                PremiumActivity.class

		}
)
public class StoreModule {
    // Every PurchaseHelper built here receives this same literal.
    @Provides
    @StoreKey
    public String provideStoreKey()
    {
        return "YOUR_PLAY_STORE_LICENSE_KEY";
    }

	// Unscoped, so each injection calls PHFactory.defaultImplementation again with the key.
	@Provides
	public PurchaseHelper providesPurchaseHelper(@StoreKey String key)
	{
		return PHFactory.defaultImplementation(key);
	}
}
