/*
 * Holds one nearby-user entry parsed from JSON: a user plus the group string sent with it.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NearByUser {

	@JsonProperty("nearbyGroup")
	private String nearbyGroup;
	@JsonProperty("user")
	private User user;

	public String getNearbyGroup() {
		return nearbyGroup;
	}

	public User getUser() {
		return user;
	}

}
