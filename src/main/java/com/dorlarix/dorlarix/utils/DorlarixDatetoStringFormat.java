/*
 * Builds date-time formatters whose day, month and year order follows the user's date setting for
 * a Context. Each method reads that order, maps each field to a pattern piece and returns a new
 * SimpleDateFormat in the default locale, so callers never share a formatter instance. The class
 * holds no state, so one injected instance can serve everyone.
 */
package com.dorlarix.dorlarix.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DorlarixDatetoStringFormat {
    @Inject public DorlarixDatetoStringFormat() {
    }

    public DateFormat getFormatterWithYear(Context context) {
        // Returns the ordered field letters, such as d, M, y for a day-first setting.
        char[] dateFormatOrder = android.text.format.DateFormat.getDateFormatOrder(context);
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (char c : dateFormatOrder) {
            // A space goes before every field except the first, so the pattern has no leading
            // space.
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(" ");
            }
            // Characters other than d, M and y add nothing but still cause a separating space.
            switch (c) {
                case 'd':
                    sb.append("dd");
                    break;
                case 'M':
                    sb.append("MMM");
                    break;
                case 'y':
                    sb.append("yyyy");
                    break;
            }
        }
        // Order d, M, y gives "dd MMM yyyy h:mm a", a 12-hour time with an AM/PM marker.
        sb.append(" h:mm a");
        return new SimpleDateFormat(sb.toString(),Locale.getDefault());
    }

    public DateFormat getFormatterWithoutYear(Context context) {
        char[] dateFormatOrder = android.text.format.DateFormat.getDateFormatOrder(context);
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        // For order M, d, y this yields "MMM dd h:mm a".
        for (char c : dateFormatOrder) {
            // Only day and month are shown, so the year must not count as a field
            if (c != 'd' && c != 'M') {
                continue;
            }
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(" ");
            }
            switch (c) {
                case 'd':
                    sb.append("dd");
                    break;
                case 'M':
                    sb.append("MMM");
                    break;
            }
        }
        sb.append(" h:mm a");
        return new SimpleDateFormat(sb.toString(),Locale.getDefault());
    }

    public DateFormat getFormatterShort(Context context) {
        char[] dateFormatOrder = android.text.format.DateFormat.getDateFormatOrder(context);
        StringBuilder sb = new StringBuilder();
        // Starts with the abbreviated weekday.
        sb.append("EEE, ");
        int i = 0;
        for (char c : dateFormatOrder) {
            // Only day and month are shown, so the year must not count as a field
            if (c != 'd' && c != 'M') {
                continue;
            }
            // i counts the fields placed so far, so "/" is added once, just before the second
            // field; order d, M, y gives "EEE, dd/MM".
            if (i == 1) {
                sb.append("/");
            }
            i++;
            switch (c) {
                case 'd':
                    sb.append("dd");
                    break;
                case 'M':
                    sb.append("MM");
                    break;
            }
        }
        return new SimpleDateFormat(sb.toString(),Locale.getDefault());
    }

    /**
     * HH is the 0–23 hour clock, so midnight shows as 00:00. The pattern ignores the context and
     * the user's 12/24-hour setting.
     */
    public DateFormat getHourFormat(Context context) {
        return new SimpleDateFormat("HH:mm",Locale.getDefault());
    }
}
