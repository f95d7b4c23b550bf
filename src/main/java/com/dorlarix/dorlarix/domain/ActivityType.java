/*
 * Enumerates the kinds of activity a meetup can have, each tied to a drawable icon resource, and
 * converts them from JSON and to and from an Android Parcel. The JSON deserializer reads an
 * object, looks up its "id" text by constant name, and maps any unknown name to other. Parcelling
 * writes only the ordinal, so reordering or inserting constants changes which constant a given
 * stored ordinal reads back as.
 */
package com.dorlarix.dorlarix.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.dorlarix.dorlarix.R;

import java.io.IOException;

public enum ActivityType implements Parcelable{

    beer(R.drawable.level_list_beer),
    coffee(R.drawable.level_list_coffee),
    concert(R.drawable.level_list_concert),
    dog(R.drawable.level_list_dog),
    eat(R.drawable.level_list_eat),
    other(R.drawable.level_list_other),
    party(R.drawable.level_list_party),
    shop(R.drawable.level_list_shop),
    sport(R.drawable.level_list_sport),
    study(R.drawable.level_list_study),
    talk(R.drawable.level_list_talk),
    theater(R.drawable.level_list_theater),
    trip(R.drawable.level_list_trip),
    walk(R.drawable.level_list_walk),
    birthday(R.drawable.level_list_birthday),
    event(R.drawable.level_list_event),
    meeting(R.drawable.level_list_meeting);

    /* Icon resource id */
    private int drawableRes;

    private ActivityType(int iconRes){

        this.drawableRes = iconRes;

    }

    public int getDrawableRes(){

        return this.drawableRes;

    }

    /**
     * Expects an object node with a textual "id" field; for example {"id":"coffee"} yields coffee.
     */
    public static class Deserializer extends JsonDeserializer<ActivityType> {
        @Override
        public ActivityType deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {

            ObjectCodec oc = p.getCodec();
            JsonNode node = oc.readTree(p);
            String typeId = node.get("id").textValue();
            try {
                return ActivityType.valueOf(ActivityType.class, typeId);
            } catch (IllegalArgumentException e) {
                // A name with no matching constant, such as "yoga", falls back to other instead of
                // failing the whole parse.
                return other;
            }

        }
    }

    /*
     * Parcelable interface
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<ActivityType> CREATOR = new Parcelable.Creator<ActivityType>() {

        @Override
        public ActivityType createFromParcel(Parcel source) {
            // Indexes values() by the ordinal written in writeToParcel, so 1 reads back as coffee.
            return ActivityType.values()[source.readInt()];
        }

        @Override
        public ActivityType[] newArray(int size) {
            return new ActivityType[size];
        }
    };
}
