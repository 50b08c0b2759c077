/*
 * Checks TaskQueueHandler's ordering and retry. A task that throws for its first 300 ms is tried
 * again until it runs, the task queued after it runs only then, and each task's onFinish comes
 * once, after its successful run.
 */
package com.mo8.andashi.clean;

import static com.mo8.andashi.clean.Start.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    // A task that throws for its first failingMillis
    private Task task(String name, long failingMillis) {
        return new Task() {
            long firstRun;

            @Override
            public void execute() {
                // 0 marks a task that has not run yet, so the failing window starts at the first
                // call.
                firstRun = firstRun == 0 ? System.currentTimeMillis() : firstRun;
                boolean fails = System.currentTimeMillis() - firstRun < failingMillis;
                events.add(name + (fails ? " throws" : " runs"));
                if (fails) {
                    throw new IllegalStateException(name);
                }
            }

            @Override
            public void onFinish() {
                events.add(name + " finishes");
            }

            @Override
            public int getDelay() {
                return 0;
            }
        };
    }

    @Test
    public void tasksRunInOrderAndAThrowingOneIsRetried() throws Exception {
        TaskQueueHandler queue = new TaskQueueHandler();
        queue.enqueue(task("a", 300));
        queue.enqueue(task("b", 0));
        runUntil(() -> events.stream().filter(e -> e.endsWith("finishes")).count() == 2);
        // distinct collapses the repeated throws, so the order a throws, a runs, b runs shows that
        // b waited for a. Fewer than 10 throws over about 300 ms means retries came on average
        // more than 30 ms apart.
        assertEquals(List.of("a throws", "a runs", "b runs"), events.stream().filter(e -> !e.endsWith("finishes")).distinct().toList());
        // Retried after a pause, not at once, and each task finishes once
        assertTrue(events.stream().filter(e -> e.equals("a throws")).count() < 10);
        assertEquals(List.of("a finishes", "b finishes"), events.stream().filter(e -> e.endsWith("finishes")).toList());
    }
}
