/*
 * Collects optional profile fields through chained setters, then turns the ones that are set into
 * an ordered list of form-field name/value pairs for a user update request. Photo URIs are not
 * read here. Instead, build creates one pipe per photo. It puts the read end in the list as a JPEG
 * stream and stores the write end in the caller's array, at index 0 for the avatar and 1 for the
 * cover. getUri uses the same indices, so the caller can find which image to copy into each pipe.
 * build must therefore run before anything is written to those streams.
 */
package com.dorlarix.dorlarix.apis;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.inqbarna.datasource.bodybuilder.FormBodyBuilder;
import com.dorlarix.dorlarix.utils.Log;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;

public class UpdateUserParams {

    private String phone;
    private String job;
    private String company;
    private String biography;
    private String city;
    private String sex;
    private String fullName;
    private String email;
    private String gcmToken;
    private String premiumExpiresOn;
    private String featuredExpiresOn;
    /**
     * -1 marks "not set". build only sends values above zero, so 0 and every negative value are
     * left out alike.
     */
    private int extraPromoted = -1;

    private Uri uriUserPhoto;
    private Uri uriCoverPhoto;

    /**
     * Boxed so that null means unset. build sends the coordinates only when both are non-null.
     */
    private Double latitude;
    private Double longitude;

    public UpdateUserParams setEmail(String email) {
        this.email = email;
        return this;
    }

    /**
     * Set as a pair: a null for either one suppresses both fields in build.
     */
    public UpdateUserParams setPosition(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    public UpdateUserParams setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public UpdateUserParams setCity(String city) {
        this.city = city;
        return this;
    }

    public UpdateUserParams setJob(String job) {
        this.job = job;
        return this;
    }

    public UpdateUserParams setCompany(String company) {
        this.company = company;
        return this;
    }

    public UpdateUserParams setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public UpdateUserParams setExtraPromoted(int val) {
        this.extraPromoted = val;
        return this;
    }

    public UpdateUserParams setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public UpdateUserParams setPremiumExpiration(String dateTimeIso) {
        this.premiumExpiresOn = dateTimeIso;
        return this;
    }

    public UpdateUserParams setFeaturedExpiration(String dateTimeIso) {
        this.featuredExpiresOn = dateTimeIso;
        return this;
    }

    public UpdateUserParams setBiography(String biography) {
        this.biography = biography;
        return this;
    }

    public UpdateUserParams setUriUserPhoto(Uri uriUserPhoto) {
        this.uriUserPhoto = uriUserPhoto;
        return this;
    }

    public UpdateUserParams setUriCoverPhoto(Uri uriCoverPhoto) {
        this.uriCoverPhoto = uriCoverPhoto;
        return this;
    }

    public UpdateUserParams setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
        return this;
    }

    /**
     * The array needs room for index 1 whenever a cover photo is set. A slot whose photo is unset
     * is never assigned. The returned list keeps the order in which fields are added below.
     */
    public ArrayList<Pair<String, Object>> build(Context context, PipedOutputStream[] pipedOutputStreams) {
        final ArrayList<Pair<String, Object>> optional =
                new ArrayList<Pair<String, Object>>();

        // appVersion and operativeSystem come first. If the package lookup fails, both are skipped
        // and the rest of the list is still built.
        try {
            final PackageInfo pInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            optional.add(new Pair<String, Object>("user[appVersion]", pInfo.versionName));
            optional.add(new Pair<String, Object>("user[operativeSystem]", "android"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MTZ-API", "Error getting package properties", e);
        }

        // Fields checked only for null still send an empty string, so setCity("") sends an empty
        // user[city]. Fields checked with isEmpty (sex, fullName, email, both expirations) drop
        // it, so setEmail("") sends nothing.
        if (job != null) optional.add(new Pair<String, Object>("user[job]", job));
        if (company != null) optional.add(new Pair<String, Object>("user[company]", company));
        if (!TextUtils.isEmpty(sex)) optional.add(new Pair<String, Object>("user[gender]", sex));
        if (phone != null) optional.add(new Pair<String, Object>("user[phone]", phone));
        if (biography != null) optional.add(new Pair<String, Object>("user[biography]", biography));
        if (city != null) optional.add(new Pair<String, Object>("user[city]", city));
        if (!TextUtils.isEmpty(fullName)) optional.add(new Pair<String, Object>("user[fullname]", fullName));
        if (!TextUtils.isEmpty(email)) optional.add(new Pair<String, Object>("user[email]", email));
        if (gcmToken != null) optional.add(new Pair<String, Object>("user[androidToken]", gcmToken));
        if (!TextUtils.isEmpty(premiumExpiresOn)) optional.add(new Pair<String, Object>("user[premiumTime]", premiumExpiresOn));
        if (!TextUtils.isEmpty(featuredExpiresOn)) optional.add(new Pair<String, Object>("user[featuredTime]", featuredExpiresOn));

        if (extraPromoted > 0)
            optional.add(new Pair<String, Object>("user[promoteMeetup]", extraPromoted));
        if (uriUserPhoto != null) {
            try {
                // The write end is connected to this read end. A pipe's buffer is bounded and
                // writes block when it is full, so the writer and the reader of the request body
                // must run on different threads.
                final PipedInputStream fileInput = new PipedInputStream();
                pipedOutputStreams[0] = new PipedOutputStream(fileInput);
                optional.add(new Pair<String, Object>("user[avatar][file]",
                    new FormBodyBuilder.MimeTypeInputStream(fileInput,
                        "image/jpeg")));
            } catch (IOException e) {
                // On failure the avatar field is omitted and slot 0 is left unassigned.
                e.printStackTrace();
            }
        }
        if (uriCoverPhoto != null) {
            try {
                final PipedInputStream fileInput = new PipedInputStream();
                pipedOutputStreams[1] = new PipedOutputStream(fileInput);
                optional.add(new Pair<String, Object>("user[cover][file]",
                    new FormBodyBuilder.MimeTypeInputStream(fileInput,
                        "image/jpeg")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Coordinates are autoboxed Doubles, and they are added only as a pair.
        if (latitude != null && longitude != null) {
            optional.add(new Pair<String, Object>("user[latitude]", latitude));
            optional.add(new Pair<String, Object>("user[longitude]", longitude));
        }
        return optional;
    }

    /**
     * 0 returns the avatar URI and 1 the cover URI, matching the pipe array slots. Any other index
     * throws. Either URI may be null if it was never set.
     */
    public Uri getUri(int uri) {
        switch (uri) {
            case 0:
                return uriUserPhoto;
            case 1:
                return uriCoverPhoto;
            default:
                throw new IndexOutOfBoundsException();
        }
    }
}
