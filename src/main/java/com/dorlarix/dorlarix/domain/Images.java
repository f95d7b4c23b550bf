/*
 * Provides a JSON deserializer that reduces an array of image objects to a list of their uri
 * strings; the enclosing abstract class has no other members.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class Images {

    public static class Deserializer extends JsonDeserializer<List<String>> {
        @Override
        public ArrayList<String> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {

            ObjectCodec oc = p.getCodec();
            JsonNode node = oc.readTree(p);

            ArrayList<String> photos = new ArrayList<String>();

            // Read the uri of every image
            for(int i=0; i<node.size(); ++i){
                // path() yields a missing node instead of null, so an element without "uri" adds
                // an empty string rather than throwing; for example [{"uri":"a"},{}] gives
                // ["a",""].
                photos.add(node.get(i).path("uri").asText());
            }

            return photos;
        }
    }
}
