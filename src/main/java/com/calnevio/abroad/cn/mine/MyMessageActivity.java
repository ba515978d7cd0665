/*
 * Shows the user's paged message list and routes a tapped message to an application screen.
 * Network callbacks store parsed beans in fields and post a code to the handler, which updates the
 * adapter and the refresh layout. At start an order-list request runs, and its first order's id
 * feeds a schedule request. The resulting schedule bean and country id decide where a tapped
 * message leads, so until that chain finishes a tap only marks the message read. The shared page
 * field tells the handler whether a message response replaces the list or extends it.
 */
package com.calnevio.abroad.cn.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.adapter.SmartViewHolder;
import com.calnevio.abroad.cn.bean.MessageBean;
import com.calnevio.abroad.cn.bean.MyApplyBean;
import com.calnevio.abroad.cn.bean.OrderListBean;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class MyMessageActivity extends AppCompatActivity {
    private static final String TAG="MyMessageActivity";
    private ImageView img_back;
    private RecyclerView recyclerView;
    MessageBean messageBean;
    private BaseRecyclerAdapter<MessageBean.Data> mAdapter;
    RefreshLayout refreshLayout;
    private int page=1;
    MyApplyBean myApplyBean;
    OrderListBean orderListBean;
    Status status;
    private int Country_id;
    private int limit=10;
    /**
     * Codes with a branch are 200 (message list ok), 203 (message list failed), 210 (order list
     * ok) and 220 (schedule ok); other codes such as 211 and 221 match nothing and are dropped.
     * The handler is built with no looper argument, so it runs on the thread that created the
     * activity, and view updates happen there rather than in the network callback.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==200){
                // A non-empty result on page 1 replaces the list; on any later page it is
                // appended.
                if (messageBean!=null&&messageBean.getData().size()>0){
                    if (page==1){
                        mAdapter.refresh(messageBean.getData());
                        // Fewer than 9 items on the first page turns load-more off: 6 items call
                        // finishRefreshWithNoMoreData, while 9 or 10 items leave load-more
                        // enabled.
                        if (messageBean.getData().size()<9){
                            refreshLayout.finishRefreshWithNoMoreData();//将不会再次触发加载更多事件
                        }else {
                            refreshLayout.finishRefresh();
                        }

                    }else {
                        mAdapter.loadMore(messageBean.getData());
                        refreshLayout.finishLoadMore();
                    }
                }else if (page==1){
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }else if (msg.what==203){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            else if (msg.what==210){
                // Only the first order in the list is used; its o_id drives the schedule request
                // that the item clicks depend on.
                if (orderListBean!=null&&orderListBean.getData()!=null&&orderListBean.getData().size()>0){
                    get_order_schedule(String.valueOf(orderListBean.getData().get(0).getO_id()));
                }
            }else if (msg.what==220){
                // Set only on a successful schedule response; until then it stays 0, which the
                // click handler treats like any country other than 1.
                Country_id=myApplyBean.getData().getCountry_id();
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_message);
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the order list then schedule chain (codes 210 then 220) that fills myApplyBean;
        // "-1" is sent as pay_status unchanged.
        getOrderList("-1",1,10);
        recyclerView=findViewById(R.id.recyclerView);
        if (recyclerView!=null){
            recyclerView.setNestedScrollingEnabled(false);
            mAdapter=new BaseRecyclerAdapter<MessageBean.Data>(R.layout.my_message_item_layout) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, MessageBean.Data model, int position) {
                    holder.text(R.id.tv_message_content,model.getTitle());
                    holder.text(R.id.tv_timer, Utils.getDate(model.getCreate_at()));
                    // is_read 0 shows the unread marker; any other value hides it.
                    if (model.getIs_read()==0){
                        holder.visible(R.id.img_read);
                    }else {
                        holder.gone(R.id.img_read);
                    }
                    // Jump types 1, 2 and 3 show the arrow icon, matching the three types the
                    // click handler navigates for; any other type hides it.
                    if (model.getJump_type()==1){
                        holder.visible(R.id.img_r);
                    }else if (model.getJump_type()==2){
                        holder.visible(R.id.img_r);
                    }else if (model.getJump_type()==3){
                        holder.visible(R.id.img_r);
                    }else {
                        holder.gone(R.id.img_r);
                    }
                }
            };
            recyclerView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageBean.Data model=mAdapter.getItem(position);
                //获取当前项
                read(model.getUm_id());
                // Navigation needs the schedule bean from the startup chain; taps before it
                // arrives, or when it has no data, stop here.
                if (myApplyBean==null||myApplyBean.getData()==null){
                    return;
                }
                // Type 1 picks a supplement screen by country (1 versus any other value) and by
                // whether complete_at is positive. For example, country 1 with complete_at 0 opens
                // SupplementAoActivity. Every target gets the schedule's o_id, not an id taken
                // from the message.
                if (model.getJump_type()==1){
                    if (Country_id==1){
                        if (myApplyBean.getData().getComplete_at()>0){
                            Intent intent =new Intent(MyMessageActivity.this, SupplementAoFinshActivity.class);
                            intent.putExtra("o_id", myApplyBean.getData().getO_id());
                            startActivity(intent);
                        }else {
                            Intent intent =new Intent(MyMessageActivity.this, SupplementAoActivity.class);
                            intent.putExtra("o_id", myApplyBean.getData().getO_id());
                            startActivity(intent);
                        }
                    }else {
                        if (myApplyBean.getData().getComplete_at()>0){
                            Intent intent =new Intent(MyMessageActivity.this, SupplementEngFinishActivity.class);
                            intent.putExtra("o_id", myApplyBean.getData().getO_id());
                            startActivity(intent);
                        }else {
                            Intent intent =new Intent(MyMessageActivity.this, SupplementEngActivity.class);
                            intent.putExtra("o_id", myApplyBean.getData().getO_id());
                            startActivity(intent);
                        }
                    }
                }else if (model.getJump_type()==2){
                    Intent intent =new Intent(MyMessageActivity.this, MyDocActivity.class);
                    intent.putExtra("o_id", myApplyBean.getData().getO_id());
                    startActivity(intent);
                }else if (model.getJump_type()==3){
                    Intent intent =new Intent(MyMessageActivity.this, MyApplyProActivity.class);
                    intent.putExtra("o_id", myApplyBean.getData().getO_id());
                    startActivity(intent);
                }
            }

        });
        refreshLayout=findViewById(R.id.refreshLayout);
        if (refreshLayout!=null) {
            refreshLayout.autoRefresh();//自动刷新一次
            //内容不满一页时不允许加载更多
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // After a one-second delay, page is reset to 1 before the request, so the
                    // handler treats the response as a replacement.
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page=1;
                            getOrderList(page,10);
                        }
                    }, 1000);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // page is raised before the request so the handler sees a page above 1
                            // and appends. It is not rolled back when the request fails.
                            page++;
                            getOrderList(page,10);
                        }
                    }, 1000);
                }
            });
        }
        // Loads page 1 directly with the default limit of 10, alongside the requests made by the
        // refresh layout's listeners.
        getOrderList(page,limit);
    }

    /**
     * Parses with a new Gson on each call; Gson returns null for an empty string.
     */
    public static MessageBean jsonToMessage(String json) {
        Gson gson = new Gson();
        MessageBean bean = gson.fromJson(json, MessageBean.class);
        return bean;
    }
    /*获取消息列表*/
    public void getOrderList(int page, int limit){
        Map<String, String> params = new HashMap<String, String>();
        params.put("page",String.valueOf(page));
        params.put("limit",String.valueOf(limit));
        String data =NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe("https://www.studyapp.example/message", data, new DataBackInterFace() {
            @Override
            public String onSuccess(final String response) {
                LoggerZL.i("MyMessageActivity", "获取订单json="+response);
                // Parsing comes before the emptiness check. An empty response sends no code, so
                // the refresh or load-more indicator is not finished by this path.
                messageBean = jsonToMessage(response);
                if (!TextUtils.isEmpty(response)){
                    if (messageBean.getCode()==0){
                        handler.sendEmptyMessage(200);
                    }else {

                        handler.sendEmptyMessage(203);
                    }

                }
                return null;
            }

            @Override
            public void onFailure(String errorMessage) {
                handler.sendEmptyMessage(203);
                LoggerZL.i("MyMessageActivity", "获取订单onFailure json="+errorMessage);
            }
        });
    }

    /*标记消息已读*/
    public void read(String umId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("um_id",String.valueOf(umId));
        String data =NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe("https://www.studyapp.example/message/read", data, new DataBackInterFace() {
            @Override
            public String onSuccess(final String response) {
                LoggerZL.i("MyMessageActivity", "获取订单json="+response);
                status = Utils.jsonToStatus(response);
                return null;
            }

            @Override
            public void onFailure(String errorMessage) {
                LoggerZL.i("MyMessageActivity", "获取订单onFailure json="+errorMessage);
            }
        });
    }
    public static OrderListBean OrderList(String json) {
        Gson gson = new Gson();
        OrderListBean bean = gson.fromJson(json, OrderListBean.class);
        return bean;
    }
    /*获取订单列表*/
    public void getOrderList(String payStatus,int page, int limit){
        Map<String, String> params = new HashMap<String, String>();
        params.put("pay_status",String.valueOf(payStatus));
        params.put("page",String.valueOf(page));
        params.put("limit",String.valueOf(limit));
        String data =NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe("https://www.studyapp.example/order/list", data, new DataBackInterFace() {
            @Override
            public String onSuccess(final String response) {
                LoggerZL.i("MyMessageActivity", "获取订单json="+response);

                orderListBean =OrderList(response);
                if (!TextUtils.isEmpty(response)){
                    if (orderListBean.getCode()==0){
                        handler.sendEmptyMessage(210);
                    }else {

                        handler.sendEmptyMessage(211);
                    }

                }
                return null;
            }

            @Override
            public void onFailure(String errorMessage) {
                handler.sendEmptyMessage(211);
                LoggerZL.i("MyMessageActivity", "获取订单onFailure json="+errorMessage);
            }
        });
    }
    public static MyApplyBean order_schedule(String json) {
        Gson gson = new Gson();
        MyApplyBean bean = gson.fromJson(json, MyApplyBean.class);
        return bean;
    }
    /*获取申请进度*/
    public void get_order_schedule(String o_id){
        Map<String, String> params = new HashMap<String, String>();
        params.put("o_id",String.valueOf(o_id));
        String data =NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe("https://www.studyapp.example/order/schedule", data, new DataBackInterFace() {
            @Override
            public String onSuccess(final String response) {
                LoggerZL.i("MyMessageActivity", "获取申请进度json="+response);

                myApplyBean = order_schedule(response);
                if (!TextUtils.isEmpty(response)){
                    if (myApplyBean.getCode()==0){
                        handler.sendEmptyMessage(220);
                    }else {

                        handler.sendEmptyMessage(221);
                    }

                }
                return null;
            }

            @Override
            public void onFailure(String errorMessage) {
                handler.sendEmptyMessage(221);
                LoggerZL.i("MyMessageActivity", "获取申请进度onFailure json="+errorMessage);
            }
        });
    }
}
