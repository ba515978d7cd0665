package com.calnevio.abroad.cn.mine;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of picked pictures in the supplementary forms; it takes its full height inside the
 * scrolling form (GridLayoutManager measures wrap_content that way).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
