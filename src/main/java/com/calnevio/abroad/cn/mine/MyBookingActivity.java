/*
 * Shows the user's booked orders in a list filtered by payment state through three tabs, with
 * pull-to-refresh and a per-order pay or refund button. onCreate builds the tabs, the row adapter
 * and the refresh layout, then getOrderList posts the filter, page and limit as JSON; its callback
 * parses the reply into orderListBean and posts a what-code that the handler turns into a list
 * refresh. A refund goes from a paid row's confirm dialog to getorder_refund_apply, whose reply is
 * kept in status and handled as 203 or 204. orderListBean, status and type are shared between the
 * network callbacks, the handler and the listeners.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.adapter.SmartViewHolder;
import com.calnevio.abroad.cn.apply.OrderActivity;
import com.calnevio.abroad.cn.bean.OrderListBean;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的预约
 *
 */
public class MyBookingActivity extends AppCompatActivity {
    private final static String TAG = "MyBookingActivity";
    private ImageView img_back;
    private TabLayout tab_layout;

    RefreshLayout refreshLayout;
    /**
     * Overwritten by each list reply; the handler reads whatever was stored last when it handles a
     * 202, not the reply that posted it.
     */
    OrderListBean orderListBean;
    /**
     * Holds the last refund reply, or null after a failed request, and is read only by the 204
     * branch.
     */
    Status status;
    private RecyclerView recyclerView;
    /**
     * Neither field is reassigned anywhere, so every request, refetches included, asks for page 1
     * with 10 rows.
     */
    private int page = 1, limit = 10;
    /**
     * Only ever set to "-1", "0" or "1", the same pay_status strings that getOrderList sends.
     */
    public String type = "-1";

    /**
     * Created in onCreate only inside the recyclerView check; each row binds one
     * OrderListBean.Data.
     */
    private BaseRecyclerAdapter<OrderListBean.Data> mAdapter;

    /**
     * Network callbacks only post what-codes here; this handler is bound to the thread that builds
     * the activity (the main thread), so list and toast updates run there. 202 shows the fetched
     * list, 203 refetches with the current tab's filter and toasts, 204 shows the message from
     * the last refund reply, and 205 ends the refresh of a list that could not be fetched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 202) {//获取成功
                // A null bean, null data or zero rows falls to the else branch, which refreshes
                // with an empty list so the previous tab's rows do not stay on screen.
                if (orderListBean != null && orderListBean.getData() != null && orderListBean.getData().size() > 0) {
                    mAdapter.refresh(orderListBean.getData());
                    if (orderListBean.getData().size() < 9)
                        refreshLayout.finishRefresh();
                    else
                        refreshLayout.finishRefresh();
                } else {//没数据
                    List<OrderListBean.Data> list = new ArrayList<>();
                    mAdapter.refresh(list);
                    refreshLayout.finishRefresh();
                }
            } else if (msg.what == 203) {//重新获取列表
                // Uses the page and limit fields, so the refetch reloads page 1 of the tab stored
                // in type.
                getOrderList(type, page, limit);
                Toast.makeText(MyBookingActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 204) {//退款申请失败
                // status is null when the refund request itself failed, so the fixed text is
                // shown; otherwise the server's own message is used.
                Toast.makeText(MyBookingActivity.this, status == null ? "退款申请失败！" : status.getMsg(), Toast.LENGTH_SHORT).show();
            } else if (msg.what == 205) {//获取列表失败
                refreshLayout.finishRefresh();
                Toast.makeText(MyBookingActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_booking);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_layout = findViewById(R.id.tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText("全部订单"));
        tab_layout.addTab(tab_layout.newTab().setText("未支付"));
        tab_layout.addTab(tab_layout.newTab().setText("已支付"));
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map to pay_status -1, 0 and 1. type keeps the chosen filter so
                // pull-to-refresh and the 203 refetch reload the same tab.
                int position = tab.getPosition();
                if (position == 0) {
                    getOrderList("-1", page, limit);
                    type = "-1";
                } else if (position == 1) {
                    getOrderList("0", page, limit);
                    type = "0";
                } else if (position == 2) {
                    getOrderList("1", page, limit);
                    type = "1";
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false);
            mAdapter = new BaseRecyclerAdapter<OrderListBean.Data>(R.layout.my_booking_item_new) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, final OrderListBean.Data model, int position) {
                    // Integer division drops the remainder, so a total_price of 12345 is shown as
                    // ￥123.
                    int price = model.getTotal_price() / 100;
                    final int orderStatus = model.getStatus();
                    final int refund_status = model.getRefund_status();
                    final int o_id = model.getO_id();
                    final List list = model.getItems();
                    LoggerZL.i(TAG, "list.size()=" + list.size()+"status=" +orderStatus);
                    // A status above 2 is treated as paid. The refund_status checks then override
                    // the default label: 2, 3 and 4 each have their own text, and any other value,
                    // including 1, keeps "申请退款".
                    if (orderStatus > 2) {//已支付
                        holder.text(R.id.tv_go_pay, "申请退款");
                        if (refund_status == 3) {
                            holder.text(R.id.tv_go_pay, "已退款");
                        }
                        if (refund_status == 2) {
                            holder.text(R.id.tv_go_pay, "退款申请中");
                        }
                        if (refund_status == 4) {
                            holder.text(R.id.tv_go_pay, "退款拒绝");
                        }
                    } else {//未支付
                        holder.text(R.id.tv_go_pay, "去付款");
                    }
                    // The listener captures this row's status values when it binds, so a click
                    // acts on the state at bind time until the list is refreshed.
                    holder.setViewOnClick(R.id.tv_go_pay, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orderStatus > 2) {//已支付，仅 refund_status=1 时可申请退款
                                if (refund_status == 1) {
                                    // Nothing is sent until the user confirms. ok() starts the
                                    // refund request for this order and closes the dialog, and the
                                    // reply comes back through the handler.
                                    new ImageViewDialog(MyBookingActivity.this) {
                                        @Override
                                        public void ok() {
                                            super.ok();
                                            getorder_refund_apply(String.valueOf(o_id));
                                            dismiss();
                                        }
                                    }.show();
                                }
                            } else {//未支付
                                // An unpaid order opens OrderActivity, passing o_id as an int
                                // extra, so payment happens there.
                                Intent intent = new Intent(MyBookingActivity.this, OrderActivity.class);
                                intent.putExtra("o_id", model.getO_id());
                                LoggerZL.i(TAG, "获model.getO_id()=" + model.getO_id());
                                startActivity(intent);
                            }
                        }
                    });

                    holder.text(R.id.tv_heji, "合计：￥" + price);
                    holder.text(R.id.tv_num, "共" + list.size() + "个院校");
                    // A new nested adapter is built on every bind and filled with this order's
                    // items, so a recycled row never shows the items of the order it held before.
                    BookingAdapter adapter1 = new BookingAdapter(MyBookingActivity.this, R.layout.my_booking_item);
                    adapter1.add(list);
                    holder.setListView(R.id.listview, adapter1);
                }
            };
        }
        // Row taps are given an empty listener; only the tv_go_pay button in each row reacts.
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
            // Load-more is switched off while the rows do not fill the screen, and paging never
            // advances in this class.
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // The refetch is delayed one second by posting it to the refresh layout's own
                    // view.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // type is read when the delayed task runs, so a tab switched during
                            // the one-second delay is the one refetched.
                            getOrderList(type, page, limit);
                        }
                    }, 1000);
                }
            });
        }
        recyclerView.setAdapter(mAdapter);
        // The first load uses "-1", matching tab 0 and type's starting value.
        getOrderList("-1", page, limit);
    }

    /**
     * Static and stateless: Gson maps the reply's JSON fields onto OrderListBean by name.
     */
    public static OrderListBean jsonToOrderList(String json) {
        final Gson gson = new Gson();
        OrderListBean list = gson.fromJson(json, OrderListBean.class);
        return list;
    }

