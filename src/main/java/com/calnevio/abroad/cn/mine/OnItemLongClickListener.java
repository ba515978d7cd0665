package com.calnevio.abroad.cn.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {

    /**
     * 当recyclerView某项长按的时候触发
     *
     * @param viewHolder    viewHolder
     * @param position      position
     * @param view          被长按的View
     */
    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View view);

}
