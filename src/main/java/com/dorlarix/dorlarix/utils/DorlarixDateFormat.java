package com.dorlarix.dorlarix.utils;

import java.text.SimpleDateFormat;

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
}
