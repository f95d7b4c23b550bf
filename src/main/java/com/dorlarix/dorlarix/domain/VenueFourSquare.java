/*
 * Maps one venue of Foursquare's venue search through the nested Location, Category and Icon
 * classes. The getters flatten these classes for Venue's constructor. getImageUri builds an icon
 * address from the first category only.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A venue of Foursquare's venue search, in Foursquare's own JSON names.
 */
public class VenueFourSquare {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("location")
    private Location location;

    @JsonProperty("categories")
    private List<Category> categories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads through the nested location object; address and city are null when that key was absent
     * from the JSON.
     */
    public String getAddress() {
        return location.address;
    }

    public String getCity() {
        return location.city;
    }

    public double getLatitude() {
        return location.lat;
    }

    public double getLongitude() {
        return location.lng;
    }

    /**
     * The 64 px icon of the first category, e.g. prefix ".../food/cafe_" and suffix ".png" give
     * ".../food/cafe_bg_64.png"; null without a category.
     */
    public String getImageUri() {
        // Each check guards the next step: a missing list, an empty list, or a first category with
        // no icon all give null, and later categories are never tried.
        if (categories == null || categories.isEmpty() || categories.get(0).icon == null) {
            return null;
        }
        Icon icon = categories.get(0).icon;
        return icon.prefix + "bg_64" + icon.suffix;
    }

    /**
     * The fields are private, but the outer class reads them directly, which Java allows for
     * nested classes.
     */
    public static class Location {
        @JsonProperty("address")
        private String address;
        @JsonProperty("city")
        private String city;
        @JsonProperty("lat")
        private double lat;
        @JsonProperty("lng")
        private double lng;
    }

    public static class Category {
        @JsonProperty("icon")
        private Icon icon;
    }

    public static class Icon {
        @JsonProperty("prefix")
        private String prefix;
        @JsonProperty("suffix")
        private String suffix;
    }
}
