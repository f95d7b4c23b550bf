/*
 * Builds a URL from a template and name/value pairs. A path segment written as "/:name" is
 * replaced by the encoded value of the pair with that name, and the pairs left over are appended
 * as an encoded query string. toString does both steps on a copy of the list, so repeated calls
 * give the same text and pairs added later count from the next call.
 */
package com.inqbarna.datasource;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UrlBuilder {
  private final String url;
  private List<Pair<String, String>> queryParameters;
  private String charset;

  UrlBuilder(final String url, final String charset, final List<Pair<String, String>> queryParameters) {
    this.charset = charset;
    if (queryParameters != null) {
      this.queryParameters = new ArrayList<Pair<String, String>>(queryParameters);
    } else {
      this.queryParameters = new ArrayList<Pair<String, String>>();
    }
    this.url = url;
  }

  void setCharset(String charset) {
    this.charset = charset;
  }

  void addQueryParams(List<Pair<String, String>> queryParams) {
    for (Pair<String, String> queryParam : queryParams) {
      addQueryParam(queryParam);
    }
  }

  void addQueryParam(Pair<String, String> queryParam) {
    queryParameters.add(queryParam);
  }

  @Override
  public String toString() {
    try {
      // The copy keeps placeholder substitution, which removes pairs, from changing the stored
      // list.
      List<Pair<String, String>> queryParams = new ArrayList<Pair<String, String>>(queryParameters);
      String baseUrl = replacePattern(url, queryParams);
      baseUrl = buildUrl(baseUrl, queryParams);
      return baseUrl;
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  private String buildUrl(String baseUrl, final List<Pair<String, String>> queryParams) throws
      UnsupportedEncodingException {
    if (!queryParams.isEmpty()) {
      StringBuilder sBuilder = new StringBuilder(baseUrl);
      {
        int lastQuestion = url.indexOf("?");
        if (lastQuestion < 0) {
          sBuilder.append("?");
        } else if (lastQuestion < url.length() - 1) {
          sBuilder.append("&");
        } // else do nothing! The question was the last one char of the url
      }
      boolean first = true;
      for (Pair<String, String> param : queryParams) {
        if (first) {
          first = false;
        } else {
          sBuilder.append("&");
        }
        sBuilder.append(URLEncoder.encode(param.first, charset));
        sBuilder.append("=");
        sBuilder.append(URLEncoder.encode(param.second, charset));
      }
      baseUrl = sBuilder.toString();
    }
    return baseUrl;
  }

  private String replacePattern(final String url, final List<Pair<String, String>> queryParams) throws
      UnsupportedEncodingException {
    final Pattern pattern = Pattern.compile("/:([^/]+)(?=/|$)");
    final Matcher parameterMatcher = pattern.matcher(url);
    final StringBuffer baseUrl = new StringBuffer();
    while (parameterMatcher.find()) {
      final String paramName = parameterMatcher.group(1);
      final String paramValue = findAndRemoveParameter(paramName, queryParams);
      if (paramValue != null) {
        parameterMatcher.appendReplacement(baseUrl,
            Matcher.quoteReplacement("/" + URLEncoder.encode(paramValue, charset).replace("+", "%20")));
      }
    }
    parameterMatcher.appendTail(baseUrl);
    return baseUrl.toString();
  }

  /**
   * Throws IllegalStateException when two pairs share the name. Otherwise the pair found is
   * removed, so it is not also added to the query.
   */
  private String findAndRemoveParameter(final String parameterName, final List<Pair<String, String>> queryParams) {
    Pair<String, String> parameterFound = null;
    for (Pair<String, String> queryParam : queryParams) {
      if (queryParam.first.equals(parameterName)) {
        if (parameterFound == null) {
          parameterFound = queryParam;
        } else {
          throw new IllegalStateException("There are two or more parameters with the name " + queryParam.first);
        }
      }
    }
    queryParams.remove(parameterFound);
    return parameterFound != null ? parameterFound.second : null;
  }
}
