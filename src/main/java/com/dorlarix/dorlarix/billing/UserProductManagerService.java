/*
 * Runs billing work on an IntentService worker thread for the user whose id is injected as userId:
 * static factories build Intents, and onHandleIntent dispatches on the action to processPurchases,
 * processPromotedPurchase, extendDatesTo, cancelPremium or checkPurchases. The handlers turn store
 * purchases into premium or featured expiration dates, or into a promoted-meetup count, push them
 * through UserApi and then consume the purchase with IabHelper. Store access first waits on
 * helperInitialized, which onCreate's setup callback opens. SKUs whose consume fails are kept in a
 * SharedPreferences set so checkPurchases can consume them later instead of granting them again.
 * On success the profile is refetched, merged locally and announced by a local broadcast.
 */
package com.dorlarix.dorlarix.billing;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ConditionVariable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.billing.util.IabException;
import com.dorlarix.billing.util.IabHelper;
import com.dorlarix.billing.util.IabResult;
import com.dorlarix.billing.util.Inventory;
import com.dorlarix.billing.util.Purchase;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.dagger.PersistenceModule;
import com.dorlarix.dorlarix.dagger.StoreModule;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.utils.InternalMessaging;
import com.dorlarix.dorlarix.utils.Log;
import com.dorlarix.dorlarix.utils.DorlarixDateFormat;
import com.dorlarix.dorlarix.utils.Utils;

import dagger.ObjectGraph;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

