package com.dorlarix.dorlarix.exceptions;

/**
 * Extends Exception directly, so a catch of DorlarixExcepion does not catch it and it has no
 * getError.
 */
public class UserNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;
}
