/*
 * Adapter for the experience entries of an order, of type SupplementAoFinshBean.DataExperience.
 * add() swaps in a new list and calls notifyDataSetChanged. getView reuses recycled rows through
 * the ViewHolder kept in the view tag and writes company, dates, address, job and content into
 * add_view_layout. Start and end dates go through Utils.getDate before display.
 */
package com.calnevio.abroad.cn.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.SupplementAoFinshBean;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class addEngAdapter extends BaseAdapter {
    /**
     * Filled only by add(), which clears it first, so it holds the last list passed in.
     */
    List<SupplementAoFinshBean.DataExperience> mData = new ArrayList<>();
    private Context mContext;

    public addEngAdapter(Context context){
        mContext = context;
    }

    /**
     * Replaces the contents. Two calls with 4 and then 1 entry leave a single row.
     */
    public void add(List<SupplementAoFinshBean.DataExperience> List){
        mData.clear();
        mData.addAll(List);
        notifyDataSetChanged();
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
        // Uses the position as the id, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the child views only for a fresh row; recycled rows reuse the holder
        // from their tag.
        if(convertView == null){
            viewHolder  = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_view_layout, parent,
                    false);
            viewHolder.company = convertView.findViewById(R.id.company);
            viewHolder.tv_timer = convertView.findViewById(R.id.tv_timer);
            viewHolder.address = convertView.findViewById(R.id.address);
            viewHolder.job = convertView.findViewById(R.id.job);
            viewHolder.content = convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.company.setText(mData.get(position).getCompany());
        // Both dates are formatted with Utils.getDate and joined by "--".
        viewHolder.tv_timer.setText(Utils.getDate(mData.get(position).getStart_at())+"--"+Utils.getDate(mData.get(position)
                .getEnd_at()));
        viewHolder.address.setText(mData.get(position).getAddress());
        // Prefixes the job with the label "职位：" (position).
        viewHolder.job.setText("职位："+mData.get(position).getJob());
        viewHolder.content.setText(mData.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        TextView company, tv_timer,address, job,content;
    }
}
