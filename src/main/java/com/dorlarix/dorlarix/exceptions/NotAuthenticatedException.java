/*
 * Signals a missing login. It carries no message, since only the default constructor exists.
 */
package com.dorlarix.dorlarix.exceptions;

public class NotAuthenticatedException extends DorlarixExcepion {
	private static final long serialVersionUID = 1L;
}
