/*
 * Places children in rows, left to right, wrapping to a new row when the next child would pass the
 * right padding edge. onMeasure and onLayout walk the children with the same row rule and the same
 * mSpace gap, so the size measured is the size laid out.
 */
package com.calnevio.abroad.cn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit.
 */
public class WarpLinearLayout extends ViewGroup {

    /**
     * 8 dp in pixels, used both between children in a row and between rows: at density 2 it is 16
     * px.
     */
    private final int mSpace;

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width available inside the padding, which every row must fit into.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a child wider than the row on a row of its own instead of
            // wrapping before anything is placed.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            // x includes a trailing gap. With maxWidth 100, gap 8 and children 40 wide: after the
            // first x = 48, the second fits (88 ≤ 100) and x = 96, and the third wraps (136 >
            // 100).
            x += child.getMeasuredWidth() + mSpace;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // Width is taken straight from the spec; the summed row heights plus padding go through
        // resolveSize so an exact or at-most parent limit still applies.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the measuring walk with the final bounds so children land in the rows that were
        // measured.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
