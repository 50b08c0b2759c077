/*
 * Animates a round progress bar's shown value from its current progress to a target on its own
 * thread, moving 5 units every 50 ms and asking for a redraw after each step. Another thread can
 * set the volatile cancel flag to stop the steps and skip the final jump to the target.
 */
package com.mo8.andashi.clean;

class ProgressAnimator extends Thread {
    final RoundProgressBar progressBar;
    private final int startProgress;
    private final int targetProgress;
    private volatile boolean cancelled = false;

    public ProgressAnimator(RoundProgressBar progressBar, int targetProgress) {
        this.progressBar = progressBar;
        this.startProgress = progressBar.getProgress();
        this.targetProgress = targetProgress;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        int step;
        if (targetProgress > startProgress) {
            step = 5;
        } else {
            step = -5;
        }

        int progress = startProgress + step;
        while (!cancelled) {
            // Stops within 5 of the target: from 0 to 23 it shows 5, 10 and 15, then 20 is 3 away,
            // so it breaks.
            if (Math.abs(targetProgress - progress) <= 5) {
                break;
            }

            progressBar.setShownProgress(progress);
            progressBar.postInvalidate();
            progress += step;
            try {
                if (!cancelled) {
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                // An interrupted pause just moves on to the next step
            }
        }
        // Shows the exact target, because steps of 5 rarely land on it.
        if (!cancelled) {
            progressBar.setShownProgress(targetProgress);
            progressBar.postInvalidate();
        }
    }
}
