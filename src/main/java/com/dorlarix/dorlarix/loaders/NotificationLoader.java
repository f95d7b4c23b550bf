/*
 * Loads notifications page by page from the local database and refreshes them from the server when
 * the first page is requested. At offset 0 it fetches all notifications and stores each one's user
 * and meetup before the notification itself. Every page, the first included, is then read from the
 * database, newest first, using pageSize as the limit and offset as the number of rows skipped.
 * Later pages therefore show only what earlier refreshes stored.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;

import com.inqbarna.datasource.FutureExecutionException;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.Notification;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

public class NotificationLoader extends InjectListLoader<Notification> {

    @Inject
    OrmHelper ormHelper;

    @Inject
    UserApi userApi;

    public NotificationLoader(Context context, int maxResult) {
        super(context, maxResult);
    }

    @Override
    protected PaginatedList<Notification> obtainInitialData() {
        return null;
    }

    @Override
    protected void onUnregisterDataObserver() {
    }

    @Override
    protected void onRegisterDataObserver() {
    }

    @Override
    public List<Notification> loadInBackground(int pageSize, int offset)
            throws FutureExecutionException {
        // All three DAOs come from the injected ormHelper, so injection must have happened before
        // any load.
        RuntimeExceptionDao<Notification, Long> dao = ormHelper.notificationDao();
        RuntimeExceptionDao<Meetup, Long> meetupDao = ormHelper.meetupDao();
        RuntimeExceptionDao<User, Long> userDao = ormHelper.userDao();

        try {
            // Only the first page calls the server. For example, pageSize 20 with offset 40 reads
            // rows 41 to 60 from the local table without contacting the server.
            if (offset == 0) {
                // go to server
                List<Notification> result = this.userApi.notifications(getContext()).get();
                for (Notification noti : result) {
                    User user = noti.getUser();
                    if (user != null) {
                        // The related user and meetup rows are inserted or updated before the
                        // notification is created.
                        userDao.createOrUpdate(user);
                    }

                    Meetup meetup = noti.getMeetup();
                    if (meetup != null) {
                        meetupDao.createOrUpdate(meetup);
                    }

                    // create only inserts; unlike the related rows above, it never updates an
                    // existing record.
                    dao.create(noti);
                }
            }
            QueryBuilder<Notification, Long> qb = dao.queryBuilder();
            // false sorts descending, so the most recent timeCreation comes first.
            qb.orderBy("timeCreation", false);

            qb.limit(Long.valueOf(pageSize));
            qb.offset(Long.valueOf(offset));


            return qb.query();

        } catch (InterruptedException e) {
            // Both checked failures are wrapped unchecked, so FutureExecutionException stays the
            // only declared exception.
            throw new RuntimeException(e);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

}
