package com.inqbarna.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class IQUtils {

    /**
     * Copies input to output until input ends. Neither stream is closed.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        for (int n = input.read(buffer); n != -1; n = input.read(buffer)) {
            output.write(buffer, 0, n);
        }
    }
}
