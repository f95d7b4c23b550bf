/*
 * Stand-in for betterpickers' RadialPickerLayout (not served here): holds Android's TimePicker
 * in place of the radial dial.
 */
package com.doomonafireball.betterpickers.radialtimepicker;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

public class RadialPickerLayout extends FrameLayout {

    private final TimePicker picker;

    public RadialPickerLayout(Context context) {
        super(context);
        picker = new TimePicker(context);
        addView(picker);
    }

    void initialize(int hourOfDay, int minute, boolean is24HourMode) {
        picker.setIs24HourView(is24HourMode);
        picker.setHour(hourOfDay);
        picker.setMinute(minute);
    }

    public int getHours() {
        return picker.getHour();
    }

    public int getMinutes() {
        return picker.getMinute();
    }
}
