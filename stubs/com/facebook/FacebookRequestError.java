/*
 * Stand-in for the Facebook SDK's FacebookRequestError (Facebook can't be reached here): the
 * message of a failed request.
 */
package com.facebook;

public class FacebookRequestError {

    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
