/*
 * Gives every RecyclerView item the same gap on all four sides, taken from the item_margin
 * dimension.
 */
package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.R;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public ItemSpacingDecoration(Context context) {
        Resources resource = context.getResources();
        // The dimension is converted to whole pixels; for example, 8dp at a density of 1.5 gives
        // 12px.
        spacing = resource.getDimensionPixelSize(R.dimen.item_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own offset, so the gap between two items is twice
        // spacing.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
