/*
 * Holds the styleable attribute array for a round progress bar, plus one index for each attribute.
 */
package com.mo8.andashi.clean;

public final class RoundProgressBarStyleable {
    /**
     * The order of these entries fixes the positions that the index constants below refer to.
     */
    public static final int[] RoundProgressBar = {
            0x7f010000,
            0x7f010001,
            0x7f010002,
            0x7f010003,
            0x7f010004,
            0x7f010005,
            0x7f010006,
            0x7f010007,
            0x7f010008,
            0x7f010009
    };
    /**
     * Each index is a position in the array above, so reordering the array means renumbering these
     * to match.
     */
    public static final int RoundProgressBar_rotateDrawable = 0;
    public static final int RoundProgressBar_roundColor = 1;
    public static final int RoundProgressBar_roundProgressColor = 2;
    public static final int RoundProgressBar_roundWidth = 3;
    public static final int RoundProgressBar_textColor = 4;
    public static final int RoundProgressBar_textSize = 5;
    public static final int RoundProgressBar_showProgressText = 6;
    public static final int RoundProgressBar_startAngle = 7;
    public static final int RoundProgressBar_sweepAngle = 8;
    public static final int RoundProgressBar_arcStyle = 9;
}
