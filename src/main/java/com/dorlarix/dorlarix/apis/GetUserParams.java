/*
 * Builds query-string pairs for a user search. Paging values are fixed at construction, and an
 * optional keyword, location, on/off flags and sorting are added through setters. build reads the
 * current state and can be called repeatedly; unlike GetMeetupParams, this class is not Parcelable
 * and needs no date formatter.
 */
package com.dorlarix.dorlarix.apis;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class GetUserParams {
    private final int limit;
    private final int offset;
    private Double latitude;
    private Double longitude;
    private String keyword;
    private boolean nearby = false;
    private boolean noMe = false;
    private boolean featured = false;
    private boolean interesting = false;
    private String sort;
    private String order;
    
    /**
     * Paging is final and required, so every built query starts with limit and offset.
     */
    public GetUserParams(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }
    
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
    
    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }
    
    public void setNoMe(boolean noMe) {
        this.noMe = noMe;
    }
    
    public void setFeatured(boolean featured) {
        this.featured = featured;
    }
    
    public void setInteresting(boolean interesting) {
        this.interesting = interesting;
    }
    
    public void setSort(String sort, String order) {
        this.sort = sort;
        this.order = order;
    }

    /**
     * Returns a new list on each call, and each flag set to true is sent as 1 and left out when
     * false.
     */
    public List<Pair<String, String>> build(Context context) {
        List<Pair<String, String>> queryParams = new ArrayList<Pair<String, String>>();
        queryParams.add(new Pair<String, String>("limit", limit + ""));
        queryParams.add(new Pair<String, String>("offset", offset + ""));
        // Only null is checked, so an empty keyword is still sent as keyword with an empty value.
        if (keyword != null) {
            queryParams.add(new Pair<String, String>("keyword", keyword));
        }
        if (latitude != null && longitude != null) {
            queryParams.add(new Pair<String, String>("latitude", "" + latitude));
            queryParams.add(new Pair<String, String>("longitude", "" + longitude));
        }
        if (nearby) {
            queryParams.add(new Pair<String, String>("nearby", "1"));
        }
        if (noMe) {
            queryParams.add(new Pair<String, String>("noMe", "1"));
        }
        if (featured) {
            queryParams.add(new Pair<String, String>("featured", "1"));
        }
        if (interesting) {
            queryParams.add(new Pair<String, String>("interesting", "1"));
        }
        // order is sent only after sort, so an order without a sort is dropped, while a sort alone
        // is sent without order.
        if (sort != null) {
            queryParams.add(new Pair<String, String>("sort", sort));
            if (order != null) {
                queryParams.add(new Pair<String, String>("order", order));
            }
        }
        return queryParams;
    }

}
