/*
 * Maps an HTTP status to a result for calls that return data. Only 200 reaches parseValue. 400,
 * 401, 403, 404 and 500–599 throw specific exceptions, and every other code throws
 * UnexpectedResponseCodeException, including 201 and 204. ProcessResult is final, so subclasses
 * supply only the body parsing.
 */
package com.dorlarix.dorlarix.apis.processors;

import com.inqbarna.datasource.DataProcessor;
import com.inqbarna.datasource.Response;
import com.dorlarix.dorlarix.exceptions.BadRequestException;
import com.dorlarix.dorlarix.exceptions.ForbiddenException;
import com.dorlarix.dorlarix.exceptions.NotAuthenticatedException;
import com.dorlarix.dorlarix.exceptions.NotFoundException;
import com.dorlarix.dorlarix.exceptions.ServerException;
import com.dorlarix.dorlarix.exceptions.UnexpectedResponseCodeException;

import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class GetDataProcessor<T> implements DataProcessor<T>{

    @Override
    public final T ProcessResult(Response response) throws Exception {
        int responseCode = response.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            return parseValue(response.getInputStream());
        }
        else if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            throw new BadRequestException();
        }
        else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new NotAuthenticatedException();
        }
        else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new ForbiddenException();
        }
        else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            // The request URL is carried in the exception, to show which resource was missing.
            throw new NotFoundException(response.getUrl());
        }
        else if (responseCode >= 500 && responseCode < 600) {
            throw new ServerException();
        }
        throw new UnexpectedResponseCodeException();
    }

    /**
     * Receives the body stream of a 200 response. Any exception it throws propagates unchanged out
     * of ProcessResult.
     */
    public abstract T parseValue(InputStream inputStream) throws Exception;
}
