/*
 * Lists the three sharing options: everybody, follows and custom.
 */
package com.dorlarix.dorlarix.domain;

public enum ShareType {
	everybody, follows, custom
}
