/*
 * A TextView that starts its own DotTickerThread in every constructor and interrupts it when
 * detached from the window. animationHandler is created before the ticker starts, and both get
 * this view. The thread starts only at construction, so a view that is attached again after being
 * detached gets no new ticker.
 */
package com.mo8.andashi.clean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DotAnimationTextView extends TextView {
    final DotAnimationHandler animationHandler;
    final DotTickerThread ticker;

    public DotAnimationTextView(Context context) {
        super(context);
        this.animationHandler = new DotAnimationHandler(this);
        this.ticker = new DotTickerThread(this);
        this.ticker.start();
    }

    public DotAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animationHandler = new DotAnimationHandler(this);
        this.ticker = new DotTickerThread(this);
        this.ticker.start();
    }

    public DotAnimationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.animationHandler = new DotAnimationHandler(this);
        this.ticker = new DotTickerThread(this);
        this.ticker.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.ticker.interrupt();
    }
}
