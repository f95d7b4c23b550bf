/*
 * A single shared SimpleDateFormat fixed to the 12-hour pattern "h:mm a", so 13:05 formats as 1:05
 * PM in an English locale.
 */
package com.dorlarix.dorlarix.utils;

import java.text.SimpleDateFormat;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DorlarixHourFormat extends SimpleDateFormat {
    private static final long serialVersionUID = 1L;

    @Inject
    public DorlarixHourFormat() {
        super("h:mm a");
    }
}
