package com.inqbarna.datasource;

/**
 * Called on the thread that reports the result, at most once per ticket. On error the exception
 * may be null.
 */
interface HttpListener {

    /**
     * Method called after receive data from a successful call.
     * 
     * @param ticket
     * @param response
     */
    void onDataReceived(Object ticket, Response response);
    /**
     * Method called after receive an exception in a unsuccessful call.
     * 
     * @param ticket
     * @param exception
     */
    void onErrorOccurred(Object ticket, Exception exception);
}
