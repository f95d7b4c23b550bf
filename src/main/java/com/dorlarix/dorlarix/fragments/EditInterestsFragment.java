/*
 * Lets the user pick interests from a grid of all interests and saves the changes when the done
 * button is pressed. Three loaders feed it: loader 0 fills the grid adapter with every interest,
 * loader 1 loads the user's saved interests into myInterests, and loader 2 checks the user's
 * premium date, but only on a first run before a fixed cutoff day. Grid taps only record pending
 * changes in interestAdd and interestRemove; done checks that at least three interests would
 * remain and then runs a background task with both lists. A local broadcast receiver, registered
 * between onResume and onPause, runs a one-shot action after the user record is updated.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.Constants;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.Injector;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.billing.UserProductManagerService;
import com.dorlarix.dorlarix.dialogs.MessageDialogFragment;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.AllInterestsLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.InterestsLoader;
import com.dorlarix.dorlarix.loaders.UserLoader;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.tasks.AddRemoveInterestTask;
import com.dorlarix.dorlarix.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

public class EditInterestsFragment extends Fragment implements LoaderManager.LoaderCallbacks<InjectLoader.Data<List<Interest>>> {

    /**
     * Fewest interests the user may keep once the pending additions and removals are applied.
     */
    private static final int MIN_INTERESTS = 3;

    @Inject
    OrmHelper ormHelper;
    @Inject
    UserApi userApi;
    @InjectView(R.id.gridInterests)
    GridView gridView;
    @InjectView(R.id.done)
    View done;
    private MyGridAdapter adapter;
    /**
     * Pending, unsaved changes: interestAdd holds picks the user does not own yet, and
     * interestRemove holds owned interests marked for removal. Both are handed to the save task as
     * they stand.
     */
    private List<Interest> interestAdd;
    private List<Interest> interestRemove;
    /**
     * The user's saved interests from loader 1. It stays null until that load succeeds, which
     * blocks the save check and makes every item count as not owned.
     */
    private List<Interest> myInterests;

    private boolean firstRun;

    /**
     * Stores firstRun in the arguments that onCreate reads; a fragment created any other way has
     * null arguments, and onCreate then throws NullPointerException.
     */
    public static EditInterestsFragment newInstance(boolean firstRun) {
        EditInterestsFragment f = new EditInterestsFragment();
        Bundle b = new Bundle();
        b.putBoolean("firstRun", firstRun);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A hosting activity that implements Injector supplies the graph; otherwise the
        // application-wide graph fills ormHelper and userApi.
        if (getActivity() instanceof Injector) {
            ((Injector) getActivity()).inject(this);
        } else {
            App.getInstance().inject(this);
        }
        firstRun = getArguments().getBoolean("firstRun", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so a user-updated broadcast that arrives while paused
        // does not run afterUserChanged.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userChangeReceiver, new IntentFilter("com.dorlarix.dorlarix.utils.actions.USER_UPDATED"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userChangeReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interests, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The lists are created once per fragment instance, so pending picks survive when the view
        // is recreated on the same instance.
        if (interestAdd == null) interestAdd = new ArrayList<>();
        if (interestRemove == null) interestRemove = new ArrayList<>();
        // Loader 0 uses this fragment's own callbacks and loads the full interest list for the
        // grid.
        getLoaderManager().initLoader(0, null, this);
        getLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<InjectLoader.Data<List<Interest>>>() {
            @Override
            public Loader<InjectLoader.Data<List<Interest>>> onCreateLoader(int loaderId, Bundle bundle) {
                // Loader 1 asks for the interests of the signed-in user, identified by
                // AuthUtils.getUserId.
                return new InterestsLoader(getActivity(), InterestsLoader.getCallingArguments(AuthUtils.getUserId(), true));
            }

            @Override
            public void onLoadFinished(Loader<InjectLoader.Data<List<Interest>>> l, InjectLoader.Data<List<Interest>> interests) {
                try {
                    // If get() throws, myInterests keeps its previous value and the error is shown
                    // to the user.
                    myInterests = interests.get();
                    // The grid may have loaded first; refreshing it redraws the check marks now
                    // that ownership is known.
                    if (adapter != null) adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ErrorHelper.showError(getActivity(), ex);
                }
            }

            @Override
            public void onLoaderReset(Loader<InjectLoader.Data<List<Interest>>> dataLoader) {
            }
        });
        // Turned off again only in onLoadFinished of loader 0, not by loader 1 or 2.
        getActivity().setProgressBarIndeterminateVisibility(true);
        // Premium promotion for first-run users is only offered until this day
        Calendar limitDay = new GregorianCalendar(2015,Calendar.JANUARY,31);
        Calendar today = GregorianCalendar.getInstance();
        // Both conditions must hold; userLoadCallbacks then decides whether this user actually
        // gets the promo.
        if(firstRun && today.before(limitDay)) {
            getLoaderManager().initLoader(2, null, userLoadCallbacks);
        }
    }

    private void checkMinInterests(){
        // The resulting set cannot be computed until the user's own interests have loaded.
        if (myInterests == null) return;
        // Builds the set of interest ids that would remain after saving. Example: owned {a,b,c},
        // added {d}, removed {a,b} gives {c,d}; a size of 2 is below 3, so the warning dialog
        // opens and nothing is saved.
        HashSet<String> mine = new HashSet<>();
        for(Interest i : myInterests){
            mine.add(i.getId());
        }

        HashSet<String> toRemove = new HashSet<>();
        for(Interest i : interestRemove){
            toRemove.add(i.getId());
        }
        for (Interest i : interestAdd) {
            mine.add(i.getId());
        }

        // Removals are applied after additions, so an id found in both lists is not counted.
        mine.removeAll(toRemove);

        if(mine.size() < MIN_INTERESTS){
            // The user stays on this screen with the pending lists unchanged and can keep editing.
            MessageDialogFragment.show(EditInterestsFragment.this, Constants.MIN_INTEREST_MESSAGE, getChildFragmentManager().beginTransaction(), getString(R.string.must_choose_three_interests), getString(R.string.choose_at_least_three_interests));
        } else {
            processOperation();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the two dialogs opened here (the minimum warning and the promo)
        // are consumed without action. Every other code goes to the superclass.
        if(requestCode == Constants.MIN_INTEREST_MESSAGE || requestCode == Constants.PREMIUM_PROMO_MESSAGE){
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.done)
    void done() {
        // done only validates; saving happens in processOperation once the check passes.
        checkMinInterests();
    }

    private void processOperation() {
        // The indicator is switched off in onPostExecute whether or not the task failed, provided
        // the fragment is still attached.
        getActivity().setProgressBarIndeterminateVisibility(true);
        new AddRemoveInterestTask(getActivity(), ormHelper, userApi, interestAdd, interestRemove) {
            @Override
            protected void onPostExecute(Exception result) {
                // The fragment may have been detached while the task ran, so the activity is
                // fetched again here and may be null.
                Activity ac = EditInterestsFragment.this.getActivity();
                if (ac != null){
                    ac.setProgressBarIndeterminateVisibility(false);
                }
                // Only a null result, meaning the task returned no exception, closes the screen.
                // On failure the screen stays open, and the result is still passed on to the
                // superclass.
                if (result == null && ac != null) {
                    ac.finish();
                }
                super.onPostExecute(result);
            }
        }.execute();
    }

    @Override
    public Loader<InjectLoader.Data<List<Interest>>> onCreateLoader(int loaderId, Bundle bundle) {
        // Called only for loader 0, since loaders 1 and 2 register their own callbacks.
        return new AllInterestsLoader(getActivity(), AllInterestsLoader.getCallingArguments(false));
    }

    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<List<Interest>>> l, InjectLoader.Data<List<Interest>> data) {
        try {
            // A new adapter is built on each load and replaces any earlier one; if data.get
            // throws, the previous adapter stays in place.
            adapter = new MyGridAdapter(data.get());
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            ErrorHelper.showError(getActivity(), e);
        }
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<List<Interest>>> dataLoader) {
    }

    private class MyGridAdapter extends BaseAdapter {

        /**
         * Tile backgrounds repeat every four cells by position: position 5 gives index 1 (purple),
         * and position 4 gives index 0 (green).
         */
        private final int[] imageResources = new int[]{R.drawable.interest_green, R.drawable.interest_purple, R.drawable.interest_purple, R.drawable.interest_green};
        private List<Interest> interests;
        /**
         * Shared across getView calls and reassigned on every call, so it only holds the holder of
         * the row bound most recently.
         */
        private ViewHolder holder;

        public MyGridAdapter(List<Interest> interestList) {
            interests = interestList;
        }

        public int getCount() {

            return interests.size();
        }

        public Interest getItem(int pos) {

            return interests.get(pos);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Called when an unchecked cell is tapped. For an interest the user does not own, it
         * queues an addition; for an owned one, it cancels a pending removal. contains and remove
         * rely on Interest.equals, while ownership is matched by id.
         */
        private void addInterest(Interest i) {

            if (!havethisInterest(i)) {
                interestAdd.add(i);

            } else {
                if (interestRemove.contains(i))
                    interestRemove.remove(i);

            }
        }

        /**
         * Called when a checked cell is tapped: an owned interest is queued for removal, and an
         * unowned one has its pending addition cancelled.
         */
        private void removeInterest(Interest i) {

            if (havethisInterest(i)) {
                interestRemove.add(i);
            } else {
                if (interestAdd.contains(i))
                    interestAdd.remove(i);
            }
        }

        public View getView(int position, View row, ViewGroup parent) {

            holder = null;

            // Rows are recycled: a new row has its views looked up once and stored as a ViewHolder
            // tag, and a reused row takes its holder from that tag.
            if (row == null) {

                LayoutInflater inflater = getActivity().getLayoutInflater();
                row = inflater.inflate(R.layout.cell_interest, parent, false);

                holder = new ViewHolder();
                holder.txtTitle = (TextView) row.findViewById(R.id.interest_name);
                holder.imageItem = (ImageView) row.findViewById(R.id.background);
                holder.check = (ImageView) row.findViewById(R.id.check);
                row.setTag(holder);

            } else {
                holder = (ViewHolder) row.getTag();
            }

            final Interest item = getItem(position);
            holder.txtTitle.setText(item.getInterestName());
            holder.imageItem.setImageResource(imageResources[position % 4]);

            // A check shows when the interest is owned or queued for adding, and is not queued for
            // removal; for example, an owned interest in interestRemove shows no check.
            if (havethisInterest(item) || interestAdd.contains(item)) {
                if (!interestRemove.contains(item)) {
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    holder.check.setVisibility(View.GONE);

                }
            } else {
                holder.check.setVisibility(View.GONE);
            }


            // A new listener is set on every bind because a recycled row may now show a different
            // interest; it captures the item for this position.
            row.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The toggle reads the check's visibility, not the lists, so a tap always
                    // flips what the user sees. notifyDataSetChanged then redraws every cell from
                    // the updated lists.
                    if (v.findViewById(R.id.check).getVisibility() == View.VISIBLE) {
                        removeInterest(item);
                    } else {
                        addInterest(item);
                    }

                    notifyDataSetChanged();
                }
            });
            return row;
        }


        class ViewHolder {
            TextView txtTitle;
            ImageView imageItem;
            ImageView check;
        }
    }


    /**
     * Matches by id, not by object identity, so an Interest from the all-interests list counts as
     * owned when any saved interest has the same id.
     */
    private boolean havethisInterest(Interest i) {

        // If there are still not interests, return false
        if (myInterests != null) {
            // Iterate all my interests to find it
            for (Interest interest : myInterests) {

                if (interest.getId().equals(i.getId())) {
                    return true;
                }
            }
        }

        return false;
    }

    private LoaderManager.LoaderCallbacks<InjectLoader.Data<User>> userLoadCallbacks = new LoaderManager.LoaderCallbacks<InjectLoader.Data<User>>() {
        @Override
        public Loader<InjectLoader.Data<User>> onCreateLoader(int id, Bundle args) {
            // Loader 2 loads the current user, addressed by the key "me".
            return new UserLoader(EditInterestsFragment.this.getActivity(), UserLoader.getCallingArguments("me"), false);
        }

        @Override
        public void onLoadFinished(Loader<InjectLoader.Data<User>> loader, InjectLoader.Data<User> data) {
            try {
                User u = data.get();
                Date now = new Date();
                // Only a user with no premium date gets the promo; the new premium date is two
                // calendar months after the current moment.
                if(u.getPremiumTill() == null) {
                    Calendar newPremiumCal = GregorianCalendar.getInstance();
                    newPremiumCal.add(Calendar.MONTH, 2);
                    // Show the promo once the user update has been broadcast
                    EditInterestsFragment.this.afterUserChanged = new Runnable() {
                        @Override
                        public void run() {
                            MessageDialogFragment.show(EditInterestsFragment.this, Constants.PREMIUM_PROMO_MESSAGE, getChildFragmentManager().beginTransaction(), getString(R.string.premium_promo_message), getString(R.string.premium_promo_alert));
                        }
                    };
                    EditInterestsFragment.this.getActivity().startService(UserProductManagerService.getSetPremiumDateIntent(EditInterestsFragment.this.getActivity(), newPremiumCal.getTime()));
                }
            } catch(Exception ex){
                // Failures are only logged; the user sees no error and gets no promo.
                Log.e("MTZ-API", "Error getting user...", ex);
            }
        }

        @Override
        public void onLoaderReset(Loader<InjectLoader.Data<User>> loader) {

        }
    };

    /**
     * One-shot action run by userChangeReceiver; it is null when nothing is waiting.
     */
    private Runnable afterUserChanged = null;
    private BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check ignores other intents. The runnable is cleared after it runs, so a
            // later update does not show the promo again.
            if("com.dorlarix.dorlarix.utils.actions.USER_UPDATED".equals(intent.getAction())){
                if(afterUserChanged != null) {
                    afterUserChanged.run();
                    afterUserChanged = null;
                }
            }
        }
    };
}
