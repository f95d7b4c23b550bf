/*
 * Base dialog for purchase screens: on view creation it loads the current user, and a subclass
 * calls loadInvantoryFor to start an InventoryLoader whose result supplies the billing helper and
 * the inventory passed to processInventory. Purchases use the request code given to the
 * constructor. onAttach asks the hosting BaseActivity to forward results for that code to this
 * fragment's tag, and onActivityResult hands them to the helper, which reports completion through
 * onPurchaseEnded.
 */
package com.dorlarix.dorlarix.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Toast;

import com.dorlarix.billing.util.IabHelper;
import com.dorlarix.billing.util.IabResult;
import com.dorlarix.billing.util.Inventory;
import com.dorlarix.billing.util.Purchase;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.UserLoader;
import com.dorlarix.dorlarix.utils.Utils;

public abstract class CommonPurchaseFragment extends DialogFragment implements
                LoaderManager.LoaderCallbacks<InventoryLoader.Holder>, IabHelper.OnIabPurchaseFinishedListener {

    private static final int ID_LOADER_STORES = 0;
    private static final int ID_LOADER_USER = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // UserLoader is started with the argument "me"; currentUser stays null until
        // onLoadFinished runs.
        getLoaderManager().initLoader(ID_LOADER_USER, UserLoader.getCallingArguments("me"), userCallbacks);
    }

    /**
     * Null until the user loader finishes, and left unchanged when loading fails.
     */
    protected User currentUser = null;

    private LoaderManager.LoaderCallbacks<InjectLoader.Data<User>> userCallbacks

            = new LoaderManager.LoaderCallbacks<InjectLoader.Data<User>>() {
        @Override
        public Loader<InjectLoader.Data<User>> onCreateLoader(int id, Bundle args) {
            return new UserLoader(getActivity(), args);
        }

        @Override
        public void onLoadFinished(Loader<InjectLoader.Data<User>> loader, InjectLoader.Data<User> user) {
            try {
                // get() throws when loading failed; the error is then shown and currentUser keeps
                // its previous value.
                currentUser = user.get();
            }catch(Exception e) {
                ErrorHelper.showError(getActivity(), e);
            }
        }

        @Override
        public void onLoaderReset(Loader<InjectLoader.Data<User>> loader) {

        }
    };

    public CommonPurchaseFragment(final int requestCode)
    {
        RC_PURCHASE_PREMIUM = requestCode;
    }

    private IabHelper helper;
    private Inventory inventory = null;
    /**
     * Request code used both to launch purchases and to register result forwarding with the
     * activity.
     */
    private final int RC_PURCHASE_PREMIUM;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosting by anything other than a BaseActivity is rejected here, which lets onDetach cast
        // without checking.
        if(activity instanceof BaseActivity)
        {
            ((BaseActivity)activity).installForward(RC_PURCHASE_PREMIUM, getTag());
        } else {
            throw new IllegalArgumentException("Expected to live under a BaseActivity implementation");
        }
    }

    @Override
    public void onDetach() {
        ((BaseActivity)getActivity()).uninstallForward(RC_PURCHASE_PREMIUM);
        super.onDetach();
    }

    @Override
    public Loader<InventoryLoader.Holder> onCreateLoader(int id, Bundle args)
    {
        InventoryLoader loader = new InventoryLoader(getActivity(), args);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<InventoryLoader.Holder> loader, InventoryLoader.Holder result)
    {
        // On failure the helper that came with the result is disposed and helper stays null, so
        // isEngineGood reports false and purchase calls must not be made.
        if(result.result.isFailure())
        {
            Utils.showToast(getActivity(), result.result.getMessage(), Toast.LENGTH_LONG);
            result.helper.dispose();
            helper = null;
        } else {
            helper = result.helper;
            inventory = result.inventory;
            processInventory(result.inventory);
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info)
    {
        onPurchaseEnded(result, info);
    }

    protected Inventory getInventory()
    {
        return inventory;
    }

    /**
     * Requires a helper from a successful inventory load; with helper null this throws, so callers
     * check isEngineGood first.
     */
    protected final void launchPurchase(String sku)
    {
         helper.launchPurchaseFlow(getActivity(), sku, RC_PURCHASE_PREMIUM, this);
    }

    protected final void consumePurchase(Purchase purchase, IabHelper.OnConsumeFinishedListener listner) {
        helper.consumeAsync(purchase, listner);
    }

    protected final void loadInvantoryFor(PurchaseType... types)
    {
        // initLoader reuses an existing loader with this id, so a second call with other types
        // gets the first loader's result rather than a new query.
        getLoaderManager().initLoader(ID_LOADER_STORES, InventoryLoader.makeArguments(PurchaseType.toStringList(types)), this);
    }

    @Override
    public void onLoaderReset(Loader<InventoryLoader.Holder> loader)
    {
        if(helper != null)
        {
            helper.dispose();
            helper = null;
        }
    }

    protected final boolean isEngineGood()
    {
        return helper != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The helper gets the first chance at the result; only results it does not handle, or all
        // results when no helper exists, go to the default handling.
        if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void processInventory(Inventory inventory);
    protected abstract void onPurchaseEnded(IabResult result, Purchase info);
}
