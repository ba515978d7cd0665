/*
 * Lists the schools of one order in a ListView, each row showing the Chinese name, the English
 * name and the deposit. Rows are bound through the search package's ViewHolder, using the layout
 * id given to the constructor.
 */
package com.calnevio.abroad.cn.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.OrderPayDataBean;
import com.calnevio.abroad.cn.search.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The schools of one order in My orders, each with its deposit.
 */
public class BookingAdapter extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutId;
    private final List<OrderPayDataBean.items> mData = new ArrayList<>();

    public BookingAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * Replaces the whole contents rather than appending. It does not call notifyDataSetChanged, so
     * the caller has to do that.
     */
    public void add(List<OrderPayDataBean.items> list) {
        mData.clear();
        mData.addAll(list);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getHolder(mContext, convertView, mLayoutId, parent, position);
        OrderPayDataBean.items item = mData.get(position);
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_en_name, item.getEn_name())
                .setText(R.id.tv_yajian, "申请押金：￥" + item.getPrice() / 100);
        return holder.getConvertView();
    }
}
