/*
 * Computes a cached value of type V for a query URI, given a Context.
 */
package com.inqbarna.datasource;

import android.content.Context;
import android.net.Uri;

public interface CacheSource<V> {
    V computeCache( Context context, Uri query );
}
