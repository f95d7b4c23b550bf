/*
 * Start and end calls for an indeterminate progress indicator, keyed by task id.
 */
package com.inqbarna.helpers;

public interface ProgressHelperInterface {

    int ANY_TASK_ID = -1;

    void startShowingIndeterminate (int taskId);
    void endShowingIndeterminate (int taskId);

}
