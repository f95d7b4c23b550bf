/*
 * Maps the many-to-many link between users and interests as an ORMLite table, with one row per
 * user-and-interest pair, and answers which interests a given user has. The lookup builds one
 * prepared query on first use: it selects the interests whose id is among the interest ids linked
 * to the user. That query is cached in a static field, and each later call only supplies the user
 * id.
 */
package com.dorlarix.dorlarix.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.utils.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class InterestRelation{

    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_INTEREST_ID = "interest_id";

    /**
     * Both foreign columns share one unique index name, so the (user, interest) pair is unique as
     * a whole and the same pair cannot be stored twice.
     */
    @DatabaseField(columnName = COLUMN_USER_ID, foreign = true, uniqueIndexName = "user_to_interest_idx")
    private User user;

    @DatabaseField(columnName = COLUMN_INTEREST_ID, foreign = true, uniqueIndexName = "user_to_interest_idx")
    private Interest interest;

    /**
     * Surrogate key generated by the database, separate from the unique pair above.
     */
    @DatabaseField(generatedId = true)
    private long id;

    public InterestRelation(){
        //Constructor necesario para el ORMLITE
    }

    public InterestRelation(User user, Interest interest){
        this.user = user;
        this.interest = interest;
    }

    /**
     * Builds the foreign objects from bare ids; their ids are what the foreign columns hold.
     */
    public InterestRelation(Long userId, String interestId){
        this.user = new User(userId);
        this.interest = new Interest(interestId);
    }

    /* Gets all interests associated the user */
    public static List<Interest> getUserInterests(OrmHelper ormHelper, long userID){
        return userInterest(ormHelper, userID);
    }

    /**
     * Shared by every call and built on first use, so it stays tied to the DAOs of the first
     * OrmHelper passed in.
     */
    private static PreparedQuery<Interest> interestQuery = null;
    public static List<Interest> userInterest(OrmHelper ormHelper, Long user){

        List<Interest> queryResult;

        try {
            if (interestQuery == null){

                /*
                 * We will need two queries. This is the first query. We select the interests ids associated to the user
                 * Select interest_id where user_id = ?
                 */

                QueryBuilder<InterestRelation, Long> interestRelationQb = ormHelper.interestRelations().queryBuilder();
                // The SelectArg leaves the user id as a placeholder, so the prepared query can be
                // reused for any user.
                interestRelationQb.selectColumns(COLUMN_INTEREST_ID).where().eq(COLUMN_USER_ID, new SelectArg());

                /*
                 * This is the second query:
                 * Select * from interest where id IN interest_id
                 */

                QueryBuilder<Interest, String> interest = ormHelper.interestDao().queryBuilder();
                interest.where().in(Interest.COLUMN_INTEREST_ID, interestRelationQb);

                // Prepare the query
                interestQuery = interest.prepare();
            }

            // Argument index 0 is the only placeholder: the SelectArg from the inner query.
            interestQuery.setArgumentHolderValue(0, user);
            queryResult = ormHelper.interestDao().query(interestQuery);

        }catch (SQLException e){

            // On failure the error is logged and an empty list is returned, so callers get no
            // exception from this lookup.
            Log.d("MTZ-Persistence", "Error preparing query", e);
            queryResult = new ArrayList<Interest>();
        }

        return queryResult;
    }

    public String getInterestId(){
        return this.interest.getId();
    }
}
