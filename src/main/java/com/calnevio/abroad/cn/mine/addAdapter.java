/*
 * Adapter for a ListView that shows a list of ExperienceCompanyBean rows. add() replaces the whole
 * list and triggers a redraw. getView inflates add_view_layout, or reuses a recycled row through
 * the ViewHolder stored in its tag, then writes the entry's company, time span, address, job and
 * description.
 */
package com.calnevio.abroad.cn.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.ExperienceCompanyBean;

import java.util.ArrayList;
import java.util.List;

public class addAdapter extends BaseAdapter {
    /**
     * Only add() changes it, by clearing and refilling it, so the list reflects the last call
     * alone.
     */
    List<ExperienceCompanyBean> mData = new ArrayList<>();
    private Context mContext;

    public addAdapter(Context context){
        mContext = context;
    }

    /**
     * Replaces rather than appends. Calling add twice with 3 and then 2 entries leaves 2 rows.
     */
    public void add(List<ExperienceCompanyBean> List){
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
        // The id is just the position, so ids are not stable across calls to add().
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // avoids repeated findViewById calls.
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
        viewHolder.company.setText(mData.get(position).getExperience_company());
        // Start and end are shown as stored, joined by "--", e.g. "2019--2021".
        viewHolder.tv_timer.setText(mData.get(position).getExperience_start_at()+"--"+mData.get(position)
                .getExperience_end_at());
        viewHolder.address.setText(mData.get(position).getExperience_address());
        // The job text gets the label "职位：" (position) in front.
        viewHolder.job.setText("职位："+mData.get(position).getExperience_job_arr());
        viewHolder.content.setText(mData.get(position).getExperience_content());
        return convertView;
    }

    class ViewHolder {
        TextView company, tv_timer,address, job,content;
    }
}
