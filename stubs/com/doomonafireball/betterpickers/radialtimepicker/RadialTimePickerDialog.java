/*
 * Stand-in for betterpickers' RadialTimePickerDialog (not served here): a dialog fragment around
 * a RadialPickerLayout; OK hands the picked time to the listener.
 */
package com.doomonafireball.betterpickers.radialtimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Built only through newInstance, which keeps the listener in a field and the hour, minute and
 * 24-hour flag in the arguments; OK passes the layout with its hour and minute, and Cancel calls
 * nothing.
 */
public class RadialTimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private static final String ARG_TIME = "time";
    private static final String ARG_24_HOUR = "24hour";

    private OnTimeSetListener listener;

    public static RadialTimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
                                                     boolean is24HourMode) {
        RadialTimePickerDialog dialog = new RadialTimePickerDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putIntArray(ARG_TIME, new int[]{hourOfDay, minute});
        args.putBoolean(ARG_24_HOUR, is24HourMode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] time = getArguments().getIntArray(ARG_TIME);
        final RadialPickerLayout picker = new RadialPickerLayout(getActivity());
        picker.initialize(time[0], time[1], getArguments().getBoolean(ARG_24_HOUR));
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A dialog restored by the system has lost its listener.
                        if (listener != null) {
                            listener.onTimeSet(picker, picker.getHours(), picker.getMinutes());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
