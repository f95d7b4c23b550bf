/*
 * Shows one user's interests in a grid and marks those the signed-in user shares. The user id
 * comes from the arguments bundle set by newInstance, while the signed-in id and a CounterHelper
 * are injected once the view exists. A loader fetches the interest list, and onLoadFinished puts
 * it into a MyGridAdapter. When another user's profile is shown, the counter fills myInterestsIds,
 * and that collection's change listener refreshes the grid so shared-interest badges appear. On
 * one's own profile an edit action appears, and returning from the edit screen restarts the loader
 * with cached set to true.
 */
package com.dorlarix.dorlarix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.activities.EditInterestsActivity;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.InterestsLoader;
import com.dorlarix.dorlarix.persistence.CounterHelper;
import com.dorlarix.dorlarix.persistence.SettableReadOnlyCollection;

import java.util.List;

import javax.inject.Inject;

public class InterestsFragment extends Fragment implements LoaderManager.LoaderCallbacks<InjectLoader.Data<List<Interest>>> {

    private static final String ARG_USER_ID = "userId";

    private long userId;

    public static InterestsFragment newInstance(long userId) {
        InterestsFragment fragment = new InterestsFragment();
        Bundle b = new Bundle();
        b.putLong(ARG_USER_ID,userId);
        fragment.setArguments(b);
        return fragment;
    }

    private MyGridAdapter adapter;

    @InjectView(R.id.gridInterests)
    GridView gridView;
    @UserId
    @Inject Long selfId;
    @InjectView(R.id.done)
    View done;

    @Inject
    CounterHelper counter;

    /**
     * Ids of the signed-in user's interests; the counter fills it only when another user is shown,
     * and isCommonInterest reads it for every cell drawn.
     */
    private SettableReadOnlyCollection<String> myInterestsIds = new SettableReadOnlyCollection<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        userId = getArguments().getLong(ARG_USER_ID);

        setHasOptionsMenu(true);

        // The listener is installed in onCreate, before onViewCreated hands the collection to the
        // counter, so any later change redraws the grid.
        myInterestsIds.setCollectionChangedListener(new SettableReadOnlyCollection.CollectionChangedListener<String>() {
            @Override
            public void OnCollectionChanged(SettableReadOnlyCollection<String> instance) {
                myInterestHaveCounted();
            }
        });
    }

    private void myInterestHaveCounted() {
        // The counter can report before the loader delivers, when no adapter exists yet; the
        // adapter built later reads the current ids when it draws anyway.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activity_edit, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem edit = menu.findItem(R.id.action_edit);
        // Before injection selfId is null, so isMe is false and the edit action stays hidden until
        // onViewCreated invalidates the menu.
        edit.setVisible(isMe());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        if(item.getItemId() == R.id.action_edit){
            // Request code 333 is the value onActivityResult matches in order to reload the list.
            startActivityForResult(EditInterestsActivity.getCallingIntent(getActivity()),333);
            ret = true;
        }else{
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interests, container, false);
        ButterKnife.inject(this, view);
        // done is hidden on this screen in every case.
        done.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        ((BaseActivity)getActivity()).inject(this);


        // Injection on the line above has just set selfId, so rebuilding the menu now lets
        // onPrepareOptionsMenu show or hide edit using the real value.
        getActivity().invalidateOptionsMenu();
        // A null selfId skips both branches, which means no title change and no shared-interest
        // lookup.
        if(isMe()){
            getActivity().setTitle(R.string.your_interests);
        }else if(selfId != null){//stranger
            counter.userInterestsIds(getActivity(), selfId, myInterestsIds);
        }

        Bundle b = new Bundle();
        // The first load asks for fresh data; only the reload after editing passes true.
        b.putBoolean("cached",false);

        getActivity().setProgressBarIndeterminateVisibility(true);
        getLoaderManager().initLoader(0, b, this);
    }

    private boolean isMe() {
        // selfId is checked for null first because comparing it with the long userId unboxes it;
        // for example, selfId 42 and userId 42 give true.
        return selfId != null && selfId == userId;
    }

    @Override
    public Loader<InjectLoader.Data<List<Interest>>> onCreateLoader(int id, Bundle args) {
        boolean cached = args.getBoolean("cached");
        // The user id is read from the arguments again rather than from the userId field; both
        // hold the same value.
        return new InterestsLoader(getActivity(),InterestsLoader.getCallingArguments(getArguments().getLong(ARG_USER_ID),cached));
    }

    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<List<Interest>>> loader, InjectLoader.Data<List<Interest>> data) {
        try {
            // data.get throws if loading failed, so the error reaches the catch and ErrorHelper
            // shows it instead of a grid; the spinner is cleared either way.
            List<Interest> interests = data.get();
            adapter = new MyGridAdapter(interests);
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            ErrorHelper.showError(getActivity(), e);
        }
        getActivity().setProgressBarIndeterminateVisibility(false);

    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<List<Interest>>> loader) {

    }

    /**
     * Grid adapter that reads myInterestsIds from the enclosing fragment each time a cell is
     * drawn, so notifyDataSetChanged alone is enough to update the badges.
     */
    private class MyGridAdapter extends BaseAdapter {

        class ViewHolder{
            TextView txtTitle;
            ImageView imageItem;
            ImageView common;
        }

        /**
         * The background is chosen by position modulo 4: position 5 takes index 1, purple, and
         * position 4 takes index 0, green.
         */
        private final int[] imageResources = {
                R.drawable.interest_green,
                R.drawable.interest_purple,
                R.drawable.interest_purple,
                R.drawable.interest_green
        };

        private List<Interest> interests;

        public MyGridAdapter(List<Interest> interests) {
            this.interests = interests;
        }

        @Override
        public int getCount() {
            return  interests.size();
        }

        @Override
        public Interest getItem(int pos) {
            return interests.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every cell is disabled, so taps on the grid do nothing.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;

            // A new row has its three child views looked up once and stored in a ViewHolder tag;
            // recycled rows reuse that holder.
            if(row == null) {
                row = getActivity().getLayoutInflater().inflate(R.layout.cell_interest, parent, false);

                holder = new ViewHolder();
                holder.txtTitle = (TextView) row.findViewById(R.id.interest_name);
                holder.imageItem = (ImageView) row.findViewById(R.id.background);
                holder.common = (ImageView) row.findViewById(R.id.common);

                row.setTag(holder);
            }
            else {
                holder = (ViewHolder) row.getTag();
            }

            Interest i = getItem(position);
            holder.txtTitle.setText(i.getInterestName());
            holder.imageItem.setImageResource(imageResources[position%4]);

            // Visibility is set in both branches because a recycled row may still carry the badge
            // from an earlier item.
            if(isCommonInterest(i)){
                holder.common.setVisibility(View.VISIBLE);
            }else{
                holder.common.setVisibility(View.GONE);
            }
            return row;
        }

        private boolean isCommonInterest(Interest i) {
            // Linear scan comparing ids with equals; it runs for each drawn cell, so its cost
            // grows with the size of myInterestsIds.
            boolean found = false;
            for(String id:myInterestsIds){
                if(i.getId().equals(id)){
                    found = true;
                    break;
                }
            }
            return found;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code, including a cancel, triggers the reload; restartLoader replaces the
        // loader with one that onCreateLoader builds from the new bundle.
        if(requestCode == 333){
            Bundle b = new Bundle();
            b.putBoolean("cached",true);
            getLoaderManager().restartLoader(0, b, this);
        }
    }
}