public class UserProductManagerService
extends IntentService {

	/**
	 * Name of the SharedPreferences file that holds, under the key "pending", the SKUs whose
	 * consume call failed.
	 */
	private static final String TRACK_PENDING = "ptrack";

	private static final String PROCESS_PURCHASES = "com.dorlarix.dorlarix.billing.UserProductManagerService.PROCESS_PURCHASE";
	private static final String SET_PREMIUM_DATE = "com.dorlarix.dorlarix.billing.UserProductManagerService.SET_PREMIUM_DATE";
	private static final String CANCEL_DATES = "com.dorlarix.dorlarix.billing.UserProductManagerService.CANCEL_DATES";
	private static final String CHECK_PURCHASES = "com.dorlarix.dorlarix.billing.UserProductManagerService.CHECK_PURCHASES";
	private static final String PROCESS_PROMOTED = "com.dorlarix.dorlarix.billing.UserProductManagerService.PROCESS_PROMOTED";

	// No longer supported; intents with these actions throw
	private static final String EXTEND_DATES = "com.dorlarix.dorlarix.billing.UserProductManagerService.EXTEND_DATES";
	private static final String RETRY_REGISTER_PENDING = "com.dorlarix.dorlarix.billing.UserProductManagerService.RETRY_REGISTER_PENDING";

	/**
	 * Extra keys: the purchase extras hold Parcelable Purchase objects, ARG_PREMIUM_DATE holds a
	 * Serializable Date, and the rest are booleans read with a default of false.
	 */
	private static final String ARG_PREMIUM_PURCHASE = "UserProductManagerService.ARG_PREMIUM_PURCHASE";
	private static final String ARG_FEATURED_PURCHASE = "UserProductManagerService.ARG_FEATURED_PURCHASE";
	private static final String ARG_PREMIUM_DATE = "UserProductManagerService.ARG_PREMIUM_DATE";
	private static final String ARG_EXTEND_PREMIUM = "UserProductManagerService.ARG_EXTEND_PREMIUM";
	private static final String ARG_EXTEND_FEATURED = "UserProductManagerService.ARG_EXTEND_FEATURED";
	private static final String ARG_PROMOTED_PURCHASE = "UserProductManagerService.ARG_PROMOTED_PURCHASE";
	private static final String ARG_CANCEL_PREMIUM = "UserProductManagerService.ARG_CANCEL_PREMIUM";
	private static final String ARG_CANCEL_FEATURED = "UserProductManagerService.ARG_CANCEL_FEATURED";

	/**
	 * Shared formatter that turns expiration Dates into the strings sent in UpdateUserParams; the
	 * static block pins it to UTC so the same instant formats the same whatever the device time
	 * zone.
	 */
	private static final SimpleDateFormat dateFormat = new DorlarixDateFormat();
	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Each purchase extra is added only when it is non-null, so onHandleIntent's hasExtra checks
	 * leave the missing one null; both extend flags are always written.
	 */
	public static final Intent getProcessPurchasesIntent(Context ctxt,
			Purchase premiumPurchase, boolean extendPremium,
			Purchase featuredPurchase,
			boolean extendFeatured) {

		Intent retVal = new Intent(ctxt, UserProductManagerService.class);
		retVal.setAction(PROCESS_PURCHASES);
		if (premiumPurchase != null) {
			retVal.putExtra(ARG_PREMIUM_PURCHASE, premiumPurchase);
		}
		if (featuredPurchase != null) {
			retVal.putExtra(ARG_FEATURED_PURCHASE, featuredPurchase);
		}
		retVal.putExtra(ARG_EXTEND_PREMIUM, extendPremium);
		retVal.putExtra(ARG_EXTEND_FEATURED, extendFeatured);
		return retVal;
	}

	public static final Intent getProcessPromotedPurchaseIntent(Context ctxt,
			Purchase promotePurchase) {
		Intent retVal = new Intent(ctxt, UserProductManagerService.class);
		retVal.setAction(PROCESS_PROMOTED);
		retVal.putExtra(ARG_PROMOTED_PURCHASE, promotePurchase);
		return retVal;
	}

	public static final Intent getSetPremiumDateIntent(Context ctxt, Date premiumDate) {
		Intent retVal = new Intent(ctxt, UserProductManagerService.class);
		retVal.setAction(SET_PREMIUM_DATE);
		retVal.putExtra(ARG_PREMIUM_DATE, premiumDate);
		return retVal;
	}

	/**
	 * The three cancel builders share CANCEL_DATES and differ only in which boolean flags they
	 * set; cancelPremium turns each true flag into a past expiration date.
	 */
	public static final Intent getCancelPremiumIntent(Context ctxt) {
		Intent retVal = new Intent(ctxt, UserProductManagerService.class);
		retVal.setAction(CANCEL_DATES);
		retVal.putExtra(ARG_CANCEL_PREMIUM, true);
		return retVal;
	}
	public static final Intent getCancelFeaturedIntent(Context ctxt) {
		Intent retVal = new Intent(ctxt, UserProductManagerService.class);
		retVal.setAction(CANCEL_DATES);
		retVal.putExtra(ARG_CANCEL_FEATURED, true);
		return retVal;
	}

	public static final Intent getCancelAllIntent(Context ctxt) {
		Intent retVal = new Intent(ctxt, UserProductManagerService.class);
		retVal.setAction(CANCEL_DATES);
		retVal.putExtra(ARG_CANCEL_PREMIUM, true);
		retVal.putExtra(ARG_CANCEL_FEATURED, true);
		return retVal;
	}

	public static final Intent getCheckPurchasesIntent(Context ctxt) {
		Intent retVal = new Intent(ctxt, UserProductManagerService.class);
		retVal.setAction(CHECK_PURCHASES);
		return retVal;
	}

	/**
	 * Filled by objectGraph.inject in onCreate through the matching Dagger binding; checkPurchases
	 * treats a null userId as nothing to check yet.
	 */
	@StoreKey @Inject String KEY;
	@UserId @Inject Long userId;
	@Inject OrmHelper ormHelper;
	@Inject UserApi userApi;

	private IabHelper iabHelper;

	// Must block to call anything that uses iabHelper after init.
	// Open is called when finished, both if success or error
	private ConditionVariable helperInitialized;
	/**
	 * Set to true only by a successful setup callback, and read only after
	 * helperInitialized.block(), so readers see the setup outcome; it stays false when setup
	 * fails.
	 */
	private boolean storeAvailable;
	/**
	 * Child graph that adds the persistence and store modules to the application graph for this
	 * service instance.
	 */
	private ObjectGraph objectGraph;

	public UserProductManagerService() {
		super("user-product-manager");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ObjectGraph graph = App.getInstance().getObjectGraph();
		objectGraph = graph.plus(new PersistenceModule(this), new StoreModule());
		// Injection has to come before the IabHelper constructor below, which takes the injected
		// KEY.
		objectGraph.inject(this);
		iabHelper = new IabHelper(this, KEY);

		iabHelper.enableDebugLogging(false, "MTZ-StoreService");

		helperInitialized = new ConditionVariable();
		storeAvailable = false;
		// Setup finishes asynchronously; the callback either shows the failure message as a toast
		// or marks the store available, and it opens the condition variable in both cases so that
		// blocked handlers can proceed.
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isFailure()) {
					Utils.showToast(UserProductManagerService.this,
							result.getMessage(),
							Toast.LENGTH_LONG);
				} else {
					storeAvailable = true;
				}
				helperInitialized.open();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Releases the helper's store connection before the service is torn down.
		iabHelper.dispose();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// IntentService hands queued intents here one at a time on its worker thread, so the
		// handlers run one after another and may block.
		if (intent != null) {
			boolean userUpdated = false;
			String action = intent.getAction();
			// Each branch sets userUpdated from its handler's result; an unknown action leaves it
			// false and nothing further happens.
			if (PROCESS_PURCHASES.equals(action)) {
				Purchase premiumPurchase = null, featuredPurchase = null;
				if (intent.hasExtra(ARG_PREMIUM_PURCHASE)) {
					premiumPurchase = (Purchase) intent
							.getParcelableExtra(ARG_PREMIUM_PURCHASE);
				}
				if (intent.hasExtra(ARG_FEATURED_PURCHASE)) {
					featuredPurchase = (Purchase) intent
							.getParcelableExtra(ARG_FEATURED_PURCHASE);
				}
				userUpdated = processPurchases(premiumPurchase,
						intent.getBooleanExtra(ARG_EXTEND_PREMIUM, false),
						featuredPurchase,
						intent.getBooleanExtra(ARG_EXTEND_FEATURED, false));
			} else
			if (EXTEND_DATES.equals(action)) {
				throw new UnsupportedOperationException("This is not needed anymore and not intent should get till here");
 			} else
			if (SET_PREMIUM_DATE.equals(action)) {
				// A given premium date is applied as a non-extending premium update with no
				// featured change.
				Date d = (Date) intent.getSerializableExtra(ARG_PREMIUM_DATE);
				userUpdated = extendDatesTo(d, true, null, false);
			} else
			if (CANCEL_DATES.equals(action)) {
				boolean cancelPremium = intent.getBooleanExtra(ARG_CANCEL_PREMIUM, false);
				boolean cancelFeatured = intent.getBooleanExtra(ARG_CANCEL_FEATURED, false);
				userUpdated = cancelPremium(cancelPremium, cancelFeatured);
			} else
			if (RETRY_REGISTER_PENDING.equals(action)) {
				throw new UnsupportedOperationException("This is not needed anymore and not intent should get till here");
 			} else
			if (PROCESS_PROMOTED.equals(action)) {
				Log.d("MTZ-StoreService", "Process Promoted requested");
				userUpdated = processPromotedPurchase((Purchase) intent.getParcelableExtra(ARG_PROMOTED_PURCHASE));
			} else
			if (CHECK_PURCHASES.equals(action)) {
				Log.d("MTZ-StoreService", "Check purchases requested...");
				userUpdated = checkPurchases();
			}
			// After any handler reports success, the own profile ("me") is fetched and merged into
			// the stored user; a failed fetch is only logged, and the broadcast is sent either
			// way.
			if (userUpdated) {
				try {
					User fromNet = (User) userApi.getUserProfile(this, "me").get();
					User local = ormHelper.userDao().queryForId(userId);

					// If the user is not stored locally, the fetched profile is discarded.
					if (local != null) {
						local.mergeFromNet(fromNet);
						ormHelper.userDao().update(local);
					}
				} catch (Exception e) {
					Log.e("MTZ-API", "Error getting profile", e);
				}
				dispatchUserUpdated();
			}
		} // End intent not null
	}

	/**
	 * Returns the purchase for the first SKU, in argument order, that the inventory holds, and
	 * throws InvalidPurchaseState if any later SKU is also owned. Example with (PremiumMonthly,
	 * PremiumYearly): monthly is found at i=0 and i becomes 1 before the break, so the second loop
	 * checks only yearly. If nothing is found, the first loop ends at requested.length, the second
	 * loop does nothing, and null is returned.
	 */
	private Purchase getFirstAndAssertSingle(Inventory inventory, PurchaseType... requested) throws InvalidPurchaseState {
		Purchase retVal = null;
		int i = 0;
		for (; i < requested.length; ++i) {
			Purchase p = inventory.getPurchase(requested[i].Sku);
			if (p != null) {
				retVal = p;
				// The break skips the loop's own increment, so this one makes the second loop
				// start after the found SKU.
				++i;
				break;
			}
		}

		for (; i < requested.length; ++i) {
			if (inventory.hasPurchase(requested[i].Sku)) {
				throw new InvalidPurchaseState();
			}
		}

		return retVal;
	}

	/**
	 * Returns true only when the store query and consumption steps finish without an IabException
	 * or InvalidPurchaseState; the earlier exits (no userId, store unavailable, user missing
	 * locally, failed profile fetch) all return false.
	 */
	private boolean checkPurchases() {
		boolean retVal = false;

		if (userId == null) {
			Log.d("MTZ-StoreService", "Cannot check purchases yet...");
		} else {
			helperInitialized.block();
			if (!storeAvailable) {
				Log.w("MTZ-StoreService", "Can't checkPurchases because store failed to initialize");
			} else {
				User currentUser = ormHelper.userDao().queryForId(userId);
				if (currentUser == null) {
					Log.e("MTZ-StoreService", "Cannot check purchases, USER " + userId + " cannot be found in local DB");
				} else {
					User fromApiRefresh = null;
					try {
						// The merged and saved profile supplies the isExtendingPremium and
						// isExtendingFeatured values that are passed to processPurchases below.
						fromApiRefresh = (User) userApi.getUserProfile(this, String.valueOf(userId)).get();
					} catch (Exception e) {
						Log.e("MTZ-StoreService", "Error getting user from server", e);
					}

					if (fromApiRefresh != null) {
						currentUser.mergeFromNet(fromApiRefresh);
						ormHelper.userDao().update(currentUser);

						try {
							// Queries every PurchaseType SKU and then takes at most one owned
							// purchase per group (premium, featured, promoted); two owned SKUs in
							// one group abort the whole check through InvalidPurchaseState.
							Inventory inventory = iabHelper.queryInventory(true, PurchaseType.toStringList(PurchaseType.values()));
							Purchase premium = getFirstAndAssertSingle(inventory, PurchaseType.PremiumMonthly, PurchaseType.PremiumYearly);
							Purchase featured = getFirstAndAssertSingle(inventory, PurchaseType.HighlightOne, PurchaseType.HighlightTwo, PurchaseType.HighlightFour);
							Purchase promoted = getFirstAndAssertSingle(inventory, PurchaseType.PromoteMeetupOne, PurchaseType.PromoteMeetupFive, PurchaseType.PromoteMeetupTen, PurchaseType.PromoteMeetupTwentyFive);

							// A purchase whose SKU is in the pending set was already handled by a
							// handler whose consume failed, so it is only consumed now and dropped
							// from both the set and further processing.
							Set<String> toBeConsumed = getPendingSkus();
							if (premium != null && toBeConsumed.contains(premium.getSku())) {
								Log.d("MTZ-StoreService", "Consuming premium");
								iabHelper.consume(premium);
								toBeConsumed.remove(premium.getSku());
								premium = null;
							}
							if (featured != null && toBeConsumed.contains(featured.getSku())) {
								Log.d("MTZ-StoreService", "Consuming featured");
								iabHelper.consume(featured);
								toBeConsumed.remove(featured.getSku());
								featured = null;
							}
							if (promoted != null && toBeConsumed.contains(promoted.getSku())) {
								Log.d("MTZ-StoreService", "Consuming promoted meetups");
								iabHelper.consume(promoted);
								toBeConsumed.remove(promoted.getSku());
								promoted = null;
							}

							// The remaining set is written back whole, so SKUs consumed above
							// leave the stored set; if a consume throws, control jumps past this
							// write and the stored set stays as it was.
							setPendingSkus(toBeConsumed);

							// Purchases still held here are owned but not pending, so they go
							// through the normal processing path; their results are ignored, and
							// retVal becomes true once these calls return.
							if (premium != null || featured != null) {
								processPurchases(premium, currentUser.isExtendingPremium(), featured, currentUser.isExtendingFeatured());
							}
							if (promoted != null) {
								processPromotedPurchase(promoted);
							}
							retVal = true;
						} catch (IabException iae) {
							Log.e("MTZ-StoreService", "Failed to operate with store while checking purchases", iae);
						} catch (InvalidPurchaseState ips) {
							Log.e("MTZ-StoreService", "Inconsistent purchase state found, what todo?", ips);
						}
					}
				}
			}
		}

		return retVal;
	}

	/**
	 * Tells in-process listeners through LocalBroadcastManager that userId's profile changed; the
	 * error variant below carries no id.
	 */
	private void dispatchUserUpdated() {
		LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(this);
		mgr.sendBroadcast(InternalMessaging.getUserUpdatedBroadcast(userId));
	}

	private void dispatchUserUpdatedError() {
		LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(this);
		mgr.sendBroadcast(InternalMessaging.getUserUpdatedErrorBroadcast());
	}

	/**
	 * Returns true only when the store is up and the consume succeeds; otherwise the SKU is
	 * recorded as pending so checkPurchases can consume it later.
	 */
	private boolean consumePromotedSku(Purchase promoted, User targetUser) {
		boolean retVal = false;
		helperInitialized.block();
		if (!storeAvailable) {
			Log.d("MTZ-StoreService",
					"Store is not available... can't cancel Promoted purchases");
			addPendingToConsume(promoted.getSku());
		} else {
			try {
				iabHelper.consume(promoted);
				retVal = true;
			} catch (IabException iabe) {
				Log.e("MTZ-StoreService", "Error getting inventory", iabe);
				addPendingToConsume(promoted.getSku());
			}
		}
		return retVal;
	}

	/**
	 * Each true flag becomes new Date(1), one millisecond after the epoch, so the formatted
	 * expiration lies in the past; a false flag becomes null and leaves that date alone. With both
	 * flags false, extendDatesTo returns true without doing anything.
	 */
	private boolean cancelPremium(boolean cancelPremium, boolean cancelFeatured) {
		return extendDatesTo(cancelPremium ? new Date(1) : null, false,
				cancelFeatured ? new Date(1) : null, false);
	}

	/**
	 * Sends only the dates that differ from the locally stored ones, formatted in UTC. Returns
	 * true when nothing had to be sent (both null, or both equal to the stored values) or when
	 * updateUser succeeds, and false when the user is not in the local DB or the call fails.
	 */
	private boolean extendDatesTo(Date premiumDate, boolean extendingPremium,
			Date featuredDate, boolean extendingFeatured) {
		User me;
		boolean retVal = false;
		if (premiumDate == null && featuredDate == null) {
			retVal = true;
		} else {
			me = ormHelper.userDao().queryForId(userId);
			if (me == null) {
				Log.e("MTZ-Persistence",
						"Trying to register purchase(s) for somebody not even in the DB!!, ID: "
								+ userId);
				retVal = false;
			} else {
				UpdateUserParams params = new UpdateUserParams();
				boolean anyIsSet = false;
				if (premiumDate != null) {
					String pExpDate = dateFormat.format(premiumDate);
					Date storedDate = me.getPremiumTill();
					// Date.equals compares milliseconds, so a date that differs by even one
					// millisecond still causes an update.
					if (premiumDate.equals(storedDate)) {
						Log.d("MTZ-Store", String.format("Premium Expiration given \"%s\" is equal to the registerd one, ignoring update", pExpDate));
					} else {
						Log.d("MTZ-Store",
								"Will set premium expiration date to: "
										+ pExpDate);
						anyIsSet = true;
						params.setPremiumExpiration(pExpDate);
					}
				}
				if (featuredDate != null) {
					String fExpDate = dateFormat.format(featuredDate);
					if (featuredDate.equals(me.getFeaturedTill())) {
						Log.d("MTZ-Store", String.format("Featured Expiration given \"%s\" is equal to the registerd one, ignoring update", fExpDate));
					} else {
						Log.d("MTZ-Store",
								"Will set featured expiration date to: "
										+ fExpDate);
						params.setFeaturedExpiration(fExpDate);
						anyIsSet = true;
					}
				}

				if (!anyIsSet) {
					Log.d("MTZ-Store", "Ignoring Profile update, dates are up to date");
					retVal = true;
				} else {
					try {
						userApi.updateUser(this, params).get();
						retVal = true;
					} catch (FutureExecutionException fe) {
						fe.getCauseException();
						if (premiumDate != null && extendingPremium) {
							me.setExtendPremium();
						}
						if (featuredDate != null && extendingFeatured) {
							me.setExtendFeatured();
						}
						ormHelper.userDao().update(me);
					} catch (ExecutionException e) {
						Log.e("MTZ-Debug", "Failed to extend premium time", e);
					} catch (InterruptedException intE) {
						Log.e("MTZ-Debug", "Failed to extend premium time",
								intE);
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Maps the SKU to a meetup count (One=1, Five=5, Ten=10, TwentyFive=25), adds it to the
	 * profile with updateUser and then consumes the purchase. Returns true only when both the API
	 * update and the consume succeed.
	 */
	private boolean processPromotedPurchase(Purchase purchase) {
		PurchaseType type = PurchaseType.parseSku(purchase.getSku());
		int increase = -1;
		boolean retVal = false;
		User me = ormHelper.userDao().queryForId(userId);
		if (me == null) {
			Log.e("MTZ-Persistence", "Trying to increase promoted meetups for somebody not even in the DB!!, ID: " + userId);
			retVal = false;
		} else {
			switch(type) {
			case PromoteMeetupFive:
				increase = 5;
				break;
			case PromoteMeetupTen:
				increase = 10;
				break;
			case PromoteMeetupTwentyFive:
				increase = 25;
				break;
			case PromoteMeetupOne:
				increase = 1;
				break;
			default:
				Log.w("MTZ-Store", "Bad purchase for promoted product!");
				break;
			}

			// Any other type leaves increase at -1, so nothing is sent and false is returned.
			if (increase > 0) {
				UpdateUserParams params = new UpdateUserParams();
				params.setExtraPromoted(increase);
				try {
					userApi.updateUser(this, params).get();
					Log.d("MTZ-Debug", "Registered promoted purchase into api, will consume purchase");
					retVal = consumePromotedSku(purchase, me);
					// When the consume fails, the SKU has already been recorded as pending, and
					// the local user is saved as it stands.
					if (!retVal) {
						ormHelper.userDao().update(me);
					}
				} catch (FutureExecutionException fe) {
					// If the API call fails, the type's SKU prefixed with "buy:" is stored on the
					// user and saved, and listeners get the error broadcast; the other two
					// failures only send the error broadcast.
					Log.e("MTZ-Store", "Error registering promoted meetups in api", fe);
					me.setPendingPromotedSku("buy:" + type.Sku);
					ormHelper.userDao().update(me);
					dispatchUserUpdatedError();
				} catch (ExecutionException e) {
					dispatchUserUpdatedError();
					Log.e("MTZ-Debug", "Failed to add promoted elements", e);
				} catch (InterruptedException intE) {
					dispatchUserUpdatedError();
					Log.e("MTZ-Debug", "Failed to add promoted elements", intE);
				}
			}
		}


		return retVal;
	}

	/**
	 * Turns each purchased item into a new expiration date, sends both dates in one extendDatesTo
	 * call, then consumes whichever non-null purchases were passed in, whatever the update result.
	 * Returns extendDatesTo's result; a consume failure only adds the SKU to the pending set.
	 */
	private boolean processPurchases(Purchase premiumPurchase,
			boolean extendPremium, Purchase featuredPurchase,
			boolean extendFeatured) {

		PurchaseType premiumType = null, featuredType = null;
		Log.d("MTZ-StoreService", "Processing purchases... extendPremium = " + extendPremium + ", extendFeatured = " + extendFeatured);
		if (premiumPurchase != null) {
			// A purchase that is not in the purchased state keeps a null type, so no date is
			// computed for it.
			if (!premiumPurchase.isPurchased()) {
				Log.w("MTZ-Store",
						"Given a NON-Purchased premium Purchase... what to do!");
			} else {
				premiumType = PurchaseType.parseSku(premiumPurchase.getSku());
			}
		}

		if (featuredPurchase != null) {
			if (!featuredPurchase.isPurchased()) {
				Log.w("MTZ-Store",
						"Given a NON-Purchased featured Purchase,... what to do!");
			} else {
				featuredType = PurchaseType.parseSku(featuredPurchase.getSku());
			}
		}

		// One UTC calendar serves both products; each block calls setTime first, so the premium
		// arithmetic does not carry over into the featured date.
		Calendar purchaseDate = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
		Date premiumExpiration = null, featuredExpDate = null;

		User me = ormHelper.userDao().queryForId(userId);

		if (premiumType != null) {
		    // When extending, start from the current premium expiration instead of the purchase time
			Date premiumInitDate = extendPremium ? me.getPremiumTill() : new Date(Long.valueOf(premiumPurchase.getPurchaseTime()));
			purchaseDate.setTime(premiumInitDate);
			// Calendar.add clamps the day to the target month, so a monthly purchase on the 31st
			// of a month followed by a 30-day month expires on the 30th; yearly adds one calendar
			// year.
			switch (premiumType) {
			case PremiumMonthly:
				purchaseDate.add(Calendar.MONTH, 1);
				premiumExpiration = purchaseDate.getTime();
				break;
			case PremiumYearly:
				purchaseDate.add(Calendar.YEAR, 1);
				premiumExpiration = purchaseDate.getTime();
				break;
			default:
				Log.w("MTZ-Store", "Bad purchase premium data given");
				break;
			}
		}

		if (featuredType != null) {
			// When extending, start from the current featured expiration instead of the purchase time
			Date featuredInitDate = extendFeatured ? me.getFeaturedTill() : new Date(Long.valueOf(featuredPurchase.getPurchaseTime()));
			purchaseDate.setTime(featuredInitDate);
			switch(featuredType) {
			case HighlightOne:
				// Highlight durations are whole weeks, so HighlightTwo ends exactly 14 days after
				// its start instant, at the same UTC time of day.
				purchaseDate.add(Calendar.WEEK_OF_YEAR, 1);
				featuredExpDate = purchaseDate.getTime();
				break;
			case HighlightTwo:
				purchaseDate.add(Calendar.WEEK_OF_YEAR, 2);
				featuredExpDate = purchaseDate.getTime();
				break;
			case HighlightFour:
				purchaseDate.add(Calendar.WEEK_OF_YEAR, 4);
				featuredExpDate = purchaseDate.getTime();
				break;
			default:
				Log.w("MTZ-Store", "Bad purchase featured data given");
				break;
			}
		}

		// An expiration stays null when its type is missing or unknown, which extendDatesTo treats
		// as no change for that product.
		boolean retVal = extendDatesTo(premiumExpiration, extendPremium, featuredExpDate, extendFeatured);

		// Consume the purchases after trying to update the user profile
		helperInitialized.block();
		// If setup failed, nothing is consumed and nothing is recorded as pending here.
		if (!storeAvailable) {
			Log.w("MTZ-StoreService", "Store couldn't be initialized");
		} else {
			if (premiumPurchase != null) {
				try {
					iabHelper.consume(premiumPurchase);
				} catch (IabException iabE) {
					addPendingToConsume(premiumPurchase.getSku());
					Log.d("MTZ-StoreService", "Failed to consume premium purchase!", iabE);
				}
			}
			if (featuredPurchase != null) {
				try {
					iabHelper.consume(featuredPurchase);
				} catch (IabException iabE) {
					addPendingToConsume(featuredPurchase.getSku());
					Log.d("MTZ-StoreService", "Failed to consume featured purchase!", iabE);
				}
			}
		}

		return retVal;
	}

	/**
	 * Copies the stored set before adding to it, because Android requires that the Set returned by
	 * getStringSet not be modified; commit writes synchronously.
	 */
	private void addPendingToConsume(String sku) {
		SharedPreferences prefs = getSharedPreferences(TRACK_PENDING, MODE_PRIVATE);
		Set<String> set = prefs.getStringSet("pending", null);
		HashSet<String> newSet;
		if (set == null) {
			newSet = new HashSet<String>();
		} else {
			newSet = new HashSet<String>(set);
		}
		newSet.add(sku);

		SharedPreferences.Editor e = prefs.edit();
		e.putStringSet("pending", newSet);
		e.commit();
	}

	/**
	 * Returns a new mutable copy, empty when nothing is stored, so checkPurchases can remove
	 * entries before writing it back.
	 */
	private Set<String> getPendingSkus() {
		Set<String> set = getSharedPreferences(TRACK_PENDING, MODE_PRIVATE).getStringSet("pending", null);
        HashSet<String> result = new HashSet<String>();
        if (set != null) {
            result.addAll(set);
        }
        return result;
	}

    /**
     * Replaces the stored set with the given one; passing an empty set clears every pending SKU.
     */
    private void setPendingSkus(Set<String> skus) {
        SharedPreferences prefs = getSharedPreferences(TRACK_PENDING, MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet("pending", skus);
        edit.commit();
    }
}
