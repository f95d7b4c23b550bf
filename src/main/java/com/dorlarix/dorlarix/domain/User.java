/*
 * Holds one user's profile as Jackson reads it from JSON and as ORMLite stores it as a table row
 * keyed by id. Server data arrives either by deserialization or through mergeFromNet, which
 * overwrites the server fields of an existing copy with the same id. Fields that mergeFromNet
 * doesn't copy keep their local values, such as relationsLastUpdate, the extending flags, the
 * pending SKU and localChanges. The expiration and extend setters, and a non-null pending SKU,
 * raise localChanges until clearLocalChanges lowers it. Time checks compare the current clock with
 * stored dates: one hour for relations, and the stored expiry for premium and featured.
 */
package com.dorlarix.dorlarix.domain;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.utils.DateDeserializer;
import com.dorlarix.dorlarix.utils.Log;

import java.io.IOException;
import java.text.Collator;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@DatabaseTable
public class User implements Comparable<User> {

    /**
     * Column name for the pending SKU field, used by its DatabaseField annotation below.
     */
    private static final String COLUMN_PROMOTED_SKU = "pend_promoted_sku";
    public static final String COLUMN_USER_ID = "id";
    /**
     * Primary key in both JSON and the table; mergeFromNet refuses a user whose id differs from
     * this one.
     */
    @JsonProperty("id")
    @DatabaseField(id = true, columnName = COLUMN_USER_ID)
    private Long id;
    @JsonProperty("username")
    @DatabaseField
    private String username;
    @JsonProperty("fullname")
    @DatabaseField
    private String fullName;
    @JsonProperty("biography")
    @DatabaseField
    private String biography;
    @JsonProperty("city")
    @DatabaseField
    private String city;
    @JsonProperty("job")
    @DatabaseField
    private String job;
    @JsonProperty("company")
    @DatabaseField
    private String company;
    /**
     * The Image deserializer turns the JSON avatar into a string; an empty string is mapped to
     * null by getAvatar.
     */
    @JsonProperty("avatar")
    @DatabaseField
    @JsonDeserialize(using = Image.Deserializer.class)
    private String avatar;
    @JsonProperty("cover")
    @DatabaseField
    @JsonDeserialize(using = Image.Deserializer.class)
    private String cover;
    @JsonProperty("gender")
    @DatabaseField
    @JsonDeserialize(using = Gender.Deserializer.class)
    private Gender gender;
    @JsonProperty("rank")
    @DatabaseField
    @JsonDeserialize(using = Rank.Deserializer.class)
    private Rank rank;
    @JsonProperty("latitude")
    @DatabaseField
    private Double latitude;
    @JsonProperty("longitude")
    @DatabaseField
    private Double longitude;
    @JsonProperty("phone")
    @DatabaseField
    private String phone;
    @JsonProperty("followed")
    @DatabaseField
    private boolean followed; // I follow him
    @JsonProperty("follower")
    @DatabaseField
    private boolean follower; // Follow me
    @JsonProperty("featured")
    @DatabaseField
    private boolean featured;
    @JsonProperty("premium")
    @DatabaseField
    private boolean premium;
    @JsonProperty("followers_count")
    @DatabaseField
    private int followersCount;
    @JsonProperty("following_count")
    @DatabaseField
    private int followingCount;
    @JsonProperty("positive_review_count")
    @DatabaseField
    private int positiveReviewCount;
    @JsonProperty("negative_review_count")
    @DatabaseField
    private int negativeReviewCount;
    /**
     * With no columnName, ORMLite names the column after the field, so renaming this field changes
     * the stored column.
     */
    @JsonProperty("total_meetups")
    @DatabaseField
    private int totalMettups;
    /**
     * A null date means no expiry, and shouldConsumePremium then returns false.
     */
    @JsonProperty("premium_time")
    @JsonDeserialize(using = DateDeserializer.class)
    @DatabaseField
    private Date premiumTill;
    @JsonProperty("featured_time")
    @JsonDeserialize(using = DateDeserializer.class)
    @DatabaseField
    private Date featuredTill;
    @JsonProperty("remain_promote_meetup")
    @DatabaseField
    private int remainPromotedMeetups;
    /**
     * Stored only locally and never read from JSON; needsUpdateRelations reads it and
     * setRelationsUpdated writes it.
     */
    @DatabaseField
    private Date relationsLastUpdate;
    /**
     * Local-only flags that record a pending extension; setExtendPremium and setExtendFeatured
     * raise them and also mark local changes.
     */
    @DatabaseField
    private boolean isExtendingPremium;
    @DatabaseField
    private boolean isExtendingFeatured;
    @DatabaseField(columnName = COLUMN_PROMOTED_SKU)
    private String pendingPurchasedPromotedSku;
    /**
     * Dirty flag for local edits; no setter here clears it except clearLocalChanges, and
     * mergeFromNet leaves it as is.
     */
    @DatabaseField
    private boolean localChanges;
    @JsonProperty("shared_contacts")
    @DatabaseField
    private int sharedContacts;
    @JsonProperty("shared_interests")
    @DatabaseField
    private int sharedInterests;

