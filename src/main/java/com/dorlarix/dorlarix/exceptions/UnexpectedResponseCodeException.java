/*
 * Adds nothing to DorlarixExcepion except its type. Its four constructors forward message and
 * cause unchanged, so callers tell it apart only by catching this class.
 */
package com.dorlarix.dorlarix.exceptions;

public class UnexpectedResponseCodeException extends DorlarixExcepion {
	private static final long serialVersionUID = 1L;

	public UnexpectedResponseCodeException() {
		super();
	}

	public UnexpectedResponseCodeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public UnexpectedResponseCodeException(String detailMessage) {
		super(detailMessage);
	}

	public UnexpectedResponseCodeException(Throwable throwable) {
		super(throwable);
	}
}
