/*
 * Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout (not served here): a FrameLayout
 * that starts a refresh when a pullable child that is ready for pull is dragged downwards. There
 * is no header bar; a pull while refreshing is ignored.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.Map;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

public class PullToRefreshLayout extends FrameLayout {

    private View[] pullables = new View[0];
    private OnRefreshListener listener;
    private Map<Class<?>, ViewDelegate> delegates;
    private boolean refreshing;

    // The pullable child under the current gesture, where the gesture went down in it, and in this.
    private View target;
    private float targetX, targetY, downY;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(View[] views, OnRefreshListener listener, Map<Class<?>, ViewDelegate> delegates) {
        if (views != null) {
            pullables = views;
        }
        this.listener = listener;
        this.delegates = delegates;
    }

    public void setRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return onPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        onPull(ev);
        return target != null;
    }

    /**
     * Follows a gesture; true once it has become a pull that started a refresh.
     */
    private boolean onPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                target = refreshing ? null : findPullable(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (target != null && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && isReadyForPull(target, targetX, targetY)) {
                    View view = target;
                    target = null;
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefreshStarted(view);
                    }
                    return true;
                }
                return false;
            default:
                target = null;
                return false;
        }
    }

    private View findPullable(MotionEvent ev) {
        int[] here = new int[2], there = new int[2];
        getLocationOnScreen(here);
        for (View view : pullables) {
            if (view == null || !view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(there);
            float x = ev.getX() + here[0] - there[0], y = ev.getY() + here[1] - there[1];
            if (x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight()) {
                targetX = x;
                targetY = y;
                return view;
            }
        }
        return null;
    }

    /**
     * A delegate given for the view's class decides; otherwise the view must not scroll up.
     */
    private boolean isReadyForPull(View view, float x, float y) {
        for (Map.Entry<Class<?>, ViewDelegate> entry : delegates.entrySet()) {
            if (entry.getKey().isInstance(view)) {
                return entry.getValue().isReadyForPull(view, x, y);
            }
        }
        return !view.canScrollVertically(-1);
    }
}
