/*
 * Stand-in for betterpickers' CalendarDatePickerDialog (not served here): a dialog fragment around
 * Android's DatePicker; OK hands the picked date to the listener.
 */
package com.doomonafireball.betterpickers.calendardatepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

/**
 * Built only through newInstance, which keeps the listener in a field and the date in the
 * arguments; onCreateDialog sets a DatePicker from them, OK reads the picker back and Cancel calls
 * nothing.
 */
public class CalendarDatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String ARG_DATE = "date";

    private OnDateSetListener listener;

    /**
     * Months are 0-based, as in Calendar.
     */
    public static CalendarDatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear,
                                                       int dayOfMonth) {
        CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putIntArray(ARG_DATE, new int[]{year, monthOfYear, dayOfMonth});
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] date = getArguments().getIntArray(ARG_DATE);
        final DatePicker picker = new DatePicker(getActivity());
        picker.init(date[0], date[1], date[2], null);
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A dialog restored by the system has lost its listener.
                        if (listener != null) {
                            listener.onDateSet(CalendarDatePickerDialog.this, picker.getYear(), picker.getMonth(),
                                    picker.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
