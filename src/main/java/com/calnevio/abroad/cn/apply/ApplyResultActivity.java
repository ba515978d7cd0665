/*
 * Shows the universities an order may apply to, in three tabs that send request types 1, 2 and 3,
 * and lets the user toggle schools into a selection list, addList, held by the
 * UserSharedPreferences instance. None of the four network callbacks touches a view: each stores
 * its parsed reply in a field and sends a message code to the handler, which then updates the
 * list, the refresh indicator, the unread badge or the agreement dialog. The agreement dialog
 * exists only once its text has arrived. Confirming it posts the order ID with the ID of each
 * selected school, and success opens the order page. onCreate empties the selection, and onStart
 * reloads the list and the badge.
 */
package com.calnevio.abroad.cn.apply;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnevio.abroad.cn.CancelOrOkDialog;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.adapter.SmartViewHolder;
import com.calnevio.abroad.cn.bean.AddApplyBean;
import com.calnevio.abroad.cn.bean.MessageSystemCount;
import com.calnevio.abroad.cn.bean.OrderUniversitySelectBean;
import com.calnevio.abroad.cn.bean.SingleBean;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.home.AcademyDetailsActivity;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.mine.InstantActivity;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请意向结果页面
 */
public class ApplyResultActivity extends AppCompatActivity {
    private String TAG = "ApplyResultActivity";

    private TextView tv_ke_num;
    private RelativeLayout rl_num;
    /**
     * Latest unread-message count reply, written by get_message_count and read only by handler
     * code 210.
     */
    MessageSystemCount messageSystemCount;
    private ImageView img_kefu;
    private ImageView img_back;
    private RelativeLayout rl_add;
    private RelativeLayout rl_apply;
    private TextView tv_num;
    private TabLayout tab_layout;
    //默认第一页
    private int page = 1;
    //默认每页显示条数10条
    private int limit = 10;
    /**
     * Last school-list reply for the selected tab. The handler, the button click and the item
     * click all index its data by adapter position, so it has to match what the adapter currently
     * shows.
     */
    OrderUniversitySelectBean universityBean;
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private BaseRecyclerAdapter<OrderUniversitySelectBean.Data> mAdapter;
    //申请冲刺数据
    private int type = 1;
    /**
     * Read from the launching intent with default 0, then sent with every list and add request and
     * passed on to OrderActivity.
     */
    private int o_id;//当前订单ID
    /**
     * Agreement page reply written by single and read by handler code 206 to build the dialog.
     */
    SingleBean singleBean;
    /**
     * Reply of the add request. When code 205 comes from onFailure, this still holds an earlier
     * reply or null.
     */
    Status status;

