/*
 * Shows one university's majors in an expandable list. The host passes the university in through
 * set() before the view is built. initView then posts that university's id to the server. The
 * network callback parses the reply into a MajorSearchBean and signals the handler, which builds
 * the list adapter on the handler's thread. The bean field is shared: the network callback writes
 * it and the handler reads it. When the fragment is marked not menu-visible, its root view is set
 * to GONE.
 */
package com.calnevio.abroad.cn.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.AcademyDetailsBean;
import com.calnevio.abroad.cn.bean.MajorSearchBean;
import com.calnevio.abroad.cn.fragment.BaseFragment;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 院校-专业排名界面
 */
public class AcademyPerFragment extends BaseFragment {
    private static final String TAG = "AcademyPerFragment";
    /**
     * Bound to the looper of the thread that creates the fragment. Message 202 means a reply with
     * code 0, and 203 means a failed request or any other code; both are sent from the network
     * callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 202) {
                // An empty or missing data list leaves the current adapter in place, so the rows
                // already shown stay visible.
                if (majorSearchBean != null && majorSearchBean.getData().size() > 0) {
                    adapter = new IndicatorExpandableListAdapter(majorSearchBean.getData());
                    listView.setAdapter(adapter);
                }
            } else if (msg.what == 203) {
                Toast.makeText(mContext,"获取数据失败！",Toast.LENGTH_SHORT).show();
            }
        }
    };
    private ExpandableListView listView;
    MajorSearchBean majorSearchBean;
    private IndicatorExpandableListAdapter adapter;

    private AcademyDetailsBean mAcademyDetailsBean;

    /**
     * Has effect only if called before initView, which is the sole reader of this value and sends
     * the request from it.
     */
    public void set(AcademyDetailsBean academyDetailsBean) {
        mAcademyDetailsBean = academyDetailsBean;
    }

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.academy_per_fragment_layout, container, false);
        return view;
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.expand_listView);
        listView.setGroupIndicator(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Returning false lets the list run its default expand or collapse for the tapped group.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.d(TAG, "onGroupClick: groupPosition:" + groupPosition + ", id:" + id);
                parent.isGroupExpanded(groupPosition);
                return false;
            }
        });
        // Returning true consumes child taps without any further action.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });

        // Without a university set, no request is made and the list stays empty.
        if (mAcademyDetailsBean != null) {
            get_university_detail_major(mAcademyDetailsBean.getData().getU_id());
        }


    }

    @Override
    public void initListener() {

    }

    /**
     * Hides the root view whenever the fragment is marked not menu-visible and shows it again when
     * it is. Before the view exists, only the superclass call runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    public static MajorSearchBean jsonToMajorSearch(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, MajorSearchBean.class);
    }

    /**
     * Posts a JSON body holding only u_id. A reply with code 0 sends 202 and any other code sends
     * 203. An empty reply sends no message, so the list is left as it was. A transport failure
     * also sends 203.
     */
    public void get_university_detail_major(String u_id) {
        Map<String, String> paramsAll = new HashMap<>();
        paramsAll.put("u_id", String.valueOf(u_id));
        String json = NetworkManager.getinstance().mapToJson(paramsAll);
        NetworkManager.getinstance().postDataFromServe("https://www.school-service.example/university/detail/major", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String responseBean) {
                LoggerZL.i(TAG, "获取专业列表json=" + responseBean);
                majorSearchBean = jsonToMajorSearch(responseBean);
                if (!TextUtils.isEmpty(responseBean)) {
                    if (majorSearchBean.getCode() == 0) {
                        handler.sendEmptyMessage(202);
                    } else {
                        handler.sendEmptyMessage(203);
                    }
                }

                return null;
            }

            @Override
            public void onFailure(String responseBean) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "获取专业列表onFailure json=" + responseBean);
            }
        });
    }
}
