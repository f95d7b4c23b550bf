/*
 * Adapts an attendance record parsed from JSON, which pairs an attendee with a meetup, to the
 * Value interface: the attendee is the user and the meetup's description is the text.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.Date;

public class AttendValue implements Value {

    //Attributes

    @JsonProperty("id")
    public long id;

    @JsonProperty("time_creation")
    @JsonDeserialize(using = DateDeserializer.class)
    public Date timeCreation;

    @JsonProperty("attendee")
    private User attendee;

    @JsonProperty("meetup")
    private Meetup meetup;

    //VALUE

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Date getTimeCreation() {
        return timeCreation;
    }

    @Override
    public User getUser() {
        return attendee;
    }

    @Override
    public String getText() {
        // Requires meetup to have been set during deserialization; if it is null, this call throws
        // a NullPointerException.
        return meetup.getDescription();
    }

    @Override
    public Meetup getMeetup(){
        return meetup;
    }

    @Override
    public User getUserClick() {
        // Always null for an attendance value.
        return null;
    }
}
