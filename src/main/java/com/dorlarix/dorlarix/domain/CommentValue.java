/*
 * Adapts a comment record parsed from JSON to the Value interface, with the comment's owner
 * reported as the user.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.Date;

public class CommentValue implements Value {

    //Attributes

    @JsonProperty("id")
    public long id;

    @JsonProperty("time_creation")
    @JsonDeserialize(using = DateDeserializer.class)
    public Date timeCreation;

    @JsonProperty("owner")
    private User owner;

    @JsonProperty("comment")
    private String comment;

    @JsonProperty("liked")
    private Boolean liked;

    @JsonProperty("likes_count")
    private int likesCount;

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
        return owner;
    }

    @Override
    public String getText() {
        // Always an empty string, never null.
        return "";
    }

    @Override
    public Meetup getMeetup() {
        // No meetup is carried by a comment value.
        return null;
    }

    @Override
    public User getUserClick() {
        // Always null for a comment value.
        return null;
    }

}
