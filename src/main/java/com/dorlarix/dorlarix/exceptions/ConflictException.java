/*
 * Signals a conflict, with or without a detail message for DorlarixExcepion.
 */
package com.dorlarix.dorlarix.exceptions;

public class ConflictException extends DorlarixExcepion {
	private static final long serialVersionUID = 1L;

	public ConflictException() {
		super();
	}

	public ConflictException(String detailMessage) {
		super(detailMessage);
	}
}
