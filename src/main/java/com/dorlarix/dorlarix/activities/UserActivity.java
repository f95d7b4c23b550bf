/*
 * Shows one user: the id travels as a String extra, and onCreate hands it to a UserFragment placed
 * directly in the window content.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarix.dorlarix.fragments.UserFragment;

public class UserActivity extends BaseActivity {

    private static final String EXTRA_USER_ID = "com.dorlarix.dorlarix.activities.UserActivity.EXTRA_USER_ID";

    public static Intent getCallingIntent(Context context, String userId) {

        Intent i = new Intent(context, UserActivity.class);
        i.putExtra(EXTRA_USER_ID, userId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no setContentView, android.R.id.content hosts the fragment; on recreation the
        // restored fragment is kept rather than added again.
        if (savedInstanceState == null) {
            String userId = getIntent().getStringExtra(EXTRA_USER_ID);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    UserFragment.newInstance(userId)).commit();
        }
    }
}