    /**
     * The page and limit parameters shadow the fields of the same names. Every caller passes the
     * fields, so the values sent are still 1 and 10.
     */
    public void getOrderList(String pay_status, int page, int limit) {
        //创建请求参数封装的map对象
        Map<String, String> map = new HashMap<>();
        map.put("pay_status", String.valueOf(pay_status));//全部：-1，未支付：0，已支付：1
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        //map转json
        String json = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe("https://www.booking-service.example/order/list", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取订单json=" + json);
                // The reply is parsed before the empty check. An empty reply posts no message at
                // all, so the handler does not run for it.
                orderListBean = jsonToOrderList(json);
                if (!TextUtils.isEmpty(json)) {
                    // Code 0 hands the parsed bean to the handler as 202; any other code posts
                    // 205.
                    if (orderListBean.getCode() == 0) {//成功
                        handler.sendEmptyMessage(202);
                    } else {
                        handler.sendEmptyMessage(205);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                // A transport failure always posts 205, which ends the refresh spinner and shows
                // the failure toast.
                handler.sendEmptyMessage(205);
                LoggerZL.i(TAG, "获取订单onFailure json=" + json);
            }
        });
    }

    /**
     * Sends only the order id. The result is stored in status and reported through the handler,
     * never returned to the caller.
     */
    public void getorder_refund_apply(String o_id) {
        //创建请求参数封装的map对象
        Map<String, String> map = new HashMap<>();
        map.put("o_id", String.valueOf(o_id));
        //map转json
        String json = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe("https://www.booking-service.example/order/refund/apply", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取订单json=" + json);
                // Stored in the field before the code check so that the 204 branch can show this
                // reply's own message.
                status = Utils.jsonToStatus(json);
                if (!TextUtils.isEmpty(json)) {
                    if (status.getCode() == 0) {//成功
                        // Success posts 203, which refetches the current tab so the row's button
                        // label picks up the new refund_status.
                        handler.sendEmptyMessage(203);
                    } else {//失败
                        handler.sendEmptyMessage(204);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                // Cleared so that the 204 branch shows the fixed failure text rather than the
                // message of an earlier refund reply.
                status = null;
                handler.sendEmptyMessage(204);
                LoggerZL.i(TAG, "获取订单onFailure json=" + json);
            }
        });
    }
}
