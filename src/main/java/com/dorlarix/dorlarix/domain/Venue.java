/*
 * Stores a meetup place both as an ORMLite table row and as server JSON, and passes between
 * screens as a Parcelable. A venue built from a Foursquare search result copies its name, city,
 * coordinates, address and Foursquare id, while id stays 0.
 */
package com.dorlarix.dorlarix.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Place of a meetup. One picked by the user has no server id yet (0) and goes to the server
 * inside the new meetup's form.
 */
@DatabaseTable
public class Venue implements Parcelable {

    /**
     * Primary key of the local table. It is never set by either public constructor, so a venue
     * made with them keeps 0.
     */
    @DatabaseField(id = true)
    @JsonProperty("id")
    private long id;

    @DatabaseField
    @JsonProperty("name")
    private String name;

    @DatabaseField
    @JsonProperty("address")
    private String address;

    @DatabaseField
    @JsonProperty("city")
    private String city;

    @DatabaseField
    @JsonProperty("latitude")
    private double latitude;

    @DatabaseField
    @JsonProperty("longitude")
    private double longitude;

    @DatabaseField
    @JsonProperty("foursquare_id")
    private String foursquareId;

    /**
     * ORMLite and Jackson need a no-argument constructor.
     */
    public Venue() {
    }

    /**
     * Leaves id at 0 and address and foursquareId null.
     */
    public Venue(String name, String city, double latitude, double longitude) {
        this.name = name;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Chains to the four-argument constructor, then sets the two fields that constructor does not
     * take.
     */
    public Venue(VenueFourSquare venue) {
        this(venue.getName(), venue.getCity(), venue.getLatitude(), venue.getLongitude());
        address = venue.getAddress();
        foursquareId = venue.getId();
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    private Venue(Parcel source) {
        id = source.readLong();
        name = source.readString();
        address = source.readString();
        city = source.readString();
        latitude = source.readDouble();
        longitude = source.readDouble();
        foursquareId = source.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getFoursquareId() {
        return foursquareId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly: long, string, string, string,
        // double, double, string. A field added or moved on one side only shifts every later read.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(foursquareId);
    }

    /**
     * Android looks up this field by the name CREATOR when it rebuilds a Venue from a parcel, such
     * as an intent extra.
     */
    public static final Parcelable.Creator<Venue> CREATOR = new Parcelable.Creator<Venue>() {
        public Venue createFromParcel(Parcel source) {
            return new Venue(source);
        }

        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
