/*
 * Holds a comment as parsed from JSON and stored through ORMLite columns, together with the
 * current user's like state; setLiked keeps likesCount in step with that state.
 */
package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.dorlarix.dorlarix.utils.DateDeserializer;

import java.util.Date;

public class Comment {

    @DatabaseField(id = true)
    @JsonProperty("id")
    private long id;

    @DatabaseField
    @JsonProperty("comment")
    private String comment;

    @JsonProperty("time_creation")
    @JsonDeserialize(using = DateDeserializer.class)
    @DatabaseField
    private Date timeCreation;

    @DatabaseField
    @JsonProperty("liked")
    private Boolean liked;

    @DatabaseField
    @JsonProperty("likes_count")
    private int likesCount;

    @DatabaseField
    @JsonProperty("owner")
    private User owner;

    /*
     * GETTERS METHODS
     */

    public long getId(){
        return this.id;
    }

    public String getComment(){
        return this.comment;
    }

    public Date getTimeCreation(){
        return this.timeCreation;
    }

    public boolean isLiked(){

        // A missing (null) liked value counts as not liked.
        return this.liked == null || this.liked == false ? false:true;

    }

    public int getLikesCount(){
        return this.likesCount;
    }

    public User getOwner(){
        return this.owner;
    }


    /**
     * Adjusts likesCount only when the state actually changes: liking an unliked comment with 4
     * likes gives 5, unliking it gives 4 back, and repeating the same state leaves the count
     * alone.
     */
    public void setLiked(boolean liked){

        if(this.isLiked() && !liked){
            // antes lo tenia y ahora me lo quitaron
            this.likesCount--;

        }else if(!this.isLiked() && liked){
            // antes no lo tenia pero ahora si
            this.likesCount++;
        }

        // Assigned after the comparison, because isLiked above must still report the previous
        // state.
        this.liked = liked;
    }


}
