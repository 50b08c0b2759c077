package com.mo8.andashi.clean;

/**
 * Checks pending every 100 ms and runs tasks one at a time, in FIFO order.
 */
class TaskWorker extends Thread {
    final TaskQueueHandler handler;

    TaskWorker(TaskQueueHandler taskQueueHandler) {
        this.handler = taskQueueHandler;
    }

    @Override
    public void run() {
        while (!this.handler.notStarted) {
            if (this.handler.pending.size() > 0) {
                try {
                    Task task;
                    // Both lists are shared with the handler's thread, so each use holds its lock
                    synchronized (this.handler) {
                        task = (Task) this.handler.pending.peek();
                        // Gives the task access to the pending list it came from.
                        task.queue = this.handler.pending;
                        this.handler.running.addLast(task);
                    }
                    // 0 starts the task on the handler's thread, 1 finishes it
                    this.handler.sendEmptyMessage(0);
                    // The delay comes after the start message, so onStart can update the UI before
                    // execute begins.
                    int delay = task.getDelay();
                    if (delay > 0) {
                        Thread.sleep(delay);
                    }
                    task.execute();
                    // The task is removed only after execute returns. If execute throws, the task
                    // stays at the head of pending and is retried after a pause, and message 1 is not
                    // sent.
                    if (task.shouldRemove()) {
                        synchronized (this.handler) {
                            this.handler.pending.poll();
                        }
                    }
                    this.handler.sendEmptyMessage(1);
                } catch (Throwable e) {
                    com.lidroid.xutils.util.LogUtils.e(e.getMessage(), e);
                    // The failed run leaves running, where the retry adds it again
                    synchronized (this.handler) {
                        this.handler.running.pollLast();
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Throwable th) {
                    }
                }
            } else {
                try {
                    Thread.sleep(100);
                } catch (Throwable th) {
                }
            }
        }
        // Reached only once notStarted becomes true; both lists are then emptied.
        this.handler.pending.clear();
        this.handler.running.clear();
    }
}
