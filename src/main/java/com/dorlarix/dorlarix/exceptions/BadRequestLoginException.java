/*
 * Exception for a rejected login whose error text comes from the response's error_description
 * value, not from per-field errors. The four constructors pass straight through to
 * DorlarixExcepion.
 */
package com.dorlarix.dorlarix.exceptions;

import java.util.List;

import org.json.JSONObject;

public class BadRequestLoginException extends DorlarixExcepion {
	private static final long serialVersionUID = 1L;

	public BadRequestLoginException() {
		super();
	}

	public BadRequestLoginException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BadRequestLoginException(String detailMessage) {
		super(detailMessage);
	}

	public BadRequestLoginException(Throwable throwable) {
		super(throwable);
	}

	@Override
	public void setJSONError(JSONObject error, List<String> orderedExpectedAttributes) {
		// The ordered attribute list is ignored, and this replaces any text already in error
		// instead of appending to it.
		this.error = error.optString("error_description");
	}
}
