/*
 * Draws the line_divider drawable as a horizontal line under each child the RecyclerView currently
 * holds, spanning the list between its left and right padding.
 */
package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.R;

public class LineDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public LineDividerDecoration(Context context) {
        divider = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    // Draws the divider below each child
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // For example, a width of 1080 with 16px padding on each side draws the line from x 16 to
        // x 1064.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // The cast needs RecyclerView.LayoutParams, which children added by a RecyclerView
            // layout manager carry.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
