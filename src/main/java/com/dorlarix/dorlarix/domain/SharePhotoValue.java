/*
 * A shared-photo entry exposed as a Value and parsed from JSON, holding an owner, a creation time
 * and an image path passed through Image.Deserializer. Through Value it reports the owner as its
 * user, empty text, and no meetup or click user. The image has no accessor here.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.Date;

public class SharePhotoValue implements Value {

	@Override
	public long getId() {
		return id;
	}

	@JsonProperty("id")
	public long id;

	@JsonProperty("time_creation")
	@JsonDeserialize(using = DateDeserializer.class)
	public Date timeCreation;

	@JsonProperty("owner")
	public User owner;

	@JsonProperty("image")
	@JsonDeserialize(using = Image.Deserializer.class)
	private String image;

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
		return "";
	}

	@Override
	public Meetup getMeetup() {
		return null;
	}

	@Override
	public User getUserClick() {
		return null;
	}

}
