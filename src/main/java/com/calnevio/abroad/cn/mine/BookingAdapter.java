package com.calnevio.abroad.cn.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.OrderPayDataBean;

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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        OrderPayDataBean.items item = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_en_name)).setText(item.getEn_name());
        ((TextView) convertView.findViewById(R.id.tv_yajian)).setText("申请押金：￥" + item.getPrice() / 100);
        return convertView;
    }
}
