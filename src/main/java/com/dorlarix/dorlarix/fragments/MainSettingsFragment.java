/*
 * Shows a settings screen of section titles and checkboxes and keeps each box tied to one boolean
 * in the default SharedPreferences. onCreate starts a GetSettingsTask. onCreateView builds one row
 * per KEYS entry. bindSettings copies the stored values into the boxes and runs from two places:
 * onCreateView, and the task's end if the view exists by then. Either order ends with fresh values
 * shown. Each tap commits the preference, then starts a SetSettingsTask. The progress indicator is
 * switched on after each task starts and off in its onPostExecute.
 */
package com.dorlarix.dorlarix.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.Preferences;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.tasks.GetSettingsTask;
import com.dorlarix.dorlarix.tasks.SetSettingsTask;
import com.dorlarix.dorlarix.utils.Utils;

import javax.inject.Inject;

/**
 * Notification and privacy settings. They are read from the server into the default preferences
 * on start, and every change is written there and sent back to the server.
 */
public class MainSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Parallel to LABELS; a 0 label starts a section titled by the next entry.
     */
    private static final String[] KEYS = {
            null, Preferences.NEW_FOLLOWER, Preferences.COMMENTS_IN_YOUR_OUBLICATIONS,
            Preferences.LIKES_IN_YOUR_PUBLICATIONS, Preferences.INVITE_TO_MEETUP, Preferences.JOINS_TO_YOUR_MEETUPS,
            null, Preferences.INCLUDE_ME_IN_LISTS, Preferences.SHARE_MY_APROX_UBICATION
    };

    /**
     * Holds nine entries like KEYS, so indices 0 and 6 are the section titles.
     */
    private static final int[] LABELS = {
            R.string.Notifications, R.string.settings_new_follows, R.string.settings_comments_publication,
            R.string.settings_likes_publication, R.string.settings_invites_meetup, R.string.settings_joins_meetups,
            R.string.settings_privacy, R.string.settings_include_me_list, R.string.settings_share_my_aprox_loc
    };

    /**
     * Filled by App.getInstance().inject in onCreate, which must run before either task is built
     * with it.
     */
    @Inject
    UserApi userApi;

    /**
     * Null until onCreateView runs; bindSettings needs it.
     */
    private LinearLayout list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().inject(this);

        new GetSettingsTask(getActivity(), userApi) {
            @Override
            protected void onPostExecute(Exception e) {
                // The fragment may be detached by the time the task ends, and getActivity() then
                // returns null.
                if (getActivity() != null) {
                    getActivity().setProgressBarIndeterminateVisibility(false);
                    if (e != null) {
                        ErrorHelper.showError(getActivity(), e);
                    } else if (list != null) {
                        bindSettings();
                    }
                }
            }
        }.execute();
        getActivity().setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        for (int i = 0; i < KEYS.length; i++) {
            // A null key gets the platform's preference category header, and any other key gets a
            // CheckBox. Both are TextViews, so one setText and setTag serve both.
            TextView row = KEYS[i] == null
                    ? (TextView) inflater.inflate(android.R.layout.preference_category, list, false)
                    : new CheckBox(getActivity());
            row.setText(LABELS[i]);
            // The key travels with the row and is read back in onCheckedChanged to know which
            // preference to write.
            row.setTag(KEYS[i]);
            list.addView(row);
        }
        bindSettings();
        return scroll;
    }

    /**
     * Shows the stored values; an unset one counts as on, as UserApi.setSettings reads it.
     */
    private void bindSettings() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i] != null) {
                // The cast holds because row i was added for KEYS[i] in the same order, and only
                // rows with a non-null key are CheckBoxes.
                CheckBox box = (CheckBox) list.getChildAt(i);
                // Without detaching the listener, setChecked would fire onCheckedChanged,
                // rewriting the preference and sending a SetSettingsTask for a value the user
                // never changed.
                box.setOnCheckedChangeListener(null);
                box.setChecked(sp.getBoolean(KEYS[i], true));
                box.setOnCheckedChangeListener(this);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously, so the new value is stored before SetSettingsTask is
        // created.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putBoolean((String) buttonView.getTag(), isChecked).commit();

        new SetSettingsTask(getActivity(), userApi) {
            @Override
            protected void onPostExecute(Exception e) {
                if (getActivity() != null) {
                    getActivity().setProgressBarIndeterminateVisibility(false);
                    if (e != null) {
                        // On failure only a toast is shown; the box and the stored preference keep
                        // the new value.
                        Utils.showToast(getActivity(), R.string.Our_server_reported_an_error, Toast.LENGTH_LONG);
                    }
                }
            }
        }.execute();
        getActivity().setProgressBarIndeterminateVisibility(true);
    }
}
