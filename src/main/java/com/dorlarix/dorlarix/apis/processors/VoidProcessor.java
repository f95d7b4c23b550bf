/*
 * Handles responses that carry no result. 201 and 204 return null, and known error codes become
 * typed exceptions. ProcessResult is not final, so CreateProcessor can read 201 responses itself
 * and defer the rest here.
 */
package com.dorlarix.dorlarix.apis.processors;

import com.inqbarna.datasource.DataProcessor;
import com.inqbarna.datasource.Response;
import com.dorlarix.dorlarix.exceptions.BadRequestException;
import com.dorlarix.dorlarix.exceptions.ConflictException;
import com.dorlarix.dorlarix.exceptions.ForbiddenException;
import com.dorlarix.dorlarix.exceptions.NotAuthenticatedException;
import com.dorlarix.dorlarix.exceptions.NotFoundException;
import com.dorlarix.dorlarix.exceptions.ServerException;
import com.dorlarix.dorlarix.exceptions.UnexpectedResponseCodeException;

public class VoidProcessor<T> implements DataProcessor<T> {

    @Override
    public T ProcessResult(Response response) throws Exception {
        int responseCode = response.getResponseCode();
        // 200 is not treated as success here. It falls through to the unexpected-code exception.
        if (responseCode == 201 || responseCode == 204) return null;
        else if (responseCode == 400) {
            // Unlike GetDataProcessor, a 400 carries the response body text in the exception.
            throw new BadRequestException(response.getString());
        }
        else if (responseCode == 401) {
            throw new NotAuthenticatedException();
        }
        else if (responseCode == 403) {
            throw new ForbiddenException();
        }
        else if (responseCode == 404) {
            throw new NotFoundException(response.getUrl());
        }
        else if (responseCode == 409) {
            // 409 is mapped only here, with the request URL.
            throw new ConflictException(response.getUrl());
        }
        else if (responseCode >= 500 && responseCode < 600) {
            throw new ServerException();
        }
        // Reached for every unmatched code, such as 200 or any 3xx. The actual code is included in
        // the message.
        throw new UnexpectedResponseCodeException("Response code: " + responseCode + ". Expected 201 or 203");
    }
}
