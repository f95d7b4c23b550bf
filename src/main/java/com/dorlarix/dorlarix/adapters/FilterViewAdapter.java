package com.dorlarix.dorlarix.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dorlarix.dorlarix.R;

/**
 * Rows of the action bar filter spinner. The labels follow the order of TabsMeetupsFragment.Filter,
 * so a row's position is its filter's ordinal.
 */
public class FilterViewAdapter extends ArrayAdapter<CharSequence> {

    public FilterViewAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item, context.getResources().getTextArray(R.array.meetup_filters));
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
