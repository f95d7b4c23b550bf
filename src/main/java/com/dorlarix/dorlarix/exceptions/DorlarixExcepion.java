/*
 * Base for the app's checked exceptions that carry a readable error string. setJSONError builds
 * that string from a JSON object whose children map field names to objects holding an errors
 * array. Fields are read in the caller's order, and the first message of each is appended, with
 * newlines between them.
 */
package com.dorlarix.dorlarix.exceptions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DorlarixExcepion extends Exception {
		
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty and is appended to, so calling setJSONError twice accumulates text.
	 */
	protected String error = "";
	
	public DorlarixExcepion() {
		super();
	}

	public DorlarixExcepion(String detailMessage) {
		super(detailMessage);
	}

	public DorlarixExcepion(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DorlarixExcepion(Throwable throwable) {
		super(throwable);
	}
	
	public String getError() {
		return error;
	}
	
	public void setJSONError(JSONObject error, List<String> orderedAttributes) {
		try {
			JSONObject children = error.optJSONObject("children");
			for(String keyName : orderedAttributes) {
				JSONObject field = children == null ? null : children.optJSONObject(keyName);
				JSONArray errors = field == null ? null : field.optJSONArray("errors");
				if(errors!=null && errors.length() > 0) {
					// A missing "children", a missing "errors" or an empty array skips the field;
					// later fields are still appended.
					this.error += errors.get(0);
					// The newline depends on position in the list, not on later fields having
					// errors. For example, with attributes [email, password] where only email has
					// errors, the result is the email message followed by a trailing newline.
					if(orderedAttributes.indexOf(keyName) < orderedAttributes.size()-1) {
						this.error += "\n";
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException ends the loop, but the text appended before it stays in error.
			e.printStackTrace();
		}
	}
}
