package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public abstract class Image {

    /**
     * Expects an object with a "uri" field, as each element of Images.Deserializer's array.
     * Example: {"uri":"a.jpg"} gives "a.jpg".
     */
    public static class Deserializer extends JsonDeserializer<String> {
        @Override
        public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            JsonNode node = p.readValueAsTree();
            return node.path("uri").asText();
        }
    }
}
