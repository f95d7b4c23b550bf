/*
 * Runs database-backed counting and lookup tasks on a three-thread pool and hands each result to a
 * weakly held output on the main thread. Each public method wraps the caller's output in a target,
 * builds a task whose id comes from the output's instance id and the call type, and passes it to
 * replaceOrAdd. A static SparseArray maps each task id to the latest task. A new task with the
 * same id cancels the older one by clearing its targets, and runAndRemove delivers only when the
 * finishing task is still the mapped one.
 */
package com.dorlarix.dorlarix.persistence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.InterestRelation;
import com.dorlarix.dorlarix.domain.UserRelation;
import com.dorlarix.dorlarix.utils.Log;

import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CounterHelper {
    /**
     * Shared by all CounterHelper instances; at most three tasks run at once and further ones wait
     * in the queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so posted deliveries run on the UI thread.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a task id to the newest task submitted for it; it is read and written only inside the
     * synchronized static methods.
     */
    private static SparseArray<TaskInfo> runningElements  = new SparseArray<TaskInfo>();
    private UserApi api;
    private OrmHelper ormHelper;


    /**
     * An older task with the same id keeps running after cancel, but its targets are null, and
     * runAndRemove skips it because it is no longer the mapped entry.
     */
    private static synchronized void replaceOrAdd(TaskInfo info) {
        TaskInfo existing = runningElements.get(info.taskId);
        if (existing != null) {
            Log.d("MTZ-Debug", "Cancelling counter task");
            existing.cancel();
        }
        runningElements.put(info.taskId, info);
        // Submitting inside the lock ensures the map entry exists before the task can finish and
        // call runAndRemove.
        executorService.execute(info);
    }

    /**
     * Only the task that is the tracked entry itself is removed and delivered. Tasks are matched
     * by identity, not by equals.
     */
    private static synchronized void runAndRemove(final TaskInfo info) {
        TaskInfo existing = runningElements.get(info.taskId);
        if (info == existing) {
            runningElements.delete(info.taskId);
            // Removal happens on the worker thread under the lock, and delivery is posted so
            // targets are only touched on the main thread.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    info.deliverResults();
                }
            });
        }
    }

    private static String statementString = null;

    /**
     * Builds, once, a count of one user's relation rows whose followed_user_id also appears among
     * another user's followed ids, with both user ids as bound arguments. On SQLException it logs
     * and returns null, and the next call tries again.
     */
    static synchronized String getStatement(OrmHelper helper) {
        if (statementString == null) {
            try {
                QueryBuilder<UserRelation, Long> inner = helper.userRelations().queryBuilder();
                inner.where().eq("user_id", new SelectArg());
                inner.selectColumns("followed_user_id");

                QueryBuilder<UserRelation, Long> outter = helper.userRelations().queryBuilder();
                // and(2) joins the two preceding clauses, the user_id match and the IN subquery,
                // with AND.
                outter.where().eq("user_id", new SelectArg()).in("followed_user_id", inner).and(2);
                outter.selectRaw("count(*)");
                statementString = outter.prepareStatementString();
            } catch (SQLException e) {
                Log.e("MTZ-Persistence", "Error generating query", e);
            }
        }
        return statementString;
    }

    private static String statementInterestString = null;

    /**
     * Same shape as getStatement over interest relations: it counts one user's interest_id values
     * that another user also has.
     */
    static synchronized String getInterestStatement(OrmHelper helper) {
        if (statementInterestString == null) {
            try {
                QueryBuilder<InterestRelation, Long> inner = helper.interestRelations().queryBuilder();
                inner.where().eq("user_id", new SelectArg());
                inner.selectColumns("interest_id");

                QueryBuilder<InterestRelation, Long> outter = helper.interestRelations().queryBuilder();
                outter.where().eq("user_id", new SelectArg()).in("interest_id", inner).and(2);
                outter.selectRaw("count(*)");
                statementInterestString = outter.prepareStatementString();
            } catch (SQLException e) {
                Log.e("MTZ-Persistence", "Error generating query", e);
            }
        }
        return statementInterestString;
    }


    public CounterHelper(OrmHelper ormHelper, UserApi api) {
        this.ormHelper = ormHelper;
        this.api = api;
    }

    public void countUserContacts(Context ctxt, long userId, SettableLong follower, SettableLong following) {
        // Both outputs feed the id, so a new request for the same pair of outputs replaces a
        // running one even when userId differs.
        ContactCountersTarget target = new ContactCountersTarget(follower, following);
        ContactsCountTask task = new ContactsCountTask(target.id, ctxt, userId, ormHelper, api);
        task.target = target;
        replaceOrAdd(task);
    }

    public void commonContactsStrings(Context ctxt, long yourId, long hisId, SettableReadOnlyCollection<String> output) {
        ContactsNamesTarget target = new ContactsNamesTarget(output);
        GetSharedContactNamesTask task = new GetSharedContactNamesTask(ctxt, ormHelper, api, yourId, hisId, target.id);
        task.target = target;
        replaceOrAdd(task);
    }


    public void userContactsIds(Context ctxt, long userId, SettableReadOnlyCollection<Long> output) {
        ContactIdsTarget target = new ContactIdsTarget(output);
        GetContactIdsTask task = new GetContactIdsTask(ctxt, ormHelper, api, userId, target.id);
        task.target = target;
        replaceOrAdd(task);
    }

    public void userInterestsIds(Context ctxt, long userId, SettableReadOnlyCollection<String> output) {
        InterestsIdsTarget target = new InterestsIdsTarget(output);
        GetInterestIdsTask task = new GetInterestIdsTask(ctxt, ormHelper, api, userId, target.id);
        // This task's output is set through interestsTarget rather than target, because it reports
        // interest ids as strings.
        task.interestsTarget = target;
        replaceOrAdd(task);
    }


    /**
     * Callbacks for contact results; each task calls only the method that matches its call type.
     */
    public interface SharedContactsTarget {
        void onContactsCounted(long following, long followers);

        void onCommonContactsString(Collection<String> elements);

        void onContactsExtracted(Collection<Long> elements);
    }

    public interface SharedInterestsTarget {
        void onSharedCountComputed( long count);

        void onInterestsExtracted(Collection<String> elements);
    }

    /**
     * No-op defaults, so each target overrides only the callback its task delivers.
     */
    public static class BaseSharedContactsTarget implements SharedContactsTarget {
        @Override
        public void onContactsCounted(long following, long followers) {

        }

        @Override
        public void onCommonContactsString(Collection<String> elements) {

        }

        @Override
        public void onContactsExtracted(Collection<Long> elements) {

        }
    }

    /**
     * Base for all tasks: a subclass computes in run, then calls dispatchDeliverResults, and its
     * deliverResults must skip a null target or interestsTarget because cancel may have cleared
     * them.
     */
    abstract static class TaskInfo implements Runnable {
        SharedContactsTarget target;
        SharedInterestsTarget interestsTarget;
        final int taskId;

        TaskInfo(CallType type, int id) {
            taskId = type.makeId(id);
        }

        /**
         * Clears both targets, so a replaced task that still finishes delivers nothing.
         */
        synchronized void cancel() {
            target = null;
            interestsTarget = null;
        }

        protected abstract void deliverResults();

        /**
         * Subclasses call this at the end of run, on the worker thread.
         */
        protected final void dispatchDeliverResults() {
            runAndRemove(this);
        }

        protected abstract boolean isSameRequestInfo(CounterHelper.TaskInfo other);

        /**
         * Equality is determined by performing a (cheap) check on the taskId and then
         * performing a more in-depth check with isSameRequestInfo.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o != null) {
                if (this == o) {
                    result = true;
                } else {
                    if (o instanceof TaskInfo) {
                        TaskInfo otherInfo = (TaskInfo) o;
                        if (taskId == otherInfo.taskId && isSameRequestInfo(otherInfo)) {
                            result = true;
                        }
                    }
                }
            }
            return result;
        }

        /**
         * Each key is distinct, so tasks of different types built from the same source id never
         * share a task id.
         */
        protected enum CallType {
            CommonContactsCount(1), UserContactsCount(2), CommonContactsNames(3), MyContactsIDs(4),
            CommonInterestsCount(5), MyInterestsIDs(6);

            int key;

            private CallType(int n) {
                this.key = n;
            }

            /**
             * The source id moves up 4 bits and the low 4 bits become the type key, so one source
             * id gives a different task id per call type. For example, 0x30005 with
             * UserContactsCount (2) gives 0x300052. Keys must fit in 4 bits.
             */
            int makeId(int in) {
                int res = ((in << 4) | (key & 0xF));
                Log.d("MTZ-Debug", String.format("Created key: %#08x", res));
                return res;
            }
        }

    }
}
