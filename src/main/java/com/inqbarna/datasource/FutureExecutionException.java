/*
 * ExecutionException that keeps its cause in a field typed Exception, which getCauseException
 * returns without a cast.
 */
package com.inqbarna.datasource;

import java.util.concurrent.ExecutionException;

public class FutureExecutionException extends ExecutionException {

    private static final long serialVersionUID = 1L;
    
    private final Exception causeException;

    FutureExecutionException(String message, Exception cause) {
        super(message, cause);
        causeException = cause;
    }
    
    public Exception getCauseException() {
        return causeException;
    }

}
