/*
 * Stand-in for ActionBar-PullToRefresh's ViewDelegate (not served here): says whether a view is
 * at its top, so a pull on it starts a refresh. x and y are relative to the view.
 */
package uk.co.senab.actionbarpulltorefresh.library.viewdelegates;

import android.view.View;

public interface ViewDelegate {

    boolean isReadyForPull(View view, float x, float y);
}
