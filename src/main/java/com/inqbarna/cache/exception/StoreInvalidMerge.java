package com.inqbarna.cache.exception;

/**
 * Two elements under the same key could not be merged.
 */
public class StoreInvalidMerge extends Exception {
    private static final long serialVersionUID = 1L;
}
