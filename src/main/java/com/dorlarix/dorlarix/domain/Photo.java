/*
 * Photo record parsed from JSON and annotated for ORMLite, keyed by the server id. The image goes
 * through Image.Deserializer and the creation time through DateDeserializer; because the id is a
 * primitive, a missing id reads as 0.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.Date;

public class Photo {

	@JsonProperty("id")
	@DatabaseField(id = true)
	private long id;

	@JsonProperty("image")
	@DatabaseField
	@JsonDeserialize(using = Image.Deserializer.class)
	private String photo;

	@JsonProperty("time_creation")
	@JsonDeserialize(using = DateDeserializer.class)
	@DatabaseField
	private Date timeCreation;

	@JsonProperty("owner")
	@DatabaseField
	private User owner;

	public long getId() {
		return id;
	}

	public Date getTimeCreation() {
		return timeCreation;
	}

	public String getPhoto() {
		return photo;
	}

	public User getOwner() {
		return owner;
	}

}
