package com.dorlarix.dorlarix.domain;

import java.util.Date;

/**
 * Read-only accessors for a text item with an id, meetup, users and creation time.
 */
public interface Value {

	long getId();

	Meetup getMeetup();

	String getText();

	Date getTimeCreation();

	User getUser();

	User getUserClick();

}
