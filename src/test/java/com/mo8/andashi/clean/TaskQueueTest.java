package com.mo8.andashi.clean;

import static com.mo8.andashi.clean.Start.runUntil;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    private Task task(String name, int failures) {
        return new Task() {
            int left = failures;

            @Override
            public void execute() {
                events.add(name + (left > 0 ? " throws" : " runs"));
                if (left-- > 0) {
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
        queue.enqueue(task("a", 1));
        queue.enqueue(task("b", 0));
        runUntil(() -> events.contains("b runs") && events.contains("a finishes"));
        assertEquals(List.of("a throws", "a runs", "b runs"), events.stream().filter(e -> !e.endsWith("finishes")).toList());
    }
}
