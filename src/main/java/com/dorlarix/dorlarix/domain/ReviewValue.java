/*
 * A review entry exposed as a Value, holding a reviewer, a yes/no vote and the review text. It is
 * parsed from JSON or built with the four-argument constructor. Through Value it reports empty
 * text and no meetup or click user, so the vote and the review are reachable only through getVote
 * and getReview.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.Date;

public class ReviewValue implements Value {

	@Override
	public long getId() {
		return id;
	}

	@JsonProperty("id")
	public long id;

	@JsonProperty("time_creation")
	@JsonDeserialize(using = DateDeserializer.class)
	public Date timeCreation;

	@JsonProperty("reviewer")
	private User reviewer;

	/**
	 * A Boolean, so it is null when the JSON has no vote.
	 */
	@JsonProperty("vote")
	private Boolean vote;

	@JsonProperty("review")
	private String review;

	public ReviewValue() {
	}

	/**
	 * This constructor leaves id at 0.
	 */
	public ReviewValue(User reviewer, Boolean vote,
			String review, Date timeCreation) {
		super();
		this.reviewer = reviewer;
		this.vote = vote;
		this.review = review;
		this.timeCreation = timeCreation;
	}

	@Override
	public Date getTimeCreation() {
		return timeCreation;
	}

	@Override
	public User getUser() {
		return reviewer;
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

	public Boolean getVote() {
		return vote;
	}

	public String getReview() {
		return review;
	}

}