    /**
     * Stays null until the agreement reply is handled (code 206). While it is null, tapping the
     * add button does nothing.
     */
    CancelOrOkDialog dialog;
    /**
     * Created with the no-argument constructor when the activity is built, so it is bound to the
     * main thread's looper. Codes: 202/203 list loaded or failed, 204/205 add succeeded or failed,
     * 206/207 agreement loaded or not, 210/211 badge count or no change.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 202) {
                // A success reply with no data list clears the rows and marks the list as having
                // no more data, so the later size checks never see null.
                if (universityBean.getData() == null) {
                    mAdapter.refresh(new ArrayList<OrderUniversitySelectBean.Data>());
                    refreshLayout.finishRefreshWithNoMoreData();
                    return;
                }
                // Reapplies selection marks to freshly fetched rows. For each school in the reply
                // it scans addList for the same u_id and sets its click flag on the first match.
                // For example, 10 fetched rows and 2 selected schools take at most 20 comparisons,
                // and the flags make the buttons read as already chosen.
                if (UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.size() > 0 && universityBean.getData() != null && universityBean.getData().size() > 0) {
                    for (int k = 0; k < universityBean.getData().size(); k++) {

                        //查询的学校是否在选择的里面
                        if (UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.size() > 0) {
                            for (int q = 0; q < UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.size(); q++) {
                                if (UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.get(q).getU_id() == universityBean.getData().get(k).getU_id()) {
                                    universityBean.getData().get(k).setClick(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                mAdapter.refresh(universityBean.getData());
                // With limit 10, a reply of 8 rows ends loading with no more data. A reply of 9 or
                // 10 only stops the spinner.
                if (universityBean.getData().size() < 9) {
                    refreshLayout.finishRefreshWithNoMoreData();
                } else {
                    refreshLayout.finishRefresh();
                }
                int page = universityBean.getData().size();
            } else if (msg.what == 203) {
                // Stops the spinner started by autoRefresh, because no 202 will follow for this
                // request.
                refreshLayout.finishRefresh();
                Toast.makeText(ApplyResultActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            }
            //跳转到订单列表
            else if (msg.what == 204) {
                // Reached only after the add request returns code 0. The same order ID is passed
                // on and also saved in preferences.
                Intent intent = new Intent(ApplyResultActivity.this, OrderActivity.class);
                intent.putExtra("o_id", o_id);
                LoggerZL.i(TAG, "Intent intent=new Intent(ApplyResultActivity.this, OrderActivity.class)=o_id=" + o_id);
                UserSharedPreferences.getInstance(ApplyResultActivity.this).saveO_id(o_id);
                startActivity(intent);
                // Finishing removes this page from the back stack, so Back from the order page
                // does not return here.
                finish();
            }
            //添加失败
            else if (msg.what == 205) {
                // A network failure reaches here without a new reply, so status may still be null.
                if (status != null) {
                    Toast.makeText(ApplyResultActivity.this, status.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            //获取单页完成
            else if (msg.what == 206) {
                String title;
                String content;

                // Builds the dialog from the agreement title and content but does not show it. The
                // add button shows it later.
                content = singleBean.getData().getContent();
                title = singleBean.getData().getTitle();

                dialog = new CancelOrOkDialog(ApplyResultActivity.this, content, title) {
                    public void ok() {
                        super.ok();

                        //添加意向院校
                        AddApplyBean addApplyBean = new AddApplyBean();
                        addApplyBean.setO_id(o_id);
                        List<String> strings = new ArrayList<>();
                        if (UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.size() > 0) {
                            for (int i = 0; i < UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.size(); i++) {
                                strings.add(String.valueOf(UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.get(i).getU_id()));
                            }
                        }
                        addApplyBean.setU_ids(strings);

                        String json = JSON.toJSONString(addApplyBean);
                        // add is asynchronous, so the dialog is dismissed at once. Navigation
                        // waits for code 204 from the reply.
                        add(json);
                        LoggerZL.i(TAG, "JSON=" + json);
                        this.dismiss();
                    }
                };
            } else if (msg.what == 207) {

            } else if (msg.what == 210) {
                // The badge shows only for a positive count. A count of 0 or less hides it.
                if (messageSystemCount.getData() > 0) {
                    rl_num.setVisibility(View.VISIBLE);
                    tv_ke_num.setText(String.valueOf(messageSystemCount.getData()));
                } else {
                    rl_num.setVisibility(View.GONE);
                }

            } else if (msg.what == 211) {

            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_apply_result);
        // Registers this activity with the shared preferences instance.
        UserSharedPreferences.getInstance(ApplyResultActivity.this).addActivity(this);
        //保存新页面之前清理掉
        if (UserSharedPreferences.getInstance(ApplyResultActivity.this).addList != null) {
            // The selection is emptied each time this page is created, so choices from an earlier
            // visit are not carried into this order.
            UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.clear();
        }
        Intent intent = getIntent();
        // Without an "o_id" extra the ID is 0, and that 0 is sent with every request.
        o_id = intent.getIntExtra("o_id", 0);
        LoggerZL.i(TAG, "o_id=" + o_id);
        tv_ke_num = findViewById(R.id.tv_ke_num);
        rl_num = findViewById(R.id.rl_num);
        //客服
        img_kefu = findViewById(R.id.img_kefu);
        img_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyResultActivity.this, InstantActivity.class);
                startActivity(intent);
            }
        });
        //返回
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //添加学校
        rl_add = findViewById(R.id.rl_add);
        rl_apply = findViewById(R.id.rl_apply);
        //添加学校人数显示
        tv_num = findViewById(R.id.tv_num);
        tab_layout = findViewById(R.id.tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("冲刺院校"));
        tab_layout.addTab(tab_layout.newTab().setText("精品院校"));
        tab_layout.addTab(tab_layout.newTab().setText("保底院校"));

        // The agreement page is requested once, at creation. Until its reply arrives, dialog is
        // null.
        single(3);

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // page is never reassigned in this class, so every tab switch asks for the first
                // page with limit 10.
                int position = tab.getPosition();
                // autoRefresh only starts the spinner. The handler stops it when the reply or
                // failure arrives.
                refreshLayout.autoRefresh();
                if (position == 0) {
                    type = 1;
                } else if (position == 1) {
                    type = 2;
                } else if (position == 2) {
                    type = 3;
                }
                // The reply is applied only if its type still equals the selected tab's type when
                // it arrives.
                getData(o_id, type, page, limit);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗 协议 被选择的学校
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
        rl_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转提交已选择的意向院校
                Intent intent = new Intent(ApplyResultActivity.this, ApplyMangerActivity.class);
                startActivity(intent);
            }
        });
        //recycleview
        recyclerView = findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false);
            // Each row shows the school's picture, names, address and QS rank. Its button toggles
            // the school in and out of addList.
            recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<OrderUniversitySelectBean.Data>(R.layout.apply_result_item) {

                @Override
                protected void onBindViewHolder(SmartViewHolder holder, final OrderUniversitySelectBean.Data model, final int position) {
                    holder.image(R.id.img_icon, model.getPic(), ApplyResultActivity.this);
                    holder.text(R.id.tv_name, model.getName());
                    holder.text(R.id.tv_en_name, model.getEn_name());
                    holder.text(R.id.tv_address, model.getAddress());
                    holder.text(R.id.tv_qs, "QS排名:" + model.getQs());

                    // The button label and colours follow the row's click flag. The flag is set in
                    // the handler or by the toggle below.
                    if (model.isClick()) {
                        holder.setTextBackGround(R.id.btn_reg, "取消申请意向", R.color.login_code
                                , R.drawable.shape_click_background);
                    } else {
                        holder.setTextBackGround(R.id.btn_reg, "加入申请意向", R.color.white
                                , R.drawable.shape_background);
                    }
                    holder.setViewOnClick(R.id.btn_reg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the row from universityBean at the position captured at bind
                            // time, so the row must still be at that position in the current
                            // reply.
                            OrderUniversitySelectBean.Data date = universityBean.getData().get(position);
                            // Deselecting removes only the first addList entry with the same u_id.
                            // Selecting appends the row object and sets its flag.
                            if (universityBean.getData().get(position).isClick()) {
                                universityBean.getData().get(position).setClick(false);
                                //删除
                                if (UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.size() > 0) {
                                    for (int i = 0; i < UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.size(); i++) {
                                        if (UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.get(i).getU_id() == date.getU_id()) {
                                            UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.remove(i);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                //将对象添加集合
                                UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.add(date);
                                universityBean.getData().get(position).setClick(true);
                            }
                            // The counter shows the selection size after the toggle, e.g. 3
                            // schools selected then one removed shows 2.
                            tv_num.setText(String.valueOf(UserSharedPreferences.getInstance(ApplyResultActivity.this).addList.size()));
                            // Both notifications rebind the rows so the toggled button redraws
                            // with its new label.
                            mAdapter.notifyDataSetChanged();
                            mAdapter.notifyListDataSetChanged();
                        }
                    });
                }
            });
        }
        // A row tap opens the school details page, passing the u_id of the row at that position in
        // the current reply.
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApplyResultActivity.this, AcademyDetailsActivity.class);
                intent.putExtra("u_id", universityBean.getData().get(position).getU_id());
                startActivity(intent);
            }
        });
        //刷新控件
        refreshLayout = findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            // Starts the spinner for the first load. The refresh listener below only logs, so data
            // always comes from getData and the handler ends the spinner.
            refreshLayout.autoRefresh();
            // Load-more is disabled while the rows do not fill the screen.
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoggerZL.i(TAG, "onRefresh");
                        }
                    }, 1000);

                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {

                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 1000);
                }
            });

        }
        // First list request for tab type 1 and page 1.
        getData(o_id, type, page, limit);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each return to this page. It refreshes the selection count and reloads
        // the list, so the rows get their marks again from addList.
        if (UserSharedPreferences.getInstance(this).addList != null) {
            tv_num.setText(String.valueOf(UserSharedPreferences.getInstance(this).addList.size()));
        }
        boolean login = UserSharedPreferences.getInstance(this).getLogin();
        // The unread count is fetched only for a logged-in user. Otherwise the badge is hidden.
        if(login) {
            get_message_count();
        }else{
            rl_num.setVisibility(View.GONE);
        }
        getData(o_id, type, page, limit);
    }
    /**
     * Parses the count reply with Gson.
     */
    public static MessageSystemCount jsonmessage_count(String json) {
        MessageSystemCount messageSystemCount = new Gson().fromJson(json, MessageSystemCount.class);
        return messageSystemCount;
    }
    //消息统计
    public void get_message_count() {
        // Posts with no body. The reply is handled only through handler codes 210 and 211.
        NetworkManager.getinstance().postDataFromServe("https://www.server.example/message/count", null, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "消息json=" + json);

                // The reply is parsed before the emptiness check. An empty reply sends no handler
                // message.
                messageSystemCount = jsonmessage_count(json);
                if (!TextUtils.isEmpty(json)) {

                    if (messageSystemCount.getCode() == 0) {
                        handler.sendEmptyMessage(210);
                    } else {
                        handler.sendEmptyMessage(211);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(211);
            }
        });
    }
    /**
     * Parses the school-list reply with Gson.
     */
    public static OrderUniversitySelectBean jsonToUniversity(String string) {
        OrderUniversitySelectBean status = new Gson().fromJson(string, OrderUniversitySelectBean.class);
        return status;
    }

    //获取可选学校
    public void getData(int oId, int type, int page, int limit) {
        // All four fields are sent as strings in one JSON body, e.g. {o_id, type 1, page 1, limit
        // 10}.
        Map<String, String> data = new HashMap<>();
        data.put("o_id", String.valueOf(oId));
        data.put("type", String.valueOf(type));
        data.put("page", String.valueOf(page));
        data.put("limit", String.valueOf(limit));
        String json = NetworkManager.getinstance().mapToJson(data);
        NetworkManager.getinstance().postDataFromServe("https://www.server.example/order/university/select", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取可选学校json=" + json);
                // A reply for a tab that is no longer selected is dropped.
                if (type != ApplyResultActivity.this.type) {
                    return null;
                }
                // Overwrites the shared reply that the handler and the click listeners read.
                universityBean = jsonToUniversity(json);
                if (!TextUtils.isEmpty(json)) {
                    // Code 0 means success. Any other code shows the failure toast and stops the
                    // spinner.
                    if (universityBean.getCode() == 0) {
                        handler.sendEmptyMessage(202);
                    } else {
                        handler.sendEmptyMessage(203);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                // A failure takes the same path as a non-zero code: spinner stopped and toast
                // shown.
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "获取可选学校json= json=" + json);
            }
        });
    }

    //添加意向
    public void add(String json) {
        // Posts the JSON built in the dialog's confirm step. Code 0 leads to the order page, and
        // anything else to a toast.
        NetworkManager.getinstance().postDataFromServe("https://www.server.example/order/university/add", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "添加成功json=" + json);
                // Parsed before the emptiness check. An empty reply sends no message, so nothing
                // happens on screen.
                status = Utils.jsonToStatus(json);
                if (!TextUtils.isEmpty(json)) {
                    if (status.getCode() == 0) {
                        handler.sendEmptyMessage(204);
                    } else {
                        handler.sendEmptyMessage(205);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(205);
                LoggerZL.i(TAG, "添加失败json= json=" + json);
            }
        });
    }
    /**
     * Parses the agreement page reply with Gson.
     */
    public static SingleBean jsonToSingle(String string) {
        SingleBean status = new Gson().fromJson(string, SingleBean.class);
        return status;
    }

    //查询单页内容
    public void single(int s_id) {
        // Asks for the single page with the given s_id. This class only calls it with 3.
        Map<String, String> data = new HashMap<>();
        data.put("s_id", String.valueOf(s_id));
        String json = NetworkManager.getinstance().mapToJson(data);
        NetworkManager.getinstance().postDataFromServe("https://www.server.example/single", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取协议json=" + json);
                singleBean = jsonToSingle(json);
                if (!TextUtils.isEmpty(json)) {

                    // Only code 0 builds the dialog. Code 207 does nothing, so the add button
                    // stays inactive.
                    if (singleBean.getCode() == 0) {
                        handler.sendEmptyMessage(206);
                    } else {
                        handler.sendEmptyMessage(207);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(207);
                LoggerZL.i(TAG, "获取协议json=" + json);
            }
        });
    }
}
