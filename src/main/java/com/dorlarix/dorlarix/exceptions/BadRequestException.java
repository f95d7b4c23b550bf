/*
 * Signals a bad request, with an optional detail message passed on to DorlarixExcepion.
 */
package com.dorlarix.dorlarix.exceptions;

public class BadRequestException extends DorlarixExcepion {
	private static final long serialVersionUID = 1L;

	public BadRequestException() {
		super();
	}

	public BadRequestException(String detailMessage) {
		super(detailMessage);
	}
}
