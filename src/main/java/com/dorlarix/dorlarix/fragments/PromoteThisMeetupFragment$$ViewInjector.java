/*
 * Binds the views in PromoteThisMeetupFragment's layout to its fields through ButterKnife. inject
 * finds each view by id in source, which is whatever the Finder knows how to search. It fails fast
 * with IllegalStateException when a required view is missing, and it routes clicks on the pack
 * view to target.pack(). reset nulls every bound field so the fragment stops holding views from a
 * destroyed hierarchy.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class PromoteThisMeetupFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PromoteThisMeetupFragment target, Object source) {
        View view;
        // One local is reused for every lookup, and each field is assigned right after its own
        // check. If a view is missing, the fields bound before it stay set and the ones after it
        // are left untouched.
        view = finder.findById(source, R.id.pack);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230914' for field 'pack' and method 'pack' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.pack = view;
        // The listener captures target, which is why target is final; each click calls the
        // fragment's pack().
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.pack();
            }
        });
        view = finder.findById(source, R.id.meetups_left);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230912' for field 'meetupsLeft' was not found. If this view is optional add '@Optional' annotation.");
        }
        // This cast is unchecked: a view with this id that is not a TextView throws
        // ClassCastException.
        target.meetupsLeft = (TextView) view;
        view = finder.findById(source, R.id.progress);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230892' for field 'progress' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.progress = view;
        view = finder.findById(source, R.id.check);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230771' for field 'check' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.check = view;
        view = finder.findById(source, R.id.meetup_created);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230909' for field 'meetupCreated' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.meetupCreated = view;
        view = finder.findById(source, R.id.promote);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230913' for field 'promote' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.promote = (Button) view;
    }

    /**
     * Only the fragment's references are cleared; the click listener set on pack during inject
     * stays on that view.
     */
    public static void reset(PromoteThisMeetupFragment target) {
        target.pack = null;
        target.meetupsLeft = null;
        target.progress = null;
        target.check = null;
        target.meetupCreated = null;
        target.promote = null;
    }
}
