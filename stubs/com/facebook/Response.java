/*
 * Stand-in for the Facebook SDK's Response (Facebook can't be reached here): carries no error,
 * as the stand-in's requests never fail.
 */
package com.facebook;

public class Response {

    public FacebookRequestError getError() {
        return null;
    }
}
