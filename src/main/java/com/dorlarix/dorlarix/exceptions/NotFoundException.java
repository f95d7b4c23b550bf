/*
 * Its single constructor uses the string named url as the exception message.
 */
package com.dorlarix.dorlarix.exceptions;

public class NotFoundException extends DorlarixExcepion {
	private static final long serialVersionUID = 1L;

	
	public NotFoundException(String url) {
		super(url);
	}
}
