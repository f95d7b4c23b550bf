/*
 * Stand-in for ActionBar-PullToRefresh's setup wizard (not served here): collects the options and
 * hands them to a PullToRefreshLayout.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

/**
 * SetupWizard collects the pull-to-refresh options through chained calls, and its setup method
 * passes them to a PullToRefreshLayout.
 */
public class ActionBarPullToRefresh {

    /**
     * The activity is ignored in this stub, unlike the library, which keeps it to show the refresh
     * header in the action bar.
     */
    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static class SetupWizard {

        private ViewGroup insertInto;
        private View[] pullables;
        private OnRefreshListener listener;
        private final Map<Class<?>, ViewDelegate> delegates = new HashMap<Class<?>, ViewDelegate>();

        /**
         * The layout takes the group's children and becomes its only child.
         */
        public SetupWizard insertLayoutInto(ViewGroup viewGroup) {
            insertInto = viewGroup;
            return this;
        }

        public SetupWizard theseChildrenArePullable(View... views) {
            pullables = views;
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            this.listener = listener;
            return this;
        }

        public SetupWizard useViewDelegate(Class<?> viewClass, ViewDelegate delegate) {
            delegates.put(viewClass, delegate);
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            if (insertInto != null) {
                while (insertInto.getChildCount() > 0) {
                    View child = insertInto.getChildAt(0);
                    insertInto.removeViewAt(0);
                    layout.addView(child, child.getLayoutParams());
                }
                insertInto.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layout.setup(pullables, listener, delegates);
        }
    }
}
