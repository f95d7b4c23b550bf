/*
 * Binds the forgot-password layout to its fragment: inject looks up the email field and the
 * resset_password button in source through the finder, stores the field and routes button clicks
 * to doReset, while reset clears the stored field. Both views are required, so a layout missing
 * either one fails at inject time with an IllegalStateException rather than later with a null.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

/**
 * Static injection to assign views to their respective fields.
 */
public class ForgotPasswordFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ForgotPasswordFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.email);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230876' for field 'email' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.email = (AutoCompleteTextView) view;

        view = finder.findById(source, R.id.resset_password);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230890' for method 'doReset' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The anonymous listener captures target, so each click calls doReset on the fragment that
        // was passed to inject.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                android.view.View p0) {
                target.doReset();
            }
        });
    }
    public static void reset(ForgotPasswordFragment target) {
        // Only the field is cleared; the click listener stays attached to the button view.
        target.email = null;

    }
}
