/*
 * Jackson deserializer that turns a JSON value into a Date by parsing its string form with the
 * shared DorlarixDateFormat, which the constructor obtains from the application's object graph.
 */
package com.dorlarix.dorlarix.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.dorlarix.dorlarix.App;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import javax.inject.Inject;

/**
 * Turns JSON string values into Date using the injected DorlarixDateFormat.
 */
public class DateDeserializer extends JsonDeserializer<Date> {

  @Inject DorlarixDateFormat dateFormat;

  public DateDeserializer() {
    super();
    // Injects itself so instances Jackson creates by reflection still get a dateFormat.
    App.getInstance().inject(this);
  }

  @Override public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
    String value = jp.getValueAsString();
    try {
      // The shared format is synchronized on parse, so concurrent deserializations take turns on
      // it.
      return dateFormat.parse(value);
    } catch (ParseException e) {
      // A ParseException is wrapped as an IOException, the checked type deserialize may throw, so
      // Jackson reports it as a read failure.
      throw new IOException(e);
    }
  }
}
