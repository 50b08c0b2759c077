/*
 * Watches the two animated scanning views on the main looper: the round progress bar stepping
 * toward a new target, and the dot text cycling.
 */
package com.mo8.andashi.clean;

import static com.mo8.andashi.clean.Start.runUntil;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanningControlsTest {
    @Test
    public void progressBarStepsTowardsItsTarget() throws Exception {
        RoundProgressBar bar = new RoundProgressBar(RuntimeEnvironment.getApplication());
        bar.setProgress(20);
        runUntil(() -> bar.getProgress() == 20);
        bar.setProgress(47);
        // Collects each new value after 20 until 47 is reached. Only 25, 30, 35, 40 and 47 are
        // allowed, and more than two must be seen, so a jump straight to 47 fails even though
        // polling can miss steps.
        List<Integer> shown = new ArrayList<>();
        runUntil(() -> {
            int progress = bar.getProgress();
            if (progress != 20 && (shown.isEmpty() || shown.get(shown.size() - 1) != progress)) {
                shown.add(progress);
            }
            return progress == 47;
        });
        // Steps of 5 from where it was, then the target itself
        assertTrue(shown.toString(), shown.size() > 2 && List.of(25, 30, 35, 40, 47).containsAll(shown));
    }

    @Test
    public void dotsTickUpToThreeThenStartOver() throws Exception {
        DotAnimationTextView dots = new DotAnimationTextView(RuntimeEnvironment.getApplication());
        runUntil(() -> dots.getText().toString().equals("..."));
        runUntil(() -> dots.length() == 0);
    }
}
