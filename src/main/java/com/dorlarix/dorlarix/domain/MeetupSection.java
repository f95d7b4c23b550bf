/*
 * Pairs a meetup with the nearbyGroup string that comes with it in JSON; both values are only read
 * once parsed.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MeetupSection {

    @JsonProperty("nearbyGroup")
    private String nearbyGroup;

    @JsonProperty("meetup")
    private Meetup meetup;

    public String getNearbyGroup(){
        return this.nearbyGroup;
    }

    public Meetup getMeetup(){
        return this.meetup;
    }

}