    /**
     * No-argument constructor, which both Jackson and ORMLite use by default to create instances
     * before filling fields.
     */
    public User() {
    }

    User(Long id) {
        this.id = id;
    }

    /**
     * @return <code>true</code> this user is following me.
     */
    public boolean isFollowingMe() {
        return follower;
    }

    /**
     * @return <code>true</code> I am following this user.
     */
    public boolean imFollowing() {
        return followed;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The email is read from the username field, which holds whatever the JSON "username" key
     * carried.
     */
    public String getEmail() {
        return username;
    }

    public Long getId() {
        return id;
    }

    public String getFullName() {
        // Null becomes "" so getFirstName and compareTo can call string methods without a null
        // check.
        return fullName != null ? fullName : "";
    }

    public String getFirstName() {
        // Trims, then splits at the first space only: "  Ana Maria Lopez" gives "Ana", and an
        // empty name gives "" because splitting "" yields one empty element.
        return getFullName().trim().split(" ", 2)[0];
    }

    public String getBiography() {
        return biography;
    }

    public String getCity() {
        return city != null ? city : "";
    }

    public String getJob() {
        return job != null ? job : "";
    }

    public String getCompany() {
        return company != null ? company : "";
    }

    public String getAvatar() {
        // An avatar without a uri is read as "", which Picasso refuses; it is given as none.
        return "".equals(avatar) ? null : avatar;
    }

    public String getCover() {
        return cover;
    }

    public Gender getGender() {
        return gender;
    }

    public Rank getRank() {
        return rank;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isPremium() {
        return premium;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getPositiveReviewCount() {
        return positiveReviewCount;
    }

    public int getNegativeReviewCount() {
        return negativeReviewCount;
    }

    public int getTotalMeetups() {
        return totalMettups;
    }

    public Date getPremiumTill() {
        return premiumTill;
    }

    public Date getFeaturedTill() {
        return featuredTill;
    }

    public int getRemainingPromotedMeetups() {
        return remainPromotedMeetups;
    }

    /**
     * Returns true if relations were never updated, or if now is strictly later than the last
     * update plus one hour: updated at 10:00, a call at 10:30 gives false and one at 11:01 gives
     * true.
     */
    public boolean needsUpdateRelations() {
        if (relationsLastUpdate == null) {
            Log.d("MTZ-Debug", "User " + id + " needs update its relations because has never been updated");
            return true;
        } else {
            Calendar last = GregorianCalendar.getInstance();
            last.setTime(relationsLastUpdate);
            last.add(Calendar.HOUR, 1);
            Calendar now = GregorianCalendar.getInstance();
            return now.after(last);
        }
    }

    /**
     * Call after relations are refreshed so needsUpdateRelations returns false for the next hour;
     * this doesn't mark localChanges.
     */
    public void setRelationsUpdated() {
        relationsLastUpdate = new Date();
    }

    /**
     * True only once the clock is strictly past premiumTill; a null date always gives false.
     */
    public boolean shouldConsumePremium() {
        if (premiumTill == null) {
            return false;
        } else {
            Calendar now = GregorianCalendar.getInstance();
            Calendar consume = GregorianCalendar.getInstance();
            consume.setTime(premiumTill);
            return now.after(consume);
        }
    }

    /**
     * Same rule as shouldConsumePremium, applied to featuredTill.
     */
    public boolean shouldConsumeFeatured() {
        if (featuredTill == null) {
            return false;
        } else {
            Calendar now = GregorianCalendar.getInstance();
            Calendar consume = GregorianCalendar.getInstance();
            consume.setTime(featuredTill);
            return now.after(consume);
        }
    }

    /**
     * Records a locally chosen expiry and marks the user as changed, so hasLocalChanges reports
     * true until cleared.
     */
    public void setPremiumExpiration(Date expire) {
        this.premiumTill = expire;
        setLocalChanges();
    }

    public void setFeaturedExpiration(Date expire) {
        this.featuredTill = expire;
        setLocalChanges();
    }

    public void setExtendPremium() {
        isExtendingPremium = true;
        setLocalChanges();
    }

    public void setExtendFeatured() {
        isExtendingFeatured = true;
        setLocalChanges();
    }

    /**
     * Lowers the flag without touching localChanges, unlike setExtendPremium.
     */
    public void resetExtendingPremium() {
        isExtendingPremium = false;
    }

    public void resetExtendingFeatured() {
        isExtendingFeatured = false;
    }

    public boolean isExtendingPremium() {
        return isExtendingPremium;
    }

    public boolean isExtendingFeatured() {
        return isExtendingFeatured;
    }

    /**
     * Setting null clears the SKU but leaves localChanges as it was; only a non-null SKU marks a
     * change.
     */
    public void setPendingPromotedSku(String sku) {
        pendingPurchasedPromotedSku = sku;
        if (pendingPurchasedPromotedSku != null) {
            setLocalChanges();
        }
    }

    public String getPendingPromotedSku() {
        return pendingPurchasedPromotedSku;
    }

    public boolean hasLocalChanges() {
        return localChanges;
    }

    public void clearLocalChanges() {
        localChanges = false;
    }

    private void setLocalChanges() {
        localChanges = true;
    }

    /**
     * Throws IllegalArgumentException when the ids differ, and a NullPointerException when this
     * user has no id. Copies every server field listed below and keeps local-only state;
     * sharedContacts and sharedInterests are not copied either.
     */
    public void mergeFromNet(User user) {
        if (!id.equals(user.id)) {
            throw new IllegalArgumentException("Expected user with same ID");
        }
        username = user.username;
        phone = user.phone;
        fullName = user.fullName;
        biography = user.biography;
        city = user.city;
        job = user.job;
        company = user.company;
        featured = user.featured;
        premium = user.premium;
        avatar = user.avatar;
        cover = user.cover;
        gender = user.gender;
        rank = user.rank;
        latitude = user.latitude;
        longitude = user.longitude;
        follower = user.follower;
        followed = user.followed;
        remainPromotedMeetups = user.remainPromotedMeetups;
        followersCount = user.followersCount;
        followingCount = user.followingCount;
        premiumTill = user.premiumTill;
        featuredTill = user.featuredTill;
        totalMettups = user.totalMettups;
        positiveReviewCount = user.positiveReviewCount;
        negativeReviewCount = user.negativeReviewCount;
    }

    /**
     * Gives "-" when job is empty, the job alone when company is empty, and otherwise the _at_
     * format string filled with job then company.
     */
    public String getFullOccupation(final Context context) {
        final String activity;
        if (TextUtils.isEmpty(job)) {
            activity = "-";
        } else if (TextUtils.isEmpty(company)) {
            activity = job;
        } else {
            activity = context.getString(R.string._at_, job, company);
        }
        return activity;
    }

    /**
     * Blocking reverse geocode of the stored coordinates, so it refuses the main thread. It
     * prefers the geocoder's locality, falls back to the stored city, and gives "-" when both are
     * empty.
     */
    public String getCity(final Context context) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Method call should not happen from the main thread.");
        }
        final Geocoder geocoder;
        String resultingCity = null;
        if (latitude != null && longitude != null) {
            geocoder = new Geocoder(context, Locale.getDefault());
            try {
                // Asks for at most one address; only its locality is used.
                final List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    final Address address = addresses.get(0);
                    resultingCity = address.getLocality();
                }
            } catch (IOException e) {
                Log.i("Geocoder", "Error receiving geolocation", e);
            }
        }
        if (TextUtils.isEmpty(resultingCity)) {
            if (TextUtils.isEmpty(city)) {
                resultingCity = "-";
            } else {
                resultingCity = city;
            }
        }
        return resultingCity;
    }

    @Override
    public int compareTo(User other) {
        // Builds a collator for the default locale on each call; TERTIARY strength tells case and
        // accent differences apart, and names that are null compare as "".
        Collator myCollator = Collator.getInstance();
        myCollator.setStrength(Collator.TERTIARY);
        return myCollator.compare(this.getFullName(), other.getFullName());
    }

    public int getSharedContacts() {
        return sharedContacts;
    }

    public int getSharedInterests() {
        return sharedInterests;
    }
}
