/*
 * Declares a callback that takes the position of an expanded group.
 */
package com.calnevio.abroad.cn.home;

public interface OnGroupExpandedListener {
    void onGroupExpanded(int groupPosition);
}
