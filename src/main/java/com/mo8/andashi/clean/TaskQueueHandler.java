/*
 * Runs queued Tasks one at a time on a single TaskWorker thread, which the first enqueue starts.
 * pending holds tasks that are waiting or being executed. running holds tasks whose start or
 * finish messages are still outstanding. Message 0 calls onStart on the head of running without
 * removing it, and any other message removes the head and calls onFinish. Both lists are shared
 * with the worker under this object's lock.
 */
package com.mo8.andashi.clean;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

public class TaskQueueHandler extends Handler {
    final LinkedList pending = new LinkedList();
    final LinkedList running = new LinkedList();
    /**
     * The worker loops while this is false, and it clears both lists when it sees the flag true
     * again.
     */
    boolean notStarted = true;
    private TaskWorker worker;

    public void startWorker() {
        if (this.notStarted) {
            // Cleared before the worker starts, so that its loop can't see it still true and end
            this.notStarted = false;
            this.worker = new TaskWorker(this);
            this.worker.start();
        }
    }

    /**
     * Synchronized so that adding a task cannot race with the worker's peek and poll.
     */
    public synchronized void enqueue(Task task) {
        this.pending.addLast(task);
        startWorker();
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        // Messages are ignored until a worker has been started.
        if (!this.notStarted) {
            Task task;
            if (msg.what == 0) {
                task = (Task) this.running.peek();
                if (task != null) {
                    task.onStart();
                    return;
                }
                return;
            }
            task = (Task) this.running.poll();
            if (task != null) {
                task.onFinish();
            }
        }
    }
}
