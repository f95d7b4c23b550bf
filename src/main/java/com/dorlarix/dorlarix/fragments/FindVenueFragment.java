/*
 * Lets the user pick a venue from a keyword search, or create one at a chosen location, and
 * returns it as an activity result. Loader id 0 is created in onViewCreated and restarted with
 * each new keyword from the text watcher. onLoadFinished replaces the list adapter and hides the
 * progress spinner. A tap on a row wraps that VenueFourSquare in a Venue. The create button opens
 * LocationPickerActivity, and onActivityResult builds a Venue from the typed name, the returned
 * coordinates and a geocoded city. Both paths end in returnSelectedVenue, which sets RESULT_OK
 * with the venue and finishes the activity.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.LocationPickerActivity;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.domain.VenueFourSquare;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.VenueFourSquareLoader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

public class FindVenueFragment extends Fragment implements LoaderManager.LoaderCallbacks< InjectLoader.Data<List<VenueFourSquare>> > {

    /**
     * onActivityResult uses this code to recognise the location picker's reply.
     */
    private static final int REQUEST_CODE_PICK_LOCATION = 1;

    @InjectView(R.id.createVenueButton) Button createVenueButton;
    @InjectView(R.id.findEditText) EditText findEditText;
    @InjectView(android.R.id.list) ListView listView;
    /**
     * Holds the search text used as the name of the most recently created venue.
     */
    private String name;

    public static FindVenueFragment newInstance() {
        FindVenueFragment fragment = new FindVenueFragment();
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_venue, container, false);
        ButterKnife.inject(this, view);

        // Any editor action, such as the keyboard's done key, only hides the keyboard. Returning
        // true marks the action as handled.
        findEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loader id 0 starts with the field's current text. If a loader with this id already
        // exists, LoaderManager reuses it instead of creating a new one.
        getLoaderManager().initLoader(0,
                VenueFourSquareLoader.getCallingArguments(findEditText.getText().toString()), this);
        // The watcher is removed again in onDestroyView, so a destroyed view stops triggering
        // reloads.
        findEditText.addTextChangedListener(findEditTextWatcher);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onVenueSelected((VenueFourSquare) listView.getItemAtPosition(position));
            }
        });

        // The spinner stays visible until onLoadFinished turns it off.
        getActivity().setProgressBarIndeterminateVisibility(true);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        findEditText.removeTextChangedListener(findEditTextWatcher);
    }

    /**
     * Only a RESULT_OK reply to REQUEST_CODE_PICK_LOCATION is handled. A cancelled pick does
     * nothing, and other request codes go to the superclass.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_LOCATION:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra becomes 0.
                    double latitude = data.getDoubleExtra("RESULT_LATITUDE", 0);
                    double longitude = data.getDoubleExtra("RESULT_LONGITUDE", 0);

                    String city = null;
                    // At most one address is requested, and its locality becomes the city. city
                    // stays null when no geocoder exists, nothing matches or the lookup throws
                    // IOException, and the venue is still created and returned.
                    if (Geocoder.isPresent()) {
                        try {
                            Geocoder geocoder = new Geocoder(getActivity());
                            List<Address> addresses = geocoder.getFromLocation(latitude, longitude,
                                    1);
                            if (addresses != null && !addresses.isEmpty()) {
                                Address address = addresses.get(0);
                                city = address.getLocality();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    Venue venue = createNewVenue(latitude, longitude, city);
                    returnSelectedVenue(venue);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void onVenueSelected(VenueFourSquare venue) {
        Venue newVenue = new Venue(venue);
        returnSelectedVenue(newVenue);
    }

    /**
     * The venue name is the search field's text at the moment the picker result arrives.
     */
    private Venue createNewVenue(double latitude, double longitude, String city) {
        name = findEditText.getText().toString();
        return new Venue(name, city, latitude, longitude);
    }

    /**
     * The receiving activity must read this exact extra key. setResult comes before finish so that
     * the result is in place when the activity closes.
     */
    private void returnSelectedVenue(Venue venue) {
        final Intent data = new Intent();
        data.putExtra("com.dorlarix.dorlarix.activities.FindVenueActivity.EXTRA_VENUE", venue);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Runs on every text change, including the change to an empty string. restartLoader replaces
     * the load for id 0 with one for the new keyword. The create button is shown only for
     * non-empty text; for example, typing "cafe" makes its label the create text followed by "
     * cafe".
     */
    private void onKeywordChanged(String keyword) {
        getActivity().setProgressBarIndeterminateVisibility(true);
        getLoaderManager().restartLoader(0, VenueFourSquareLoader.getCallingArguments(keyword), this);
        createVenueButton.setVisibility(!keyword.isEmpty() ? View.VISIBLE : View.GONE);
        if (!keyword.isEmpty()) {
            createVenueButton.setText(getString(R.string.Create_a_new_venue_with_location_) + " " + keyword);
        }
    }

    /**
     * The picker's reply comes back to onActivityResult under REQUEST_CODE_PICK_LOCATION.
     */
    @OnClick(R.id.createVenueButton) void onClickCreateVenueButton() {
        startActivityForResult(LocationPickerActivity.getCallingInstance(getActivity()), REQUEST_CODE_PICK_LOCATION);
    }

    /**
     * args are the bundle built by VenueFourSquareLoader.getCallingArguments in onViewCreated or
     * onKeywordChanged.
     */
    @Override
    public Loader<InjectLoader.Data<List<VenueFourSquare>>> onCreateLoader(int id, Bundle args) {
        return new VenueFourSquareLoader(getActivity(), args);
    }

    /**
     * If reading the data or building the adapter throws, the error is shown and the previous
     * adapter stays in place. The spinner is hidden in both cases.
     */
    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<List<VenueFourSquare>>> loader,
                               InjectLoader.Data<List<VenueFourSquare>> data) {
        try {
            listView.setAdapter(new VenueFourSquareAdapter(getActivity(), data.get()));
        } catch (Exception e) {
            ErrorHelper.showError(getActivity(), e);
        }

        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<List<VenueFourSquare>>> loader) {}

    /**
     * Shows each VenueFourSquare in a row_venue_four_square view and keeps a ViewHolder in each
     * row's tag.
     */
    public static class VenueFourSquareAdapter extends ArrayAdapter<VenueFourSquare> {
        private final LayoutInflater inflater;

        public VenueFourSquareAdapter(Context context, List<VenueFourSquare> objects) {
            super(context, R.layout.row_venue_four_square, objects);
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A new row is inflated only when there is no recycled convertView; otherwise the holder
         * stored in its tag is reused. Picasso fits the image inside the ImageView and shows the
         * same placeholder while it loads and on error.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            VenueFourSquare venue = getItem(position);

            ViewHolder viewHolder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_venue_four_square, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Picasso.with(getContext())
                    .load(venue.getImageUri())
                    .fit().centerInside()
                    .placeholder(R.drawable.placeholder_foursquare)
                    .error(R.drawable.placeholder_foursquare)
                    .into(viewHolder.imageView);
            viewHolder.titleTextView.setText(venue.getName());
            viewHolder.addressTextView.setText(venue.getAddress());

            return convertView;
        }

        /**
         * Binds the row's three views once when the row is created, so later getView calls skip
         * the lookups.
         */
        static final class ViewHolder {
            @InjectView(R.id.imageView) ImageView imageView;
            @InjectView(R.id.titleTextView) TextView titleTextView;
            @InjectView(R.id.addressTextView) TextView addressTextView;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Only afterTextChanged acts. It passes the whole current text, so each edit leads to one call
     * of onKeywordChanged.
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



}
