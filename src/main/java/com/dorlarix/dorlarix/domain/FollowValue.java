/*
 * Adapts a follow record parsed from JSON to the Value interface. The follower is reported as the
 * acting user, while the followed user supplies both the text and the click target.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.Date;

public class FollowValue implements Value {

    //Attributes
    @JsonProperty("id")
    public long id;

    @JsonProperty("time_creation")
    @JsonDeserialize(using = DateDeserializer.class)
    public Date timeCreation;

    @JsonProperty("user")
    private User user;

    @JsonProperty("follower")
    private User follower;

    // VALUE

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
        // Note the swap: getUser returns the follower, not the user field.
        return follower;
    }

    @Override
    public String getText() {
        // Uses the followed user's full name, so it throws if user was absent from the JSON.
        return user.getFullName();
    }

    @Override
    public Meetup getMeetup() {
        return null;
    }

    @Override
    public User getUserClick() {
        return user;
    }
}
