/*
 * Feeds an ExpandableListView from a list of MajorSearchBean.Data groups. Each group is a heading
 * row, and its majors are the child rows. The list passed to the constructor is held by reference
 * rather than copied, so changes to it show up once the view is refreshed. Group rows rotate an
 * indicator image to 90 degrees when expanded and back to 0 when collapsed.
 */
package com.calnevio.abroad.cn.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.MajorSearchBean;

import java.util.List;

/**
 * A university's programmes: one group a heading, its majors as children. The group's indicator
 * turns with its expanded state.
 */
public class IndicatorExpandableListAdapter extends BaseExpandableListAdapter {

    private final List<MajorSearchBean.Data> mGroups;

    public IndicatorExpandableListAdapter(List<MajorSearchBean.Data> groups) {
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MajorSearchBean.Major> majors = mGroups.get(groupPosition).getMajor();
        // A group whose major list is null counts as having no children, so no child rows are
        // requested for it.
        return majors == null ? 0 : majors.size();
    }

    @Override
    public MajorSearchBean.Data getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public MajorSearchBean.Major getChild(int groupPosition, int childPosition) {
        // This has no null check. It relies on childPosition being below getChildrenCount for the
        // group, which can only be true when the group's major list exists.
        return mGroups.get(groupPosition).getMajor().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child's id is only unique within its own group. For
        // example, the first child of every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A view is inflated only when no recycled one is offered. A reused view keeps its old
        // text and rotation, which is why both are set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(getGroup(groupPosition).getName());
        ((ImageView) convertView.findViewById(R.id.img_indicator)).setRotation(isExpanded ? 90 : 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);
        }
        MajorSearchBean.Major major = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(major.getName());
        ((TextView) convertView.findViewById(R.id.tv_en_name)).setText(major.getEn_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
