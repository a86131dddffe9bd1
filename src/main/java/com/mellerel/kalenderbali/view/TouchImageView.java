/*
 * Shows a drawable through an image matrix that this view owns. fitImage resets the matrix to fit
 * and centre the picture whenever the drawable or the view size changes. The touch listener passes
 * each event to a scale detector for pinches and handles one-finger drags itself. Pinches and
 * drags both post changes onto the same matrix and then call keepInside, which reads the matrix
 * back and shifts it so the picture stays centred or keeps covering the view. The scale field
 * holds the zoom relative to the fitted size, clamped to 1..4, and decides whether a drag may pan.
 */
package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image enlarger: an ImageView that fits its picture to the view and lets the user pinch to
 * zoom (1x to 4x) and drag the zoomed picture, kept inside the view.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer for Matrix.getValues in keepInside, reused rather than allocated on each
     * touch step.
     */
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted picture, not the matrix's absolute scale; 1 means just fitted.
     */
    private float scale = MIN_SCALE;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the new zoom and turns it back into the factor actually applied: at zoom
                // 3.5 a pinch factor of 1.5 would give 5.25, so zoom becomes 4 and the matrix is
                // scaled by 4 / 3.5, about 1.14.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        last.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pans only when zoomed in and no pinch is running, so a fitted picture
                        // stays put and finger movement during a pinch does not also pan it.
                        if (!scaleDetector.isInProgress() && scale > MIN_SCALE) {
                            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                            keepInside();
                        }
                        // The last point is updated even when nothing was panned, so a drag that
                        // continues after a pinch measures from the current finger position
                        // instead of jumping.
                        last.set(event.getX(), event.getY());
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Scales the picture to fit the view and centres it, at zoom 1. */
    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        // Zoom is reset before the early return as well, so a new drawable or view size starts
        // unzoomed.
        scale = MIN_SCALE;
        // The ImageView constructor may set a drawable before this class's fields exist.
        if (matrix == null || d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Takes the smaller of the two ratios so the whole picture shows: a 2000x2000 picture in a
        // 1000x500 view gets min(0.5, 0.25) = 0.25.
        float fit = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
        matrix.setScale(fit, fit);
        // Splits the leftover space evenly; in that example the 500x500 picture moves 250 right
        // and 0 down.
        matrix.postTranslate((vw - fit * d.getIntrinsicWidth()) / 2f, (vh - fit * d.getIntrinsicHeight()) / 2f);
        setImageMatrix(matrix);
    }

    /** Moves the picture back so it covers the view where it is larger, or is centred where smaller. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        matrix.getValues(values);
        float w = d.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        float h = d.getIntrinsicHeight() * values[Matrix.MSCALE_Y];
        // Corrects each axis separately, using the picture's current on-screen size and offset.
        matrix.postTranslate(offset(values[Matrix.MTRANS_X], w, getWidth()), offset(values[Matrix.MTRANS_Y], h, getHeight()));
        setImageMatrix(matrix);
    }

    private static float offset(float trans, float size, float viewSize) {
        if (size <= viewSize) {
            // Smaller than the view: shift it to the centre. For example, size 200 in a view of
            // 300 at offset 10 moves by 40, to offset 50.
            return (viewSize - size) / 2f - trans;
        }
        if (trans > 0) {
            // Larger, and its leading edge has moved past the view's start: pull it back to 0.
            return -trans;
        }
        if (trans + size < viewSize) {
            // Larger, and its far edge stops short of the view's end: offset -400 with size 600 in
            // a view of 300 moves by 100, so the far edge sits at 300.
            return viewSize - trans - size;
        }
        return 0;
    }
}
