package com.mellerel.kalenderbali.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the touched view while a finger is down and restores it on release. It returns false, so
 * the view's own click listener still fires.
 */
public class TouchFeedbackListener implements View.OnTouchListener {

    private Context context;

    public TouchFeedbackListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        return false;
    }
}
