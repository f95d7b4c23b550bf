/*
 * Adds no state or behaviour to DorlarixExcepion. Its four constructors forward message and cause
 * unchanged, and it keeps the base field-error parsing in setJSONError.
 */
package com.dorlarix.dorlarix.exceptions;

public class ForbiddenException extends DorlarixExcepion {
	private static final long serialVersionUID = 1L;

	public ForbiddenException() {
		super();
	}

	public ForbiddenException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ForbiddenException(String detailMessage) {
		super(detailMessage);
	}

	public ForbiddenException(Throwable throwable) {
		super(throwable);
	}	
}
