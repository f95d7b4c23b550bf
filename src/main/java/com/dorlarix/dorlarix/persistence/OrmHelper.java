package com.dorlarix.dorlarix.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.LruObjectCache;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.domain.InterestRelation;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.domain.Notification;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.domain.UserRelation;
import com.dorlarix.dorlarix.domain.Venue;

import java.sql.SQLException;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class also usually provides
 * the DAOs used by the other classes.
 */
public class OrmHelper extends OrmLiteSqliteOpenHelper {

	// any time you make changes to your database objects, you may have to increase the database version
	private static final int VERSION = 13;


	// the DAO object we use to access the Followers and Following User Relations table
	private RuntimeExceptionDao<UserRelation, Long> userRelationDao = null;
	private RuntimeExceptionDao<InterestRelation, Long> interestRelationDao = null;
	private RuntimeExceptionDao<Interest, String> interestDao = null;
	private RuntimeExceptionDao<User, Long> userDao = null;
	private RuntimeExceptionDao<Venue, Long> venueDao = null;
	private RuntimeExceptionDao<Meetup, Long> meetupDao = null;
	private RuntimeExceptionDao<Message, Long> messageDao = null;
	private RuntimeExceptionDao<Notification, Long> notificationDao = null;
	
	/**
	 * One cache is shared by the Interest, Message and User DAOs. Only these three DAOs cache
	 * objects; the others read straight from the database.
	 */
	private LruObjectCache objectCache = new LruObjectCache(50);

	public OrmHelper(Context context, String dbName) {
		// The raw ormlite_config resource holds the table configs, so OrmLite reads them from the
		// file rather than scanning annotations at startup.
		super(context, dbName, null, VERSION, R.raw.ormlite_config);
	}

	/**
	 * This callback is called when the database is first created. Usually you should call createTable statements here
	 * to create the tables that will store your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// Each table is created once here. If one createTable call fails, the tables after it are
		// not created and the error is rethrown unchecked.
		try {
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, Venue.class);
			TableUtils.createTable(connectionSource, Meetup.class);
			TableUtils.createTable(connectionSource, UserRelation.class);
			TableUtils.createTable(connectionSource, InterestRelation.class);
            TableUtils.createTable(connectionSource, Interest.class);
			TableUtils.createTable(connectionSource, Message.class);
            TableUtils.createTable(connectionSource, Notification.class);

		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * This callback is called when your application is upgraded and it has a higher version number. Older tables
	 * are altered to add the columns introduced by each version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Upgrade steps add up: a version 11 database runs both blocks in order. Each ALTER must
		// run only once, because adding a column that already exists fails. A new schema change
		// needs its own "oldVersion < N" block and a higher VERSION.
		if (oldVersion < 12) {
			userDao().executeRaw("ALTER TABLE `user` ADD COLUMN sharedContacts INTEGER;");
			userDao().executeRaw("ALTER TABLE `user` ADD COLUMN sharedInterests INTEGER;");
		}
		if (oldVersion < 13) {
			// executeRaw runs any SQL on the shared connection source, so the user DAO can alter
			// the venue table.
			userDao().executeRaw("ALTER TABLE `venue` ADD COLUMN city CHAR(140);");
		}
	}

	/**
	 * Returns the Database Access Object (DAO) for the InterestRelation class. It will create it or just give the
	 * cached value.
	 */
	public RuntimeExceptionDao<InterestRelation, Long> interestRelations() {
		// Each DAO is created on first use and reused until close(). The check is not
		// synchronized.
		if (interestRelationDao == null) {
			interestRelationDao = getRuntimeExceptionDao(InterestRelation.class);
		}
		return interestRelationDao;
	}
	
	
	public RuntimeExceptionDao<UserRelation, Long> userRelations() {
		if (userRelationDao == null) {
			userRelationDao = getRuntimeExceptionDao(UserRelation.class);
		}
		return userRelationDao;
	}

    /**
     * Interests are keyed by a String id, unlike the Long-keyed tables.
     */
    public RuntimeExceptionDao<Interest, String> interestDao() {
        if (interestDao == null) {
            interestDao = getRuntimeExceptionDao(Interest.class);
			interestDao.setObjectCache(objectCache);
        }
        return interestDao;
    }

	public RuntimeExceptionDao<Message, Long> messageDao() {
		if (messageDao == null) {
			messageDao = getRuntimeExceptionDao(Message.class);
			messageDao.setObjectCache(objectCache);
		}
		return messageDao;
	}

    public RuntimeExceptionDao<User, Long> userDao() {
        if (userDao == null) {
            userDao = getRuntimeExceptionDao(User.class);
			userDao.setObjectCache(objectCache);
        }
        return userDao;
    }

	public RuntimeExceptionDao<Meetup, Long> meetupDao() {
		if (meetupDao == null) {
			meetupDao = getRuntimeExceptionDao(Meetup.class);
		}
		return meetupDao; 
	}
	
	
	public RuntimeExceptionDao<Venue, Long> venueDao() {
		if (venueDao == null) {
			venueDao = getRuntimeExceptionDao(Venue.class);
		}
		return venueDao;
	}

    public RuntimeExceptionDao<Notification, Long> notificationDao() {
        if (notificationDao == null) {
            notificationDao = getRuntimeExceptionDao(Notification.class);
        }
        return notificationDao;
    }


	/**
	 * Close the database connections and clear any cached DAOs.
	 */
	@Override
	public void close() {
		// Clearing these fields makes the next accessor call fetch a fresh DAO. Only the user
		// DAO's cached objects are cleared here.
		userRelationDao = null;

		if (userDao != null) {
			userDao.clearObjectCache();
			userDao = null;
		}

		meetupDao = null;
		venueDao = null;

		interestRelationDao = null;
		interestDao = null;
		messageDao = null;
		notificationDao = null;

		super.close();
	}

	
}
