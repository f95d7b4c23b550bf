/*
 * Opens a screen that takes no arguments and shows a WhoSawFragment in the shared fragment layout,
 * with an indeterminate progress indicator enabled.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.fragments.WhoSawFragment;

public class WhoSawActivity extends BaseActivity {

    public static Intent getCallingIntent(Context context) {
        Intent i = new Intent(context, WhoSawActivity.class);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_for_fragment);

        // Adding only on a fresh start avoids a second fragment after rotation, when the restored
        // one is still in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, WhoSawFragment.newInstance()).commit();
        }
    }
}
