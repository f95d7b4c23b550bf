/*
 * Lists genders and maps the single-letter codes found in JSON to them.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public enum Gender {

	male,
	female,
	unknown;

	public static class Deserializer extends JsonDeserializer<Gender> {
		@Override
		public Gender deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

			// Reads the current token as a string. null, "m", "f" and any other text map to
			// unknown, male, female and unknown respectively, and the comparison is
			// case-sensitive, so "M" becomes unknown.
			String sGender = jp.getValueAsString();

			if (sGender == null) {
				return unknown;
			} else if (sGender.equals("m")) {
				return male;
			} else if (sGender.equals("f")) {
				return female;
			} else {
				return unknown;
			}
		}
	}
}
