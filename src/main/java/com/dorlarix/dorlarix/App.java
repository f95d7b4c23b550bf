/*
 * Application subclass that keeps a static reference to itself, a Dagger object graph built from
 * ApiModule, and two bits of shared state: when the user was last updated and whether a
 * conversation is in progress. Other classes reach this through getInstance and inject through the
 * graph.
 */
package com.dorlarix.dorlarix;

import android.app.Application;
import android.support.v8.renderscript.RenderScript;

import com.dorlarix.dorlarix.dagger.ApiModule;

import dagger.ObjectGraph;

import java.util.Date;

public class App extends Application {

    private static App instance;
    private ObjectGraph objectGraph;

    private Date lastUserUpdate;
    /**
     * Volatile so a write on one thread is seen by readers on others without locking; the date
     * field is guarded by the synchronized methods instead.
     */
    private volatile boolean isInConversation = false;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before anything else so static helpers such as getRenderScript can use it;
        // getInstance returns null before onCreate runs.
        instance = this;
        super.onCreate();
        objectGraph = ObjectGraph.create(new ApiModule());
    }

    public static RenderScript getRenderScript() {
        // Each call creates a new RenderScript context; callers pass it to releaseRenderScript
        // when done.
        return RenderScript.create(instance);
    }

    public static void releaseRenderScript(RenderScript rs) {
        rs.destroy();
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public synchronized void setLastUpdateUserDate(Date date) {
        this.lastUserUpdate = date;
    }

    /**
     * True only when both dates are known and the given one is earlier, e.g. user dated 10:00 with
     * last update at 10:05 gives true.
     */
    public synchronized boolean shouldRefreshUser(Date user) {
        boolean result = false;
        if (lastUserUpdate!=null && user!=null) {
            result = user.before(lastUserUpdate);
        }
        return result;
    }

    public void setIsInConversation(boolean isIn) {
        this.isInConversation = isIn;
    }

    public boolean isInConversation() {
        return this.isInConversation;
    }
}
