package com.mo8.andashi.clean;

/**
 * Posts message 0 to the view's handler every 500 ms until it is interrupted, which the view does
 * when it leaves its window.
 */
class DotTickerThread extends Thread {
    final DotAnimationTextView textView;

    DotTickerThread(DotAnimationTextView dotAnimationTextView) {
        this.textView = dotAnimationTextView;
    }

    @Override
    public void run() {
        while (true) {
            this.textView.animationHandler.sendEmptyMessage(0);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
