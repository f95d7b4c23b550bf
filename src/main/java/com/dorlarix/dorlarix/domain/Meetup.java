/*
 * Holds a meetup as parsed from JSON and stored through ORMLite: its times, counters, venue,
 * owner, images, category and the current user's like and attendance flags. Dates come in through
 * DateDeserializer and are handed out as fresh Calendar instances. Images, type and activity each
 * go through their own custom deserializer, and images is stored as a single serialized column.
 * Comments and photos are not database columns and are filled through their setters. setLiked and
 * setAttended keep the matching counters in step with the flags.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class Meetup {

    @DatabaseField(id = true)
    @JsonProperty("id")
    private long id;

    /**
     * The JSON "name" field is kept as the description, which the value classes return as their
     * text.
     */
    @DatabaseField
    @JsonProperty("name")
    private String description;

    @DatabaseField
    @JsonProperty("time_creation")
    @JsonDeserialize(using = DateDeserializer.class)
    private Date timeCreation;

    @DatabaseField
    @JsonProperty("start")
    @JsonDeserialize(using = DateDeserializer.class)
    private Date start;

    @DatabaseField
    @JsonProperty("end")
    @JsonDeserialize(using = DateDeserializer.class)
    private Date end;

    @DatabaseField
    @JsonProperty("promoted")
    private boolean promoted;

    @DatabaseField
    @JsonProperty("likes_count")
    private int likesCount;

    @DatabaseField
    @JsonProperty("comments_count")
    private int commentsCount;

    @DatabaseField
    @JsonProperty("attendees_count")
    private int attendeesCount;

    @DatabaseField
    @JsonProperty("photos_count")
    private int photosCount;

    /**
     * Stored as a foreign column holding the venue's id.
     */
    @DatabaseField(foreign = true)
    @JsonProperty("venue")
    private Venue venue;

    /**
     * Declared as ArrayList because DataType.SERIALIZABLE needs a Serializable field type to store
     * the whole list in one column.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("images")
    @JsonDeserialize(using = Images.Deserializer.class)
    private ArrayList<String> images;

    @DatabaseField
    @JsonProperty("type")
    @JsonDeserialize(using = MeetupType.Deserializer.class)
    private MeetupType type;

    @DatabaseField
    @JsonProperty("activity")
    @JsonDeserialize(using = ActivityType.Deserializer.class)
    private ActivityType activity;

    @DatabaseField(foreign = true)
    @JsonProperty("owner")
    private User owner;

    @DatabaseField
    @JsonProperty("requires_approval")
    private boolean requiresApproval;

    /**
     * Boxed so an absent value stays null; isAttendedByMe and isLikedByMe treat null as false.
     */
    @DatabaseField
    @JsonProperty("attended")
    private Boolean attended;

    @DatabaseField
    @JsonProperty("liked")
    private Boolean liked;

    private List<Comment> comments;

    private List<Photo> photos;


    public int getLikesCount(){
        return this.likesCount;
    }

    public int getCommentsCount(){
        return this.commentsCount;
    }

    public int getAttendeesCount(){
        return this.attendeesCount;
    }

    public int getPhotosCount(){
        return this.photosCount;
    }

    public long getId(){
        return this.id;
    }

    public String getDescription(){
        return this.description;
    }

    /*
     * We have to use the time_creation Date to create an instance
     * of a Calendar which will be returned.
     *
     */
    public Calendar getTimeCreation(){
        // Each call returns a new Calendar in the default time zone, so callers may change it
        // without affecting this meetup; a null timeCreation makes setTime throw.
        Calendar timeCreation = Calendar.getInstance();
        timeCreation.setTime(this.timeCreation);
        return timeCreation;
    }

    /*
     * We have to use the start Date to create an instance
     * of a Calendar which will be returned.
     *
     */

    public Calendar getStart(){
        // Same copy pattern as getTimeCreation; a null start throws here.
        Calendar start = Calendar.getInstance();
        start.setTime(this.start);
        return start;
    }

    /*
     * We have to use the end Date to create an instance
     * of a Calendar which will be returned.
     *
     */

    public Calendar getEnd(){
        // Same copy pattern again; a null end throws here.
        Calendar end = Calendar.getInstance();
        end.setTime(this.end);
        return end;
    }

    public boolean isPromoted(){
        return this.promoted;
    }

    public Venue getVenue(){
        return this.venue;
    }

    /**
     * Returns the stored list itself, so any change made by the caller also changes this meetup.
     */
    public List<String> getImages(){
        return this.images;
    }

    public MeetupType getType(){
        return this.type;
    }

    public ActivityType getActivity(){
        return this.activity;
    }

    public User getOwner(){
        return this.owner;
    }

    public boolean isRequiresApproval(){
        return requiresApproval;
    }

    public boolean isLikedByMe(){
        return this.liked == null ? false : this.liked;
    }

    public boolean isAttendedByMe(){
        return this.attended == null ? false : this.attended;
    }

    public List<Comment> getComments(){
        return this.comments;
    }

    public List<Photo> getPhotos(){
        return this.photos;
    }

    /**
     * liked must not be null, since it is unboxed below. The count moves only on a real change:
     * with 10 likes and not liked, setLiked(true) gives 11, and a second setLiked(true) keeps 11.
     */
    public void setLiked(Boolean liked){

        if(this.isLikedByMe() && !liked){
            // antes lo tenia y ahora me lo quitaron
            this.likesCount--;

        }else if(!this.isLikedByMe() && liked){
            // antes no lo tenia pero ahora si
            this.likesCount++;
        }

        this.liked = liked;
    }

    /**
     * Same rule for attendance: attendeesCount changes by one only when the flag flips.
     */
    public void setAttended(boolean attended){

        if(this.isAttendedByMe() && !attended){
            // antes lo tenia y ahora me lo quitaron
            this.attendeesCount--;

        }else if(!this.isAttendedByMe() && attended){
            // antes no lo tenia pero ahora si
            this.attendeesCount++;
        }

        // Assigned last, so the isAttendedByMe checks above still see the previous state.
        this.attended = attended;
    }

    public void setComments(List<Comment> comments){
        this.comments = comments;
    }

    public void setPhotos(List<Photo> photoList){
        this.photos = photoList;
    }

    public boolean isVenueVisible(Long userId){
        // True when no approval is needed, when the current user attends, or when userId equals
        // the owner's id. For example, an approval-only meetup owned by user 7 shows its venue to
        // 7 but not to a non-attending user 8. owner must be set whenever the first two tests
        // fail.
        return !requiresApproval || (attended != null && attended) || owner.getId().equals(userId);
    }
}
