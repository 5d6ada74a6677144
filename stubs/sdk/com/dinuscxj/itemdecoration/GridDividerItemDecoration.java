// Stand-in for the dinuscxj GridDividerItemDecoration: spaces grid items by the dividers' sizes and draws the dividers.
package com.dinuscxj.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private Drawable mHorizontalDivider; // between rows
    private Drawable mVerticalDivider;   // between columns
    private final Rect mBounds = new Rect();

    public GridDividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    public void setHorizontalDivider(Drawable divider) {
        mHorizontalDivider = divider;
    }

    public void setVerticalDivider(Drawable divider) {
        mVerticalDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = 1, index = 0, size = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            index = lp.getSpanIndex();
            size = lp.getSpanSize();
        }
        int w = mVerticalDivider == null ? 0 : Math.max(0, mVerticalDivider.getIntrinsicWidth());
        int h = mHorizontalDivider == null ? 0 : Math.max(0, mHorizontalDivider.getIntrinsicHeight());
        // Spread the gaps across the spans so every cell keeps the same size.
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(index * w / span, 0, w - (index + size) * w / span, h);
        } else {
            outRect.set(0, index * h / span, w, h - (index + size) * h / span);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            draw(c, mVerticalDivider, mBounds.left, child.getTop(), child.getLeft(), child.getBottom());
            draw(c, mVerticalDivider, child.getRight(), child.getTop(), mBounds.right, child.getBottom());
            draw(c, mHorizontalDivider, mBounds.left, mBounds.top, mBounds.right, child.getTop());
            draw(c, mHorizontalDivider, mBounds.left, child.getBottom(), mBounds.right, mBounds.bottom);
        }
    }

    private static void draw(Canvas c, Drawable d, int left, int top, int right, int bottom) {
        if (d != null && right > left && bottom > top) {
            d.setBounds(left, top, right, bottom);
            d.draw(c);
        }
    }
}
