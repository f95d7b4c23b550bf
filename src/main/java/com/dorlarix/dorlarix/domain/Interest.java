package com.dorlarix.dorlarix.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

@DatabaseTable
public class Interest{

    public static final String COLUMN_INTEREST_ID = "id";

    /*
     * Interest id. The interest name is used as ID.
     */
    @DatabaseField(columnName = COLUMN_INTEREST_ID, id = true)
    @JsonProperty("name")
    private String id;

    @DatabaseField
    @JsonProperty("name_es")
    private String name_es;

    /**
     * ORMLite needs a no-argument constructor to build rows.
     */
    public Interest(){
        //Constructor necesario para el ORMLITE
    }

    /*
     * Create an Interest object with the interestId supplied.
     */
    public Interest(String interestId){
        this.id = interestId;
    }

    public String getId(){
        return this.id;
    }

    public String getInterestName(){
        String lang = Locale.getDefault().getLanguage();

        // Any Spanish locale shows name_es, which stays null until filled. Every other language
        // shows the id.
        if (lang.startsWith("es")) {
            return this.name_es;
        } else {
            return this.id;
        }
    }

    /**
     * Change the values from the interest stored in the internal storage with
     * the values of the given interest, based on the same ID.
     *
     */

    public void mergeFromNet(Interest netInterest){

        // Only name_es is copied. The ids must already match, otherwise IllegalArgumentException
        // is thrown.
        if(this.id.equals(netInterest.id) == false){
            throw new IllegalArgumentException("Expected user with same ID");
        }

        this.name_es = netInterest.name_es;
    }


}
