/*
 * Stores directed follow links between two users and answers two lookups: whom a user follows, and
 * who follows a user. Each lookup builds a subquery that selects one id column from relation rows
 * whose other column equals a placeholder. It wraps that subquery in an "id IN (...)" query on
 * users, prepares it once into a static field, then rebinds the placeholder on every call. The
 * lookups are synchronized because the shared prepared query holds the bound argument between
 * binding and execution.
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
public class UserRelation {

    public static final String COLUMN_USER_ID = "user_id";

    public static final String COLUMN_FOLLOWED_ID = "followed_user_id";

    @DatabaseField(generatedId = true)
    private long id;

    /**
     * Both foreign columns share one unique index name, so each (user, followed) pair can appear
     * at most once and a duplicate insert fails in the database.
     */
    @DatabaseField(columnName = COLUMN_USER_ID, foreign = true, uniqueIndexName = "user_to_user_idx")
    private User user;

    @DatabaseField(columnName = COLUMN_FOLLOWED_ID, foreign = true, uniqueIndexName = "user_to_user_idx")
    private User followed;

    private static PreparedQuery<User> followedQuery = null;
    private static PreparedQuery<User> followingQuery = null;

    public UserRelation() {

    }

    public UserRelation(User user, User followed) {
        this.user = user;
        this.followed = followed;
    }

    /**
     * Creates User objects that carry only an id, which is enough for ORMLite to write the foreign
     * columns.
     */
    public UserRelation(Long userId, Long followedId) {
        this.user = new User(userId);
        this.followed = new User(followedId);
    }

    public static List<User> followedBy(OrmHelper ormHelper, User user) {
        return followedBy(ormHelper, user.getId());
    }

    public long getUserId() {
        return user.getId();
    }

    public long getContactId() {
        return followed.getId();
    }

    public static synchronized List<User> followedBy(OrmHelper ormHelper, Long user) {
        try {
            // The query is prepared on the first call with the helper passed then, and every later
            // call reuses it.
            if (followedQuery == null) {
                QueryBuilder<UserRelation, Long> queryBuilder = ormHelper.userRelations().queryBuilder();
                queryBuilder.selectColumns(COLUMN_FOLLOWED_ID).where().eq(COLUMN_USER_ID, new SelectArg());
                followedQuery = ormHelper.userDao().queryBuilder().where().in("id", queryBuilder).prepare();
            }
            // Index 0 is the only SelectArg, the one in the subquery's equality clause.
            followedQuery.setArgumentHolderValue(0, user);
            return ormHelper.userDao().query(followedQuery);
        } catch (SQLException e) {
            Log.d("MTZ-Persistence", "Error preparing query", e);
            return new ArrayList<User>();
        }
    }

    /**
     * Swaps the columns of followedBy, selecting the user ids whose followed id matches, which
     * gives the users who follow the given one.
     */
    public static synchronized List<User> followingTo(OrmHelper ormHelper, Long user) {
        try {
            if (followingQuery == null) {
                QueryBuilder<UserRelation, Long> queryBuilder = ormHelper.userRelations().queryBuilder();
                queryBuilder.selectColumns(COLUMN_USER_ID).where().eq(COLUMN_FOLLOWED_ID, new SelectArg());
                followingQuery = ormHelper.userDao().queryBuilder().where().in("id", queryBuilder).prepare();
            }
            followingQuery.setArgumentHolderValue(0, user);
            return ormHelper.userDao().query(followingQuery);
        } catch (SQLException e) {
            Log.d("MTZ-Persistence", "Error preparing query", e);
            return new ArrayList<User>();
        }
    }

}
