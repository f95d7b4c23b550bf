package com.dorlarix.dorlarix.utils;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DorlarixDateFormat extends SimpleDateFormat {
    private static final long serialVersionUID = 1L;

    @Inject
    public DorlarixDateFormat() {
        // Z parses a numeric offset such as +0100.
        super("yyyy-MM-dd'T'HH:mm:ssZ");
    }

    // The one instance is shared by every request thread, and SimpleDateFormat keeps its work in
    // fields, so parsing and formatting take turns.
    @Override
    public synchronized Date parse(String text, ParsePosition pos) {
        return super.parse(text, pos);
    }

    @Override
    public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        return super.format(date, toAppendTo, pos);
    }
}
