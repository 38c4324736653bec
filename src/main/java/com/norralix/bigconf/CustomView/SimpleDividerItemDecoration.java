/*
 * Draws a grey line under each visible row of a RecyclerView except the last, one pixel per
 * density unit thick, spanning the list's width inside its left and right padding, on top of the
 * rows.
 */
package com.norralix.bigconf.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A thin grey line between the rows of a list. */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public SimpleDividerItemDecoration(Context ctx) {
        paint.setColor(0xFFDDDDDD);
        paint.setStrokeWidth(ctx.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the child count so no line is drawn under the last visible row.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawLine(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom(), paint);
        }
    }
}
