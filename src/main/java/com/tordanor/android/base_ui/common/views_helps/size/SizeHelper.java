/*
 * Turns styled XML attributes into a pixel width and height derived from the display size. init
 * must run before calculateSize: it reads every setting, with ratios defaulting to -1 (unset) and
 * margins to 0, and creates the Point that calculateSize fills. For each axis calculateSize
 * applies the first set rule in a fixed order: a whole-number divisor, then a fraction, then a
 * fraction of the shorter display side, then of the longer one, each after subtracting that axis's
 * parent margins.
 */
package com.tordanor.android.base_ui.common.views_helps.size;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import co.appmastery.karostream.R;

public final class SizeHelper {

    /**
     * Whole-number divisor of the usable width; when not -1 it takes precedence over every other
     * width setting.
     */
    public int partOfDisplayWidth;
    public int partOfDisplayHeight;
    public float withAsPartOfDisplayMaxSize;
    public float widthAsPartOfDisplayMinSize;
    public float heightAsPartOfDisplayMinSize;
    public float heightAsPartOfDisplayMaxSize;
    /**
     * Fraction of the usable width, consulted only when partOfDisplayWidth is -1; any float left
     * at -1 counts as unset.
     */
    public float partOfDisplayWidthFloat;
    public float partOfDisplayHeightFloat;
    /**
     * Margins are subtracted from whichever display side a rule uses: left and right for width,
     * top and bottom for height.
     */
    public int parentMarginLeft;
    public int parentMarginRight;
    public int parentMarginTop;
    public int parentMarginBottom;

    /**
     * One Point is reused and overwritten on every calculateSize call, so a caller that keeps the
     * returned object sees later results.
     */
    public Point calculatedSize;

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        // The numeric indices below are positions within R.styleable.SizeHelper; the finally block
        // recycles the array even if a read throws.
        TypedArray styled = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SizeHelper, defStyle, 0);

        try {
            partOfDisplayWidth = styled.getInteger(8, -1);
            partOfDisplayHeight = styled.getInteger(6, -1);

            widthAsPartOfDisplayMinSize = styled.getFloat(11, -1);
            withAsPartOfDisplayMaxSize = styled.getFloat(10, -1);

            heightAsPartOfDisplayMinSize = styled.getFloat(1, -1);
            heightAsPartOfDisplayMaxSize = styled.getFloat(0, -1);

            partOfDisplayWidthFloat = styled.getFloat(9, -1);
            partOfDisplayHeightFloat = styled.getFloat(7, -1);

            parentMarginLeft = styled.getDimensionPixelSize(3, 0);
            parentMarginRight = styled.getDimensionPixelSize(4, 0);
            parentMarginTop = styled.getDimensionPixelSize(5, 0);
            parentMarginBottom = styled.getDimensionPixelSize(2, 0);
        } finally {
            styled.recycle();
        }

        calculatedSize = new Point();
    }

    public final Point calculateSize(DisplayMetrics displayMetrics) {
        // Stays -1 when no width setting is present.
        calculatedSize.x = -1;
        if (partOfDisplayWidthFloat != -1 || partOfDisplayWidth != -1 || widthAsPartOfDisplayMinSize != -1 || withAsPartOfDisplayMaxSize != -1) {
            if (partOfDisplayWidth != -1) {
                // int division truncates before rounding: 1080 px wide with 20 px margins on each
                // side and a divisor of 3 gives 1040 / 3 = 346; a divisor of 0 throws
                // ArithmeticException.
                calculatedSize.x = Math.round((displayMetrics.widthPixels - parentMarginLeft - parentMarginRight) / partOfDisplayWidth);
            } else if (partOfDisplayWidthFloat != -1) {
                calculatedSize.x = Math.round((displayMetrics.widthPixels - parentMarginLeft - parentMarginRight) * partOfDisplayWidthFloat);
            } else if (widthAsPartOfDisplayMinSize != -1) {
                int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                // Uses the shorter side in either orientation: on 1080x1920 with 40 px of margins
                // and 0.25, (1080 - 40) * 0.25 = 260.
                calculatedSize.x = Math.round((min - parentMarginLeft - parentMarginRight) * widthAsPartOfDisplayMinSize);
            } else if (withAsPartOfDisplayMaxSize != -1) {
                int max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                calculatedSize.x = Math.round((max - parentMarginLeft - parentMarginRight) * withAsPartOfDisplayMaxSize);
            }
        }

        calculatedSize.y = -1;
        if (partOfDisplayHeightFloat != -1 || partOfDisplayHeight != -1 || heightAsPartOfDisplayMinSize != -1 || heightAsPartOfDisplayMaxSize != -1) {
            if (partOfDisplayHeight != -1) {
                calculatedSize.y = Math.round((displayMetrics.heightPixels - parentMarginTop - parentMarginBottom) / partOfDisplayHeight);
            } else if (partOfDisplayHeightFloat != -1) {
                calculatedSize.y = Math.round((displayMetrics.heightPixels - parentMarginTop - parentMarginBottom) * partOfDisplayHeightFloat);
            } else if (heightAsPartOfDisplayMinSize != -1) {
                int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                calculatedSize.y = Math.round((min - parentMarginTop - parentMarginBottom) * heightAsPartOfDisplayMinSize);
            } else if (heightAsPartOfDisplayMaxSize != -1) {
                int max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                calculatedSize.y = Math.round((max - parentMarginTop - parentMarginBottom) * heightAsPartOfDisplayMaxSize);
            }
        }
        return calculatedSize;
    }
}
