/*
 * Lets the user pick users and returns the choice. The launch intent carries a user id and the ids
 * already selected, onCreate hands both to a SelectUsersFragment in the window content, and back
 * returns the fragment's checked ids as an OK result.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.fragments.SelectUsersFragment;

import java.util.ArrayList;

public class SelectUsersActivity extends BaseActivity {

    /**
     * Public because it keys both the ids passed in and the ids returned to the caller's
     * onActivityResult.
     */
    public final static String EXTRA_SELECTED_IDS = "com.dorlarix.dorlarix.activities.SelectUsersActivity.EXTRA_SELECTED_IDS";
    private final static String EXTRA_USER_ID = "com.dorlarix.dorlarix.activities.SelectUsersActivity.EXTRA_USER_ID";

    public static Intent getCallingIntent(Context context, long userId, ArrayList<Long> selectedIds) {
        Intent i = new Intent(context, SelectUsersActivity.class);
        i.putExtra(EXTRA_USER_ID, userId);
        i.putExtra(EXTRA_SELECTED_IDS, selectedIds);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setProgressBarIndeterminateVisibility(false);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SelectUsersFragment.newInstance(
                            intent.getLongExtra(EXTRA_USER_ID, -1),
                            (ArrayList<Long>) intent.getSerializableExtra(EXTRA_SELECTED_IDS))).commit();
        }
    }

    @Override
    public void onBackPressed() {
        SelectUsersFragment fragment = (SelectUsersFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        ArrayList<Long> ids = fragment.getCheckedIds();

        Intent i = new Intent();
        i.putExtra(EXTRA_SELECTED_IDS, ids);
        // The result must be set before super.onBackPressed finishes the activity, so every back
        // press returns RESULT_OK, never a cancel.
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }

}
