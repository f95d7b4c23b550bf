/*
 * Declares no constructors, so it is created without a message.
 */
package com.dorlarix.dorlarix.exceptions;

public class UnknowException extends DorlarixExcepion {
	private static final long serialVersionUID = 1L;
}
