/*
 * Filled by Jackson from the snake_case keys of the token response. It has no setters, so its
 * values come only from deserialization.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * OAuth 2 token answer of the login endpoint; expiresIn is in seconds.
 */
public class OAuth {

	@JsonProperty("access_token")
	private String accessToken;

	@JsonProperty("refresh_token")
	private String refreshToken;

	@JsonProperty("token_type")
	private String tokenType;

	/**
	 * A response without this key leaves the primitive at 0.
	 */
	@JsonProperty("expires_in")
	private long expiresIn;

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getTokenType() {
		return tokenType;
	}

	public long getExpiresIn() {
		return expiresIn;
	}
}
