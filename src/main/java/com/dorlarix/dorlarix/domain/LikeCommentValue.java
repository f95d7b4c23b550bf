/*
 * Adapts a like on a comment, parsed from JSON, to the Value interface: the liking user is the
 * user and the liked comment's text is the text.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.Date;

public class LikeCommentValue implements Value {

    @JsonProperty("id")
    public long id;

    @JsonProperty("time_creation")
    @JsonDeserialize(using = DateDeserializer.class)
    public Date timeCreation;

    @JsonProperty("user")
    private User user;

    @JsonProperty("comment")
    private Comment comment;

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
        // Throws if the JSON carried no comment object.
        return comment.getComment();
    }

    @Override
    public Meetup getMeetup() {
        // A comment like carries neither a meetup nor a click target, so both return null.
        return null;
    }

    @Override
    public User getUserClick() {
        return null;
    }
}
