package com.inqbarna.utils;

import com.inqbarna.datasource.IQUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class UtilsIO {

    /**
     * Copies input to output until input ends. Neither stream is closed.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        IQUtils.copyStream(input, output);
    }
}
