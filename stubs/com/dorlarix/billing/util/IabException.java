/*
 * Stand-in for the Play billing helper's IabException (Play billing can't be reached here).
 */
package com.dorlarix.billing.util;

public class IabException extends Exception {

    private static final long serialVersionUID = 1L;

    private final IabResult result;

    public IabException(IabResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public IabResult getResult() {
        return result;
    }
}
