/*
 * Writes users, interests and follow relations that come from the server into the local database,
 * using the DAOs of an OrmHelper. Every public method is static and synchronized, so calls from
 * different threads run one at a time on the class lock. The two relation-rebuilding methods first
 * upsert the referenced entities through updateUser or updateInterest, which merge incoming data
 * into any stored row. They then delete the user's old relations and insert the new list. The
 * other public methods write only the rows they are given.
 */
package com.dorlarix.dorlarix.persistence;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.domain.InterestRelation;
import com.dorlarix.dorlarix.domain.NearByUser;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.domain.UserRelation;
import com.dorlarix.dorlarix.utils.Log;
import com.dorlarix.dorlarix.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PersistenceTool {

	
	public static synchronized void createRelationsWithUser(OrmHelper ormHelper, Long userId, List<User> followers, List<User> following) {
		// Checked before any read or write, so a call from the UI thread never reaches the
		// database work below.
		Utils.assertNonUIThread();
		
		try {
			// Keeps only the first User object seen for each id, so a person in both lists is
			// upserted once, but relations are still added for every occurrence; for example, user
			// 7 in both lists gives one upsert and the two relations (7, userId) and (userId, 7).
			HashMap<Long, User> uniqueUsers = new HashMap<Long, User>();
			ArrayList<UserRelation> relations = new ArrayList<UserRelation>();
			RuntimeExceptionDao<User, Long> userDao =  ormHelper.userDao();
			for (User user : followers) {
				if (!uniqueUsers.containsKey(user.getId())) {
					uniqueUsers.put(user.getId(), user);
				}
				// Followers are stored with the follower's id first and userId second; the
				// following loop below reverses this order.
				relations.add(new UserRelation(user.getId(), userId));
			}
			for (User user : following) {
				if (!uniqueUsers.containsKey(user.getId())) {
					uniqueUsers.put(user.getId(), user);
				}
				relations.add(new UserRelation(userId, user.getId()));
			}
			// Runs before the old relations are deleted, so a RuntimeException from the DAO
			// propagates and leaves the existing relation rows untouched.
			for (User user : uniqueUsers.values()) {
				updateUser(userDao, user);
			}
			// drop every relation where the user is either follower or followed
			DeleteBuilder<UserRelation, Long> delete = ormHelper.userRelations().deleteBuilder();
			// or(2) joins the two preceding eq clauses with OR, so rows with userId on either side
			// match.
			delete.where().eq("user_id", userId).eq("followed_user_id", userId).or(2);
			int numDeletes = delete.delete();

			Log.i("MTZ-Persistence", numDeletes + " existing relaitons where cleared, will create " + relations.size() + " new relations");
			RuntimeExceptionDao<UserRelation, Long> userRelDao =  ormHelper.userRelations();
			// createIfNotExists inserts a row only when no row with the same id already exists.
			for (UserRelation urel : relations) {
				userRelDao.createIfNotExists(urel);
			}
		} catch (SQLException e) {
			// Only the SQLException from the delete lands here; DAO failures arrive as
			// RuntimeException and reach the caller.
			Log.e("MTZ-Persistence", "Error making user relations for user: " + userId, e);
		}
	}

	/**
	 * Uses the same argument order as the following relations in the rebuild; it has no thread
	 * check and no catch.
	 */
	public static synchronized void addFollowing(OrmHelper ormHelper, Long userId, Long followinUserId) {
		RuntimeExceptionDao<UserRelation, Long> userRelDao =  ormHelper.userRelations();
		UserRelation urel = new UserRelation(userId, followinUserId);
		userRelDao.createIfNotExists(urel);
	}

	public static synchronized void removeFollowing(OrmHelper ormHelper, Long userId, Long followinUserId) {
		DeleteBuilder<UserRelation, Long> delete = ormHelper.userRelations().deleteBuilder();
		try {
			// and(2) requires both ids to match, so only the one userId-to-followinUserId row is
			// removed.
			delete.where().eq("user_id", userId).eq("followed_user_id", followinUserId).and(2);
			int numDeletes = delete.delete();
			Log.i("MTZ-Persistence", numDeletes + " existing relaitons where cleared, will create ");

		} catch (SQLException e) {
			// The failure is printed and swallowed; the caller gets no signal.
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds userId's interest relations: interests are deduplicated by id and upserted, then
	 * all of the user's relation rows are deleted and one row is inserted per list entry. Unlike
	 * the user version, it does no UI-thread check.
	 */
	public static synchronized void createRelationsWithUser(OrmHelper ormHelper, Long userId , List<Interest> interests) {

		try {
			HashMap<String, Interest> uniqueInterests = new HashMap<String, Interest>();
			ArrayList<InterestRelation> relations = new ArrayList<InterestRelation>();
			RuntimeExceptionDao<Interest, String> userDao =  ormHelper.interestDao();
			for (Interest interest : interests) {
				if (!uniqueInterests.containsKey(interest.getId())) {
					uniqueInterests.put(interest.getId(), interest);
				}
				relations.add(new InterestRelation(userId, interest.getId()));
			}
			for (Interest interest : uniqueInterests.values()) {
				updateInterest(userDao, interest);
			}
			DeleteBuilder<InterestRelation, Long> delete = ormHelper.interestRelations().deleteBuilder();
			// Only user_id is matched, because interest relations hold the user on a single side.
			delete.where().eq("user_id", userId);
			int numDeletes = delete.delete();

			Log.i("MTZ-Persistence", numDeletes + " existing relaitons where cleared, will create " + relations.size() + " new relations");
			RuntimeExceptionDao<InterestRelation, Long> interestRelDao =  ormHelper.interestRelations();
			for (InterestRelation irel : relations) {
				interestRelDao.createIfNotExists(irel);
			}
		} catch (SQLException e) {
			Log.e("MTZ-Persistence", "Error making interests relations for user: " + userId, e);
		}
	}
	
	/**
	 * When a stored Interest exists, the incoming data is merged into it with mergeFromNet and the
	 * stored object is saved, so any fields mergeFromNet leaves alone keep their stored values;
	 * otherwise the incoming object is saved unchanged.
	 */
	private static void updateInterest(RuntimeExceptionDao<Interest, String> dao, Interest i) {
		Interest internalI = dao.queryForId(i.getId());
		Interest toSave = null;
		if (internalI != null) {
			internalI.mergeFromNet(i);
			toSave = internalI;
		} else {
			toSave = i;
		}
		
		dao.createOrUpdate(toSave);

	}

    /**
     * Same merge-then-createOrUpdate pattern as updateInterest, keyed by the user's Long id.
     */
    private static void updateUser(RuntimeExceptionDao<User, Long> dao, User u) {
        User internalU = dao.queryForId(u.getId());
        User toSave = null;
        if (internalU != null) {
            internalU.mergeFromNet(u);
            toSave = internalU;
        } else {
            toSave = u;
        }

        dao.createOrUpdate(toSave);

    }

    public static synchronized void saveUsersToCache(OrmHelper helper , List<User> userList) {
        RuntimeExceptionDao<User, Long> dao = helper.userDao();
        for (User u : userList) {
            updateUser(dao, u);
        }

    }

    /**
     * Stores only the User held by each NearByUser.
     */
    public static synchronized void saveNBUsersToCache(OrmHelper helper , List<NearByUser> userList) {
        RuntimeExceptionDao<User, Long> dao = helper.userDao();
        for (NearByUser u : userList) {
            updateUser(dao, u.getUser());
        }

    }

}
