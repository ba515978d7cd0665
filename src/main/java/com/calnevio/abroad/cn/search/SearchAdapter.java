/*
 * Backs a list of school suggestions: each CollegeSelectBean.Data in mData becomes one row whose
 * R.id.tv_name shows its name. add() swaps in a whole new set of rows, and getCount, getItem and
 * getView all read that list by position.
 */
package com.calnevio.abroad.cn.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.CollegeSelectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The schools that match what was typed into SearchView, one name a row.
 */
public class SearchAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutId;
    /**
     * add() copies the caller's elements into this list, so later changes to the caller's list do
     * not reach the adapter.
     */
    private final List<CollegeSelectBean.Data> mData = new ArrayList<>();

    public SearchAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Replaces the rows.
     */
    public void add(List<CollegeSelectBean.Data> list) {
        // Clearing first makes this a replacement, not an append; a null list throws after the old
        // rows are already gone.
        mData.clear();
        mData.addAll(list);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CollegeSelectBean.Data getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever add() replaces the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getHolder(mContext, convertView, mLayoutId, parent, position);
        holder.setText(R.id.tv_name, mData.get(position).getName());
        return holder.getConvertView();
    }
}
