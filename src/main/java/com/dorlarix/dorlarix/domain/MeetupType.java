/*
 * Enumerates the two meetup categories, each with a drawable icon resource, and converts them from
 * JSON and through Android Parcels. Parcelling writes only the ordinal, so the order of the
 * constants must not change.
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

    public enum MeetupType implements Parcelable {

        business(R.drawable.level_list_business),
        leisure(R.drawable.level_list_leisure);

        /* Icon resource id */
        private int drawableRes;

        private MeetupType(int iconRes){

            this.drawableRes = iconRes;

        }

        public int getDrawableRes(){

            return this.drawableRes;

        }

        /**
         * Reads an object like {"id":"leisure"} and resolves the id by exact constant name.
         */
        public static class Deserializer extends JsonDeserializer<MeetupType> {
            @Override
            public MeetupType deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {

                ObjectCodec oc = p.getCodec();
                JsonNode node = oc.readTree(p);
                String typeId = node.get("id").textValue();
                // Unlike ActivityType, there is no fallback: an unknown id such as "sports" throws
                // IllegalArgumentException, and the exception propagates out of the parse.
                return MeetupType.valueOf(MeetupType.class, typeId);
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

        public static final Parcelable.Creator<MeetupType> CREATOR = new Parcelable.Creator<MeetupType>() {
            @Override
            public MeetupType createFromParcel(Parcel source) {
                // Reverses writeToParcel: 0 reads back as business and 1 as leisure, while any
                // other value throws ArrayIndexOutOfBoundsException.
                return MeetupType.values()[source.readInt()];
            }

            @Override
            public MeetupType[] newArray(int size) {
                return new MeetupType[size];
            }
        };
    }
