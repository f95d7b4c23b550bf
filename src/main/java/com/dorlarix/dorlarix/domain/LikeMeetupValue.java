/*
 * Adapts a like on a meetup, parsed from JSON, to the Value interface. It exposes the liking user
 * and the meetup, and uses the meetup's description as the text.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.Date;

public class LikeMeetupValue implements Value {

    @JsonProperty("id")
    public long id;

    @JsonProperty("time_creation")
    @JsonDeserialize(using = DateDeserializer.class)
    public Date timeCreation;

    @JsonProperty("user")
    private User user;

    @JsonProperty("meetup")
    private Meetup meetup;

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
        return user;
    }

    @Override
    public String getText() {
        // Depends on meetup being present in the JSON; if it is missing, this call throws.
        return meetup.getDescription();
    }

    @Override
    public Meetup getMeetup(){
        return meetup;
    }

    @Override
    public User getUserClick() {
        // Always null for a meetup like.
        return null;
    }
}
