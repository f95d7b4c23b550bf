/*
 * Lets the user type a latitude and longitude, pre-filled from the device location once
 * MyLocationLoader delivers it, and returns both as double extras. The loader starts in onCreate
 * after both fields are bound, so onLoadFinished can fill them. The pick button parses both fields
 * and ends the activity with RESULT_OK only when both parse.
 */
package com.dorlarix.dorlarix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.EditText;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.MyLocationLoader;

/**
 * Picks a place as a latitude and longitude, starting from the device's last known location. The
 * result carries both as double extras.
 */
public class LocationPickerActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<InjectLoader.Data<Location>> {

    /**
     * Keys a caller reads from the result intent, each holding a double.
     */
    public static final String RESULT_LATITUDE = "RESULT_LATITUDE";
    public static final String RESULT_LONGITUDE = "RESULT_LONGITUDE";

    private EditText latitude;
    private EditText longitude;

    /** Call to this activity, for a result. */
    public static Intent getCallingInstance(Context context) {
        return new Intent(context, LocationPickerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        latitude = (EditText) findViewById(R.id.latitude);
        longitude = (EditText) findViewById(R.id.longitude);
        findViewById(R.id.pick_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks which field is being parsed, so the error lands on that field. It starts
                // at latitude and moves to longitude only after latitude parsed: "45.5" and "abc"
                // mark longitude, while an empty latitude fails first and marks latitude.
                EditText invalid = latitude;
                try {
                    Intent data = new Intent();
                    data.putExtra(RESULT_LATITUDE, Double.parseDouble(latitude.getText().toString()));
                    invalid = longitude;
                    data.putExtra(RESULT_LONGITUDE, Double.parseDouble(longitude.getText().toString()));
                    // Reached only when both values parsed; otherwise the activity stays open with
                    // the error shown.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } catch (NumberFormatException e) {
                    invalid.setError(getString(R.string.location_picker_invalid));
                }
            }
        });
        // Loader id 0 is the only loader here. After a configuration change, initLoader reconnects
        // to the existing loader instead of starting a new one.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<InjectLoader.Data<Location>> onCreateLoader(int id, Bundle args) {
        return new MyLocationLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<Location>> loader, InjectLoader.Data<Location> data) {
        Location location = data.getUnchecked();
        // Whatever the user typed already is kept.
        if (location != null && latitude.length() == 0 && longitude.length() == 0) {
            latitude.setText(String.valueOf(location.getLatitude()));
            longitude.setText(String.valueOf(location.getLongitude()));
        }
    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<Location>> loader) {
    }
}
