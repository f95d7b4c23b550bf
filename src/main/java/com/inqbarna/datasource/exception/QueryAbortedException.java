package com.inqbarna.datasource.exception;

/**
 * The query was stopped before it was sent.
 */
public class QueryAbortedException extends Exception {
    private static final long serialVersionUID = 1L;

    public QueryAbortedException(String detailMessage) {
        super(detailMessage);
    }
}
