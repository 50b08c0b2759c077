/*
 * Base for work run by TaskQueueHandler: getDelay and execute run on the worker thread, onStart
 * and onFinish on the handler's thread, and shouldRemove returning true means each task runs once.
 */
package com.mo8.andashi.clean;

import java.util.LinkedList;

public abstract class Task {
    /**
     * Set by the worker to the handler's pending list before the task runs.
     */
    protected LinkedList queue;

    public abstract void execute();

    public abstract void onFinish();

    public void onStart() {
    }

    public boolean shouldRemove() {
        return true;
    }

    public abstract int getDelay();
}
