/*
 * Turns a search form into a GetMeetupParams and opens MeetupListActivity with it. onCreate
 * injects meetupApi and selfId through the host BaseActivity, and onCreateView binds the views and
 * then installs tap-to-clear behavior on the "when" radio buttons. The clearOnNextTap field is the
 * state shared by the click and check-change listeners. On search, the radio group maps to at most
 * one When value, and the two checkbox groups map to lists of MeetupType and ActivityType through
 * parallel arrays of ids and values. search then packs these with the keyword into the params.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.activities.MeetupListActivity;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.MeetupType;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * This fragment provides a search view to enter meetup search parameters.
 * It invokes {@link com.dorlarix.dorlarix.activities.MeetupListActivity} with the parameter given.
 * <p/>
 * <p>Use the {@link #newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchMeetupFragment extends Fragment {
    @InjectView(R.id.whereEditText)
    EditText whereEditText;

    @InjectView(R.id.meetupWhenRadioGroup)
    RadioGroup meetupWhenRadioGroup;

    @InjectView(R.id.meetupTypeCheckGroup)
    ViewGroup meetupTypeCheckGroup;

    @InjectView(R.id.meetupActivityCheckGroup)
    ViewGroup meetupActivityCheckGroup;

    @Inject
    MeetupApi meetupApi;

    @UserId
    @Inject
    Long selfId;

    public SearchMeetupFragment() {
        // Required empty public constructor
    }


    public static SearchMeetupFragment newInstance() {
        SearchMeetupFragment fragment = new SearchMeetupFragment();
        // The arguments are an empty Bundle; getCallingArguments is where any launch values would
        // be put.
        Bundle args = getCallingArguments();
        fragment.setArguments(args);
        return fragment;
    }

    protected static Bundle getCallingArguments() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection follows super.onCreate. The host must be a BaseActivity, otherwise the cast on
        // the next line throws a ClassCastException.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_meetup, container, false);
        // Inflate the layout for this fragment
        ButterKnife.inject(this, view);

        // setWhen reads meetupWhenRadioGroup, so it has to run after ButterKnife.inject has bound
        // the views.
        setWhen();
        return view;
    }

    // Set by a click that did not uncheck, reset on any check change; lets a second click on the checked button clear it.
    private boolean clearOnNextTap = false;

    /**
     * Makes the "when" choice optional. For example, a first tap on "today" checks it and arms
     * `clearOnNextTap`. A second tap on "today" changes nothing, so `clearOnNextTap` stays set
     * and the group is cleared.
     */
    private void setWhen() {
        RadioButton rbNow, rbToday, rbTomorrow, rbWeekend;
        // All four ids must exist under the group; otherwise a null button makes the listener
        // setup below throw.
        rbNow = (RadioButton) meetupWhenRadioGroup.findViewById(R.id.when_now);
        rbToday = (RadioButton) meetupWhenRadioGroup.findViewById(R.id.when_today);
        rbTomorrow = (RadioButton) meetupWhenRadioGroup.findViewById(R.id.when_tomorrow);
        rbWeekend = (RadioButton) meetupWhenRadioGroup.findViewById(R.id.when_weekend);

        View.OnClickListener radioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked RadioButton stays checked when tapped again, so no check change fires.
                // Only in that case does the flag survive from the earlier click and lead to
                // clearCheck.
                if (v.getId() == meetupWhenRadioGroup.getCheckedRadioButtonId() && clearOnNextTap) {
                    meetupWhenRadioGroup.clearCheck();
                } else {
                    clearOnNextTap = true;
                }
            }
        };
        // Any button changing state disarms the flag, including the uncheck that clearCheck
        // causes. So after a clear or a switch, the next tap on a button only arms the flag again.
        CompoundButton.OnCheckedChangeListener radioCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clearOnNextTap = false;
            }
        };
        // All four buttons share both listeners and therefore the single flag.
        rbNow.setOnCheckedChangeListener(radioCheckChangeListener);
        rbToday.setOnCheckedChangeListener(radioCheckChangeListener);
        rbTomorrow.setOnCheckedChangeListener(radioCheckChangeListener);
        rbWeekend.setOnCheckedChangeListener(radioCheckChangeListener);

        rbNow.setOnClickListener(radioClickListener);
        rbToday.setOnClickListener(radioClickListener);
        rbTomorrow.setOnClickListener(radioClickListener);
        rbWeekend.setOnClickListener(radioClickListener);
    }

    @OnClick(R.id.meetupWhenRadioGroup)
    void unCheck() {
        // A value of -1 means no button is checked; the guard skips clearing an empty group.
        if (meetupWhenRadioGroup.getCheckedRadioButtonId() > -1) {
            meetupWhenRadioGroup.clearCheck();
        }
    }

    @OnClick(R.id.searchButton)
    public void onSearchButtonClicked() {
        String where = whereEditText.getText().toString();
        // The two arrays are parallel: the id at index i maps to the value at index i. Adding a
        // button means adding to both arrays at the same position.
        GetMeetupParams.When when = getCheckedValue(meetupWhenRadioGroup,
                new int[]{
                        R.id.when_now,
                        R.id.when_today,
                        R.id.when_tomorrow,
                        R.id.when_weekend
                },
                new GetMeetupParams.When[]{
                        GetMeetupParams.When.now,
                        GetMeetupParams.When.today,
                        GetMeetupParams.When.tomorrow,
                        GetMeetupParams.When.weekend
                });

        // For example, if only type_leisure is checked, the loop skips index 0, adds values[1],
        // and returns [leisure].
        ArrayList<MeetupType> types = getCheckedValues(meetupTypeCheckGroup,
                new int[]{
                        R.id.type_business,
                        R.id.type_leisure
                },
                new MeetupType[]{
                        MeetupType.business,
                        MeetupType.leisure,
                }
        );

        // The resulting list follows the order of the id array, not the order in which boxes were
        // ticked.
        ArrayList<ActivityType> activities = getCheckedValues(meetupActivityCheckGroup,
                new int[]{
                        R.id.category_eat,
                        R.id.category_coffee,
                        R.id.category_talk,
                        R.id.category_study,
                        R.id.category_sport,
                        R.id.category_walk,
                        R.id.category_party,
                        R.id.category_beer,
                        R.id.category_theater,
                        R.id.category_concert,
                        R.id.category_shop,
                        R.id.category_trip,
                        R.id.category_dog,
                        R.id.category_other,
                        R.id.category_event,
                        R.id.category_meeting
                },
                new ActivityType[]{
                        ActivityType.eat,
                        ActivityType.coffee,
                        ActivityType.talk,
                        ActivityType.study,
                        ActivityType.sport,
                        ActivityType.walk,
                        ActivityType.party,
                        ActivityType.beer,
                        ActivityType.theater,
                        ActivityType.concert,
                        ActivityType.shop,
                        ActivityType.trip,
                        ActivityType.dog,
                        ActivityType.other,
                        ActivityType.event,
                        ActivityType.meeting
                });

        search(where, when, types, activities);
    }

    private void search(String where, GetMeetupParams.When when, ArrayList<MeetupType> types, ArrayList<ActivityType> activities) {
        GetMeetupParams params = new GetMeetupParams();
        params.setKeyword(where);
        // A null when means no "when" button was checked. In that case the params get
        // setEndAfter(true) in place of a when value.
        if (when != null) {
            params.setWhen(when);
        } else {
            params.setEndAfter(true);
        }
        params.setTypes(types);
        params.setActivities(activities);
        // Results are requested sorted by "near", in ascending order.
        params.setSort("near", "ASC");
        startActivity(MeetupListActivity.getCallingIntent(getActivity(), params));
    }

    /**
     * Example: if when_tomorrow is checked, the loop matches at i = 2, stops, and returns
     * values[2]. With nothing checked it returns null. A checked id that is missing from ids, or a
     * null entry at the matching index, ends in an IllegalArgumentException.
     */
    private static <T> T getCheckedValue(RadioGroup radioGroup, int[] ids, T[] values) {
        T o = null;
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId != -1) {
            int length = ids.length;
            // The o == null condition ends the loop at the first match.
            for (int i = 0; i < length && o == null; i++) {
                if (checkedId == ids[i]) {
                    o = values[i];
                }
            }
            if (o == null) {
                throw new IllegalArgumentException("The checked id in radioGroup doesn't exist in ids.");
            }
        }
        return o;
    }


    /**
     * Returns a new list, which is empty when nothing is checked. Every id must resolve to a
     * Checkable view inside checkboxGroup; a missing id gives a NullPointerException, and a
     * non-Checkable view gives a ClassCastException.
     */
    private static <T> ArrayList<T> getCheckedValues(ViewGroup checkboxGroup, int[] ids, T[] values) {
        ArrayList<T> value = new ArrayList<T>();
        int length = ids.length;
        for (int i = 0; i < length; i++) {
            if (((Checkable) checkboxGroup.findViewById(ids[i])).isChecked()) {
                value.add(values[i]);
            }
        }
        return value;
    }
}
