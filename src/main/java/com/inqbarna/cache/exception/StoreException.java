package com.inqbarna.cache.exception;

/**
 * An element could not be stored.
 */
public class StoreException extends Exception {
    private static final long serialVersionUID = 1L;
}
