/*
 * Draws DOT_COUNT dots in a row centred in the view: the dot at activeDot is red at full radius
 * and the others are light gray at 70% of it. Each onDraw moves the highlight one place and posts
 * the next redraw STEP_MS later, so drawing itself drives the animation with no separate timer.
 * activeDot is the only state kept between draws.
 */
package com.mellerel.kalenderbali.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.R;

/**
 * An indeterminate progress view: a row of dots, one of which is highlighted in turn while the
 * view is shown.
 */
public class DotProgressBar extends View {

    private static final int DOT_COUNT = 3;
    private static final long STEP_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted dot, always kept in 0..DOT_COUNT-1 by the modulo below.
     */
    private int activeDot = 0;

    public DotProgressBar(Context context) {
        super(context);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a quarter of the height, so a full dot spans half of it. The step of three
        // radii leaves one radius of gap between dots. Example with width 300 and height 40:
        // radius 10, step 30, startX = 150 - 30 = 120, so the centres are 120, 150 and 180.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float startX = getWidth() / 2f - step * (DOT_COUNT - 1) / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            paint.setColor(i == activeDot ? ContextCompat.getColor(getContext(), R.color.red) : Color.LTGRAY);
            canvas.drawCircle(startX + i * step, getHeight() / 2f, i == activeDot ? radius : radius * 0.7f, paint);
        }
        // While the view is not VISIBLE, no further redraw is posted, and the cycle resumes only
        // when something else redraws the view.
        if (getVisibility() == VISIBLE) {
            activeDot = (activeDot + 1) % DOT_COUNT;
            postInvalidateDelayed(STEP_MS);
        }
    }
}
