/*
 * Stand-in for the Facebook SDK's GraphUser (Facebook can't be reached here).
 */
package com.facebook.model;

public interface GraphUser {

    String getId();

    String getName();

    Object getProperty(String propertyName);
}
