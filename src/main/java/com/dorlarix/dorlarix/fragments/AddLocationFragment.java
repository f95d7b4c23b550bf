/*
 * Lets the user pick a location, either their own current position or a venue from a keyword
 * search. The choice goes back to the hosting activity as a Location extra in a RESULT_OK intent,
 * and then the activity finishes. Loader 0 runs the venue search, is restarted on every text
 * change and shows its results through VenueFourSquareAdapter. Loader 1 gets the device position,
 * moves the map camera, fills the accuracy label and stores myLocation for the send button.
 * onCreateView must inject the views before onViewCreated starts the loaders and listeners that
 * use them.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.domain.VenueFourSquare;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.MyLocationLoader;
import com.dorlarix.dorlarix.loaders.VenueFourSquareLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AddLocationFragment extends Fragment implements LoaderManager.LoaderCallbacks<InjectLoader.Data<List<VenueFourSquare>>> {

    /**
     * Adapter for the venue result rows; it reuses recycled row views through a tagged ViewHolder,
     * so views are looked up only when a row is first inflated.
     */
    public static class VenueFourSquareAdapter extends ArrayAdapter<VenueFourSquare> {

        private final LayoutInflater inflater;

        public VenueFourSquareAdapter(final Context context, final List<VenueFourSquare> objects) {
            super(context, R.layout.row_venue_four_square, objects);
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VenueFourSquare venue = getItem(position);
            ViewHolder holder;
            // A null convertView means no recycled row is available, so one is inflated and its
            // holder is stored as the view's tag; otherwise the tag set here earlier is read back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_venue_four_square, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The venue image is scaled to fit inside the ImageView, and the same placeholder
            // drawable shows while loading and if loading fails.
            Picasso.with(getContext())
                    .load(venue.getImageUri())
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.placeholder_foursquare)
                    .error(R.drawable.placeholder_foursquare)
                    .into(holder.imageView);

            holder.titleTextView.setText(venue.getName());
            holder.addressTextView.setText(venue.getAddress());

            return convertView;
        }

        static final class ViewHolder {
            @InjectView(R.id.addressTextView) TextView addressTextView;
            @InjectView(R.id.titleTextView) TextView titleTextView;
            @InjectView(R.id.imageView) ImageView imageView;

            public ViewHolder(View rootView){
                ButterKnife.inject(this, rootView);
            }
        }
    }

    @InjectView(R.id.sendMyPos) View sendMyPos;
    @InjectView(R.id.findEditText) EditText findEditText;
    @InjectView(R.id.accuracy) TextView accuracy;
    @InjectView(android.R.id.list) ListView listView;

    /**
     * Stays null until initializeMap gets a map from the child SupportMapFragment.
     */
    private GoogleMap mMap;

    /**
     * Only afterTextChanged does anything: each edit passes the whole current text to
     * onKeywordChanged, which restarts the search.
     */
    private final TextWatcher findEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onKeywordChanged(s.toString());
        }
    };

    /**
     * Set only when the location loader delivers a result; until then sendMyPos does nothing.
     */
    private Location myLocation;

    public static AddLocationFragment newInstance() {
        AddLocationFragment fragment = new AddLocationFragment();
        return fragment;
    }

    private void initializeMap() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // The map fragment is looked up in the child fragment manager, so this needs the
            // inflated layout and is called from onViewCreated.
            mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();

            if (mMap != null) {
                mMap.getUiSettings()
                        .setMyLocationButtonEnabled(false);
                mMap.getUiSettings()
                        .setZoomControlsEnabled(false);
                // The my-location layer is turned on while its on-screen button and the zoom
                // controls stay hidden.
                mMap.setMyLocationEnabled(true);

                // If the map already knows a position, the camera zooms close in at level 18; the
                // location loader later moves it to level 14 when its result arrives.
                Location location = mMap.getMyLocation();
                if (location != null) {
                    LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 18));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_location, container, false);
        ButterKnife.inject(this, view);

        findEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as the keyboard's done key, only hides the soft keyboard
                // and reports the event as consumed; the search itself runs on text changes.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return true;
            }
        });

        return view;
    }

    @OnClick(R.id.sendMyPos)
    void sendMyPos() {
        if (myLocation != null) {
            Intent data = new Intent();
            // Same extra key as returnSelectedVenue, so both ways of picking return the same kind
            // of result.
            data.putExtra("com.dorlarix.dorlarix.activities.AddLocationActivity.EXTRA_VENUE", myLocation);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loader 0 starts the venue search with whatever text the field holds now; initLoader
        // reuses an existing loader with this id instead of creating a new one.
        getLoaderManager().initLoader(0, VenueFourSquareLoader.getCallingArguments(findEditText.getText()
                .toString()), this);

        getLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<InjectLoader.Data<Location>>() {

            @Override
            public Loader<InjectLoader.Data<Location>> onCreateLoader(final int id, final Bundle args) {
                return new MyLocationLoader(getActivity());
            }

            @Override
            public void onLoadFinished(final Loader<InjectLoader.Data<Location>> loader, final InjectLoader.Data<Location> data) {
                Location location = data.getUnchecked();
                LatLng myLatLngLocation = new LatLng(location.getLatitude(), location.getLongitude());
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLngLocation, 14));

                // The accuracy in metres is rounded to a whole number for the format string, e.g.
                // 12.6 becomes 13.
                accuracy.setText(String.format(getResources().getString(R.string.exact_position___dm_around_), Math.round(location.getAccuracy())));

                myLocation = location;
            }

            @Override
            public void onLoaderReset(final Loader<InjectLoader.Data<Location>> loader) {

            }
        });

        // The watcher is attached after the first search has started, so it reacts only to later
        // edits; onDestroyView removes it again.
        findEditText.addTextChangedListener(findEditTextWatcher);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onVenueSelected((VenueFourSquare) listView.getItemAtPosition(position));
            }
        });

        initializeMap();

        // The activity's indeterminate progress indicator stays on until a search result reaches
        // onLoadFinished.
        getActivity().setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        findEditText.removeTextChangedListener(findEditTextWatcher);
    }

    private void onVenueSelected(VenueFourSquare venue) {
        returnSelectedVenue(new Venue(venue));
    }

    private void returnSelectedVenue(Venue venue) {
        Intent data = new Intent();
        // The venue's coordinates are copied into a Location with an empty provider name, so a
        // picked venue and the device position return the same extra type.
        Location location = new Location("");
        location.setLatitude(venue.getLatitude());
        location.setLongitude(venue.getLongitude());

        data.putExtra("com.dorlarix.dorlarix.activities.AddLocationActivity.EXTRA_VENUE", location);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void onKeywordChanged(String keyword) {
        getActivity().setProgressBarIndeterminateVisibility(true);
        // restartLoader drops the running search for id 0 and starts a new one, so only results
        // for the latest keyword reach onLoadFinished.
        getLoaderManager().restartLoader(0, VenueFourSquareLoader.getCallingArguments(keyword), this);
    }

    @Override
    public Loader<InjectLoader.Data<List<VenueFourSquare>>> onCreateLoader(int id, Bundle args) {
        return new VenueFourSquareLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<List<VenueFourSquare>>> loader, InjectLoader.Data<List<VenueFourSquare>> data) {
        // If data.get() throws, an error is shown and the list keeps its old adapter; the progress
        // indicator is hidden in both cases.
        try {
            List<VenueFourSquare> list = data.get();
            listView.setAdapter(new VenueFourSquareAdapter(getActivity(), list));
        } catch (Exception e) {
            ErrorHelper.showError(getActivity(), e);
        }

        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<List<VenueFourSquare>>> loader) {

    }
}
