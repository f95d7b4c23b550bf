/*
 * Turns a create response into the new resource's numeric id, taken from the Location header on
 * 201. A 204 or a non-matching header gives null, and every other code goes to VoidProcessor's
 * error mapping.
 */
package com.dorlarix.dorlarix.apis.processors;

import com.inqbarna.datasource.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateProcessor extends VoidProcessor<Long> {

    /**
     * Captures the trailing digits: ".../users/42" gives 42, while a trailing slash or non-digit
     * ending gives no match.
     */
    private static final Pattern pattern = Pattern.compile("^.*/([0-9]+)$");

    @Override
    public final Long ProcessResult(Response response) throws Exception {
        int responseCode = response.getResponseCode();
        if (responseCode == 201) {
            // Only the first Location header is read. Digits too large for a long make parseLong
            // throw NumberFormatException.
            String urlResponse = response.getHeaders("Location").get(0);
            final Matcher matcher = pattern.matcher(urlResponse);
            if (matcher.find()) return Long.parseLong(matcher.group(1));
            else {
                return null;
            }
        } else if (responseCode == 204) {
            return null;
        }
        return super.ProcessResult(response);
    }
}
