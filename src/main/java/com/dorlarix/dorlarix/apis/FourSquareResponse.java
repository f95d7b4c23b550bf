/*
 * Jackson binding for a response whose JSON nests the venue list as response.venues; getVenues
 * reaches through the inner object to return that list.
 */
package com.dorlarix.dorlarix.apis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorlarix.dorlarix.domain.VenueFourSquare;

import java.util.List;

public class FourSquareResponse {

    @JsonProperty("response")
    private Response response;

    //GETTERS

    public List<VenueFourSquare> getVenues() {
        return response.venues;
    }

    public static class Response {
        @JsonProperty("venues")
        private List<VenueFourSquare> venues;
    }
}
