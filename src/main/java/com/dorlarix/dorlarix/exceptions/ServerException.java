/*
 * Declares no constructors, so only the implicit no-argument one exists.
 */
package com.dorlarix.dorlarix.exceptions;

public class ServerException extends DorlarixExcepion {
	private static final long serialVersionUID = 1L;
}
