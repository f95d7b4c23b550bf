/*
 * Stand-in for the Facebook SDK's Response (Facebook can't be reached here): carries nothing.
 */
package com.facebook;

public class Response {
}
