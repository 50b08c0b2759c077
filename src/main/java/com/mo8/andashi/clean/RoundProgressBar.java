/*
 * A ProgressBar that draws its own circular track and progress, either as a stroked ring or as a
 * filled pie. When a rotate drawable is set, it draws that spinning image instead. Colors, sizes,
 * angles and style come from styled attributes by index. setProgress clamps the request and starts
 * a ProgressAnimator thread toward it, cancelling any previous one. The animator drives
 * setShownProgress, which updates the base progress that onDraw reads.
 */
package com.mo8.andashi.clean;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundProgressBar extends ProgressBar {
    private int roundColor;
    private int roundProgressColor;
    private float roundWidth;
    private int textColor;
    private float textSize;
    private boolean showProgressText;
    private int startAngle;
    private int sweepAngle;
    /**
     * Computed on the first draw from the measured width and never recomputed, so later size or
     * roundWidth changes keep the old bounds.
     */
    private RectF arcBounds;
    private int arcStyle;
    private Drawable rotateDrawable;
    /**
     * Current spin angle in degrees; drawRotate advances it and wraps it.
     */
    private float rotation;
    private ProgressAnimator progressThread;
    /**
     * Target of the latest animation; setProgress compares against it so the same value does not
     * start a new thread.
     */
    private volatile int lastProgress;
    private Paint paint;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.rotateDrawable = null;
        this.startAngle = 0;
        this.sweepAngle = 360;
        this.rotation = 0f;
        this.arcBounds = null;
        this.paint = new Paint();
        this.lastProgress = 0;
        // Each field gets its default when its attribute is absent: white track, green progress,
        // black text, text size 50, width 5, start 0, sweep 360, style 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, RoundProgressBarStyleable.RoundProgressBar);
        this.rotateDrawable = typedArray.getDrawable(0);
        this.roundColor = typedArray.getColor(1, 0xFFFFFFFF);
        this.roundProgressColor = typedArray.getColor(2, 0xFF00FF00);
        this.textColor = typedArray.getColor(4, 0xFF000000);
        this.textSize = typedArray.getDimension(5, 50f);
        this.roundWidth = typedArray.getDimension(3, 5f);
        this.showProgressText = typedArray.getBoolean(6, false);
        this.arcStyle = typedArray.getInt(9, 0);
        this.startAngle = typedArray.getInt(7, 0);
        this.sweepAngle = typedArray.getInt(8, 360);
        typedArray.recycle();
    }

    // Spins the drawable by 8 degrees per frame and keeps redrawing
    private void drawRotate(Canvas canvas) {
        // The angle steps 0, 8, ..., 352, 360; at 360 it resets to 0 before drawing.
        if (rotation >= 360f) {
            rotation = 0f;
        }

        int width = this.getMeasuredWidth();
        // Width is used for both pivot coordinates and both bounds, so the view is treated as
        // square.
        canvas.rotate(rotation, ((float) (width / 2)), ((float) (width / 2)));
        this.rotateDrawable.setBounds(0, 0, width, width);
        this.rotateDrawable.draw(canvas);
        rotation = rotation + 8f;
        // Invalidating every frame keeps the spin going while a drawable is set.
        this.invalidate();
    }

    public int getArcStyle() {
        return this.arcStyle;
    }

    public Drawable getRotateDrawable() {
        return this.rotateDrawable;
    }

    public int getRoundColor() {
        return this.roundColor;
    }

    public int getRoundProgressColor() {
        return this.roundProgressColor;
    }

    public float getRoundWidth() {
        return this.roundWidth;
    }

    public int getStartAngle() {
        return this.startAngle;
    }

    public int getSweepAngle() {
        return this.sweepAngle;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A set drawable replaces the arc and text drawing completely.
        if (this.rotateDrawable != null) {
            this.drawRotate(canvas);
            return;
        }

        int center = this.getMeasuredWidth() / 2;
        // The radius is pulled in by half the stroke so the ring stays inside the view. For
        // example, width 100 and roundWidth 10 give center 50, radius 45 and bounds 5..95.
        float radius = ((float) center) - (this.roundWidth / 2f);
        if (this.arcBounds == null) {
            int intRadius = ((int) radius);
            this.arcBounds = new RectF(((float) (center - intRadius)), ((float) (center - intRadius)), ((float) (center + intRadius)), ((float) (intRadius + center)));
        }

        int max = super.getMax();
        int progress = super.getProgress();
        this.paint.setColor(this.roundColor);
        this.paint.setAntiAlias(true);

        switch (this.arcStyle) {
            case 0: {
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(this.roundWidth);
                canvas.drawArc(this.arcBounds, ((float) this.startAngle), ((float) this.sweepAngle), false, this.paint);
                this.paint.setColor(this.roundProgressColor);
                // Integer math gives the progress sweep, so max must be non-zero. For example,
                // sweep 360, progress 25 and max 100 give 90 degrees.
                canvas.drawArc(this.arcBounds, ((float) this.startAngle), ((float) (this.sweepAngle * progress / max)), false, this.paint);
                break;
            }
            case 1: {
                this.paint.setStyle(Paint.Style.FILL);
                // Style 1 fills the whole sector as a pie through the center. Any style other than
                // 0 or 1 draws no arc.
                canvas.drawArc(this.arcBounds, ((float) this.startAngle), ((float) this.sweepAngle), true, this.paint);
                // Skips the progress sector at 0, since a zero sweep would draw nothing.
                if (progress != 0) {
                    this.paint.setColor(this.roundProgressColor);
                    canvas.drawArc(this.arcBounds, ((float) this.startAngle), ((float) (this.sweepAngle * progress / max)), true, this.paint);
                }

                break;
            }
        }

        if (this.showProgressText) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.textColor);
            this.paint.setTextSize(this.textSize);
            this.paint.setTypeface(Typeface.DEFAULT_BOLD);
            // The percentage is truncated: progress 2 of max 3 gives 66.
            int percent = ((int) ((((float) progress)) / ((float) max) * 100f));
            float textWidth = this.paint.measureText(percent + "%");
            // The text is centered horizontally by its measured width; the baseline drops by half
            // the text size to roughly center it vertically.
            canvas.drawText(percent + "%", ((float) center) - (textWidth / 2f), ((float) center) + (this.textSize / 2f), this.paint);
        }
    }

    public void setArcStyle(int arcStyle) {
        this.arcStyle = arcStyle;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Negative values become 0 and values above max become max. For example, 150 with max 100
        // gives 100.
        if (progress < 0) {
            progress = 0;
        }
        int target = super.getMax();
        if (progress <= target) {
            target = progress;
        }

        if (target != this.lastProgress) {
            this.lastProgress = target;
            // The previous animator is flagged cancelled before a new one is started toward the
            // new target.
            if (this.progressThread != null) {
                this.progressThread.setCancelled(true);
            }

            this.progressThread = new ProgressAnimator(this, target);
            this.progressThread.start();
        }
    }

    // Sets the progress shown, without starting another animation
    void setShownProgress(int progress) {
        super.setProgress(progress);
    }

    public void setRotateDrawable(Drawable rotateDrawable) {
        this.rotateDrawable = rotateDrawable;
        this.invalidate();
    }

    public void setRoundColor(int roundColor) {
        // None of these setters invalidate, so a change shows on the next redraw.
        this.roundColor = roundColor;
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setShowProgressText(boolean showProgressText) {
        this.showProgressText = showProgressText;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
