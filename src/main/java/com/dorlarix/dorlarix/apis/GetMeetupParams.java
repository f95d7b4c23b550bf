/*
 * Collects optional filters for a meetup query and turns them into query-string pairs through
 * build, which formats dates with the caller's DateFormat. Fields start null or false and stay out
 * of the query until a setter fills them, and build adds each set filter in a fixed order. The
 * nested When enum maps a named period to a start and end Date, both read from the current clock
 * at call time. Both types are Parcelable so a filter set can travel between Android components,
 * and the field write order and read order must match.
 */
package com.dorlarix.dorlarix.apis;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.MeetupType;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GetMeetupParams implements Parcelable {

    /**
     * Each constant is parcelled as its ordinal, so reordering or inserting constants changes how
     * parcels that were already written are read back.
     */
    public enum When implements Parcelable {
        now, today, tomorrow, week, weekend;


        public static final Creator<When> CREATOR = new Creator<When>() {
            @Override
            public When createFromParcel(Parcel source) {
                return When.values()[source.readInt()];
            }

            @Override
            public When[] newArray(int size) {
                return new When[size];
            }
        };

        /**
         * Computes the lower edge of the period from the device clock on each call. now starts
         * five minutes back, today and week start at the present moment, tomorrow starts at next
         * midnight, and weekend starts at midnight of the Saturday chosen by nextSaturday.
         */
        Date startDate() {
            Calendar cal = Calendar.getInstance();
            switch (this) {
                case now:
                    cal.add(Calendar.MINUTE, -5);
                    break;
                case today:
                    break;
                case tomorrow:
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    clearDay(cal);
                    break;
                case week:
                    break;
                case weekend:
                    nextSaturday(cal);
                    clearDay(cal);
                    break;
                default:
                    throw new IllegalStateException("wtf?");
            }

            return cal.getTime();
        }

        /**
         * now ends fifteen minutes ahead, and today, tomorrow and week end at midnight one, two
         * and eight days ahead. weekend ends at midnight two days after Saturday, the start of
         * Monday, so the window covers Saturday and Sunday.
         */
        Date endDate() {
            Calendar cal = Calendar.getInstance();
            switch (this) {
                case now:
                    cal.add(Calendar.MINUTE, 15);
                    break;
                case today:
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    clearDay(cal);
                    break;
                case tomorrow:
                    cal.add(Calendar.DAY_OF_MONTH, 2);
                    clearDay(cal);
                    break;
                case week:
                    cal.add(Calendar.DAY_OF_MONTH, 8);
                    clearDay(cal);
                    break;
                case weekend:
                    nextSaturday(cal);
                    cal.add(Calendar.DAY_OF_MONTH, 2);
                    clearDay(cal);
                    break;
                default:
                    throw new IllegalStateException("wtf?");
            }

            return cal.getTime();
        }

        /**
         * Truncates to midnight of the calendar's current day and keeps the date.
         */
        private static void clearDay(Calendar cal) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }

        /**
         * Uses Calendar's numbering, Sunday 1 to Saturday 7. A Wednesday (4) moves forward 3 days
         * and a Saturday stays put (7 - 7 = 0). A Sunday steps back one day, so during a weekend
         * the current weekend is chosen.
         */
        private static void nextSaturday(Calendar cal) {
            int dow = cal.get(Calendar.DAY_OF_WEEK);
            if (dow == Calendar.SUNDAY) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                cal.add(Calendar.DAY_OF_MONTH, 7 - dow);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is written, and CREATOR indexes values() with it.
            dest.writeInt(ordinal());
        }
    }

    private String ownerId;
    /**
     * Boxed so that a missing location, distance, limit or offset can be told apart from zero and
     * parcelled as null through writeSerializable.
     */
    private Double latitude;
    private Double longitude;
    private String keyword;
    private Integer distance;
    private boolean nearby = false;
    private boolean startBefore = false;
    private boolean endAfter = false;
    private boolean promoted = false;
    private boolean attended = false;
    private boolean followingOwner = false;
    private When when;
    private ArrayList<MeetupType> types;
    private ArrayList<ActivityType> activities;
    private String sort;
    private String order;
    private Integer limit;
    private Integer offset;

    public GetMeetupParams() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any change on one side must
     * be mirrored on the other.
     */
    private GetMeetupParams(Parcel source) {
        latitude = (Double) source.readSerializable();
        longitude = (Double) source.readSerializable();
        keyword = source.readString();
        nearby = source.readByte() != 0;
        startBefore = source.readByte() != 0;
        endAfter = source.readByte() != 0;
        promoted = source.readByte() != 0;
        attended = source.readByte() != 0;
        followingOwner = source.readByte() != 0;
        ownerId = source.readString();
        when = source.readParcelable(When.class.getClassLoader());
        distance = (Integer) source.readSerializable();

        types = new ArrayList<MeetupType>();
        source.readTypedList(types, MeetupType.CREATOR);

        activities = new ArrayList<ActivityType>();
        source.readTypedList(activities, ActivityType.CREATOR);

        sort = source.readString();
        order = source.readString();

        limit = (Integer) (source.readSerializable());
        offset = (Integer) (source.readSerializable());
    }
    
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Stored as boxed Doubles, and build sends the pair only when both are set.
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }

    public void setStartBefore(boolean isStartBefore) {
        this.startBefore = isStartBefore;
    }

    public void setEndAfter(boolean isEndAfter) {
        this.endAfter = isEndAfter;
    }

    public void setPromoted(boolean isPromoted) {
        this.promoted = isPromoted;
    }

    public void setAttended(boolean isAttended) {
        this.attended = isAttended;
    }

    public void setFollowingOwner(boolean isFollowingOwner) {
        this.followingOwner = isFollowingOwner;
    }

    public void setWhen(When when) {
        this.when = when;
    }

    public void setOwnerId(String string) {
        this.ownerId = string;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setTypes(ArrayList<MeetupType> types) {
        this.types = types;
    }

    public void setActivities(ArrayList<ActivityType> activities) {
        this.activities = activities;
    }

    public void setSort(String sort, String order) {
        this.sort = sort;
        this.order = order;
    }

    /**
     * Both values are set together, so build emits limit and offset as a pair.
     */
    public void setLimit(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }

    /**
     * Precondition: when cannot be combined with startBefore or endAfter, because both paths emit
     * the same two keys. Breaking it throws IllegalStateException before any pair is built.
     */
    public List<Pair<String, String>> build(Context context, DateFormat dateFromatter) {

        if (when != null) {
            if (startBefore || endAfter) {
                throw new IllegalStateException("You can't set a when and startBefore or endAfter be true.");
            }
        }

        List<Pair<String, String>> queryParams = new ArrayList<Pair<String, String>>();
        if (latitude != null && longitude != null) {
            queryParams.add(new Pair<String, String>("latitude", "" + latitude));
            queryParams.add(new Pair<String, String>("longitude", "" + longitude));
        }
        if (nearby) {
            queryParams.add(new Pair<String, String>("nearby", "1"));
        }
        // These flags carry no date of their own: each sends the current time, formatted when
        // build runs, so the value depends on when build is called.
        if (startBefore) {
            final String startBefore = dateFromatter.format(Calendar.getInstance().getTime());
            queryParams.add(new Pair<String, String>("startBefore", startBefore));
        }
        if (endAfter) {
            final String endAfter = dateFromatter.format(Calendar.getInstance().getTime());
            queryParams.add(new Pair<String, String>("endAfter", endAfter));
        }
        if (promoted) {
            queryParams.add(new Pair<String, String>("promoted", "1"));
        }
        if (attended) {
            queryParams.add(new Pair<String, String>("attended", "1"));
        }
        if (followingOwner) {
            queryParams.add(new Pair<String, String>("followingOwner", "1"));
        }
        // Null and empty keywords are both skipped.
        if (!TextUtils.isEmpty(keyword)) {
            queryParams.add(new Pair<String, String>("keyword", keyword));
        }
        // Overlap test: a meetup matches when it ends after the period's start and starts before
        // the period's end. For tomorrow, endAfter is tomorrow at midnight and startBefore is the
        // midnight after that.
        if (when != null) {
            queryParams.add(new Pair<String, String>("endAfter", dateFromatter.format(when.startDate())));
            queryParams.add(new Pair<String, String>("startBefore", dateFromatter.format(when.endDate())));
        }
        if (distance != null) {
            queryParams.add(new Pair<String, String>("distance", distance.toString()));
        }
        // Repeated key with a [] suffix: a types list of two values yields two type[] pairs, each
        // carrying its enum constant's name.
        if (types != null) {
            for (MeetupType type : types) {
                queryParams.add(new Pair<String, String>("type[]", type.name()));
            }
        }
        if (activities != null) {
            for (ActivityType activity : activities) {
                queryParams.add(new Pair<String, String>("activity[]", activity.name()));
            }
        }
        if (ownerId != null) {
            queryParams.add(new Pair<String, String>("owner", ownerId));
        }
        // sort and order are only sent as a pair, and one without the other is dropped.
        if (sort != null && order != null) {
            queryParams.add(new Pair<String, String>("sort", sort));
            queryParams.add(new Pair<String, String>("order", order));
        }
        if (limit != null && offset != null) {
            queryParams.add(new Pair<String, String>("limit", "" + limit));
            queryParams.add(new Pair<String, String>("offset", "" + offset));
        }

        return queryParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Double and Integer fields go through writeSerializable so that null survives the round
        // trip, and each boolean becomes one byte, 1 for true.
        dest.writeSerializable(latitude);
        dest.writeSerializable(longitude);
        dest.writeString(keyword);
        dest.writeByte(nearby ? (byte) 1 : (byte) 0);
        dest.writeByte(startBefore ? (byte) 1 : (byte) 0);
        dest.writeByte(endAfter ? (byte) 1 : (byte) 0);
        dest.writeByte(promoted ? (byte) 1 : (byte) 0);
        dest.writeByte(attended ? (byte) 1 : (byte) 0);
        dest.writeByte(followingOwner ? (byte) 1 : (byte) 0);
        dest.writeString(ownerId);
        dest.writeParcelable(when, flags);
        dest.writeSerializable(distance);
        // Lists are written as typed lists through their elements' own Parcelable writers, and the
        // constructor reads them into fresh ArrayLists.
        dest.writeTypedList(types);
        dest.writeTypedList(activities);
        dest.writeString(sort);
        dest.writeString(order);
        dest.writeSerializable(limit);
        dest.writeSerializable(offset);
    }

    public static final Parcelable.Creator<GetMeetupParams> CREATOR = new Parcelable.Creator<GetMeetupParams>() {
        public GetMeetupParams createFromParcel(Parcel source) {
            return new GetMeetupParams(source);
        }

        public GetMeetupParams[] newArray(int size) {
            return new GetMeetupParams[size];
        }
    };
}
