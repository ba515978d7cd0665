/*
 * Shows the schools in one order with their deposits and a total, lets the user choose WeChat Pay
 * or Alipay, and starts that payment. Each network reply arrives in a DataBackInterFace callback,
 * which stores the parsed bean in a field and posts a numeric message to handler. The handler then
 * fills the list, shows a toast or hands off to the payment SDK. Both pay flows share o_id, read
 * from the launching intent, and the isCheckPay flag set by the two checkboxes in the last list
 * row. A successful Alipay result opens OrderResultActivity with the same o_id. For WeChat, the id
 * is handed to WXPayEntryActivity after the request is sent.
 */
package com.calnevio.abroad.cn.apply;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.adapter.SmartViewHolder;
import com.calnevio.abroad.cn.bean.OrderPayAlipayBean;
import com.calnevio.abroad.cn.bean.OrderPayBean;
import com.calnevio.abroad.cn.bean.OrderPayDataBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.sharedPreferences.UserSharedPreferences;
import com.calnevio.abroad.cn.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class OrderActivity extends AppCompatActivity {
    private static final String TAG = "OrderActivity";
    private ImageView img_back;
    private TextView tv_num;
    private TextView tv_heji;
    private TextView tv_pay;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<OrderPayDataBean.items> mAdapter;
    RefreshLayout refreshLayout;
    private int page = 1;
    private int limit = 10;
    /**
     * Order id from the "o_id" intent extra, 0 when absent; it is sent in every request here and
     * passed on to the next screen.
     */
    private int o_id;

    /**
     * Latest parsed replies, written by the network callbacks and read by handler after the
     * matching message; each one is overwritten by the next reply of its kind.
     */
    OrderPayDataBean orderPayDataBean;
    OrderPayBean orderPayBean;
    OrderPayAlipayBean orderPayAlipayBean;
    /**
     * Created again on every WeChat pay message, using the appid from that server reply.
     */
    private IWXAPI api;
    /**
     * true selects WeChat Pay and false selects Alipay; it starts false, so the pay button uses
     * Alipay until the WeChat box is checked.
     */
    public boolean isCheckPay=false;
    /************************************支付宝支付***********************************************************/
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Built during field initialisation on the main thread, so messages from network callbacks and
     * from the Alipay thread are handled on the UI thread. Codes 202 to 207 are this screen's own:
     * 202 list loaded, 203 any request failure, 204 and 206 pay order ready for WeChat and Alipay,
     * 205 and 207 server refused the pay request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the order moves on to the question screen with the same o_id,
                        // and this screen closes so that Back does not return to payment.
                        Intent intent = new Intent(OrderActivity.this, OrderResultActivity.class);
                        intent.putExtra("o_id",o_id);
                        startActivity(intent);
                        finish();
                    } else if (!isFinishing()) {
                        showAlert(OrderActivity.this, getString(R.string.pay_failed) + payResult);
                    }
                    break;
                }
                case 202:{
                    // Only a present, non-empty item list touches the views; otherwise nothing on
                    // screen changes.
                    if(orderPayDataBean!=null&&orderPayDataBean.getData()!=null&&orderPayDataBean.getData().getItems().size()>0){
                        // Replaces all adapter rows with this reply's items.
                        mAdapter.refresh(orderPayDataBean.getData().getItems());

                        // Fewer than 9 items ends the refresh with no more data, so pulling up no
                        // longer fires load more; 9 or more only closes the header. For example, 3
                        // items gives no more data, while 12 gives a plain finish.
                        if (orderPayDataBean.getData().getItems().size()<9){
                            refreshLayout.finishRefreshWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            refreshLayout.finishRefresh();
                        }
                        tv_num.setText("共"+orderPayDataBean.getData().getItems().size()+"个院校");
                        // The displayed total is the server value divided by 100; for example,
                        // 50000 is shown as 500.
                        tv_heji.setText("合计：￥"+orderPayDataBean.getData().getTotal_price()/100);
                    }
                    break;
                }
                case 203:{
                    // Closes the refresh header so that neither a failed load nor a failed pay
                    // request leaves it spinning, because both post 203.
                    refreshLayout.finishRefresh();
                    Toast.makeText(OrderActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // 205 comes from the WeChat request and 207 from the Alipay request, whenever the
                // server answers with a non-zero code.
                case 205:
                case 207:{
                    Toast.makeText(OrderActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 204:{
                    if(orderPayBean!=null&&orderPayBean.getData()!=null){
                        // Storage permission is requested before WeChat pay, but the request is
                        // not awaited, so payment goes ahead whether or not it is granted.
                        checkPermission();

                        // The WeChat API object and its registration both use the appid from this
                        // order's server reply.
                        api = WXAPIFactory.createWXAPI(OrderActivity.this,orderPayBean.getData().getAppid());
                                /*将该app注册到微信*/
                        api.registerApp(orderPayBean.getData().getAppid());
                        // Every PayReq field is copied unchanged from the server reply, including
                        // sign; nothing is computed on the device.
                        PayReq request = new PayReq();
                        request.appId = orderPayBean.getData().getAppid();
                        request.partnerId = orderPayBean.getData().getPartnerid();
                        request.prepayId= orderPayBean.getData().getPrepayid();
                        request.packageValue = orderPayBean.getData().getApp_package();
                        request.nonceStr= orderPayBean.getData().getNoncestr();
                        request.timeStamp= orderPayBean.getData().getTimestamp();
                        request.sign= orderPayBean.getData().getSign();
                        api.sendReq(request);
                        WXPayEntryActivity.o_id=o_id;//把订单号交给微信支付回调页
                    }
                    break;
                }
                case 206:{
                    // The data field of the Alipay reply is the order string, passed unchanged to
                    // PayTask.payV2.
                    final String orderInfo = orderPayAlipayBean.getData();   // 订单信息
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(OrderActivity.this);
                            // payV2 blocks until the Alipay flow ends, which is why it runs on its
                            // own thread; true asks the SDK to show its loading indicator.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            // The result map returns to the main thread as an SDK_PAY_FLAG
                            // message, handled by the first case of this switch.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    // 在子线程中发起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because the layout provides its own back image, img_back.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_order);
        UserSharedPreferences.getInstance(this).addActivity(this);
        // A missing extra yields 0, and that value is still sent to the server.
        o_id=getIntent().getIntExtra("o_id",0);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_num = findViewById(R.id.tv_num);
        tv_heji = findViewById(R.id.tv_heji);
        tv_pay = findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat and Alipay methods post to the same endpoint; they differ only in
                // pay_method, the bean they parse and the message they post.
                if (isCheckPay){
                    get_order_pay_wei(1);//1:微信支付  2:支付宝支付
                }else {
                    get_order_pay_alipay(2);//1:微信支付  2:支付宝支付
                }

            }
        });

        // init
        recyclerView = findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false);

            // Each row shows one school, and only the last row also shows the payment choice
            // block.
            mAdapter = new BaseRecyclerAdapter<OrderPayDataBean.items>(R.layout.activity_order_item){

                @Override
                protected void onBindViewHolder(SmartViewHolder holder, OrderPayDataBean.items model, final int position) {
                    holder.image(R.id.img_icon,model.getPic(), OrderActivity.this);
                    holder.text(R.id.tv_name, model.getName());
                    holder.text(R.id.tv_en_name,model.getEn_name());
                    holder.text(R.id.tv_address,model.getAddress());
                    holder.text(R.id.tv_qs,"QS排名:"+model.getQs());
                    // The per-school deposit is divided by 100, like the order total.
                    holder.text(R.id.tv_yajian,"申请押金：￥"+model.getPrice()/100);
                    // The last-row test uses getCount, so the payment block follows the end of the
                    // list whenever refresh changes its size.
                    if (position==mAdapter.getCount()-1){
                        holder.visible(R.id.rl_zhifu);
                        // The two checkboxes act as a pair: checking one unchecks the other, and
                        // unchecking one checks the other. This keeps one of them selected, and
                        // isCheckPay follows the WeChat box.
                        holder.setCheckBox(R.id.check_alipay, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b){
                                    isCheckPay=false;
                                    holder.setCheckBoxIsCheck(R.id.check_wei,false);
                                }else {
                                    isCheckPay=true;
                                    holder.setCheckBoxIsCheck(R.id.check_wei,true);
                                }
                            }
                        });

                        holder.setCheckBox(R.id.check_wei, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b){
                                    isCheckPay=true;
                                    holder.setCheckBoxIsCheck(R.id.check_alipay,false);
                                }else {
                                    isCheckPay=false;
                                    holder.setCheckBoxIsCheck(R.id.check_alipay,true);
                                }
                            }
                        });
                    }else {
                        // Other rows hide the block explicitly, because a recycled view may come
                        // from the last row with the block visible.
                        holder.gone(R.id.rl_zhifu);
                    }
                }
            };

            recyclerView.setAdapter(mAdapter);
        }
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // init refresh
        refreshLayout = findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {

            // Only starts the header animation. The data itself comes from the request at the end
            // of onCreate, and case 202 or 203 closes the animation.
            refreshLayout.autoRefresh();//第一次进入触发自动刷新
            //不满一页不加载更多
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1 * 1000);
                }
            });

            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1 * 1000);
                }
            });
        }
        // Runs after refreshLayout is assigned, because the 202 and 203 cases call methods on it.
        get_university_collect_list();
    }

    /*************************************网络请求*******************************************************************************/
    public static OrderPayDataBean jsonToOrderPayData(String string){
        // Parses the order-data reply with a new Gson instance; Gson returns null for a null or
        // empty string.
        Gson gson = new Gson();
        OrderPayDataBean bean = gson.fromJson(string, OrderPayDataBean.class);
        return bean;
    }
    public void get_university_collect_list(){
        Map<String,String>map=new HashMap<>();
        // The order id is the only request parameter.
        map.put("o_id",String.valueOf(o_id));

        String mapToJson = NetworkManager.getinstance().mapToJson(map);
        // The callbacks only store the bean and post a message; all view work is left to handler.
        NetworkManager.getinstance().postDataFromServe("https://www.api-host.example/order/pay/data", mapToJson, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG,"获取收藏列表json="+json);
                // Parsing runs before the empty check, so an empty reply parses to null and posts
                // no message at all.
                orderPayDataBean = jsonToOrderPayData(json);
                if (!TextUtils.isEmpty(json)){
                    // Code 0 means success; any other code is treated like a network failure and
                    // posts 203.
                    if (orderPayDataBean.getCode()==0){
                        handler.sendEmptyMessage(202);
                    }else {
                        handler.sendEmptyMessage(203);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG,"获取收藏列表onFailure json="+json);
            }
        });
    }
    // 动态请求权限
    private void checkPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result callback is not overridden in this class, so the user's answer has
        // no effect on the pay flow.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // 没有存储写入权限时申请，requestCode 为 1
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
    /**************************************微信***************************************************************************/
    public static OrderPayBean jsonTo_order_pay_wei(String string){
        Gson gson = new Gson();
        OrderPayBean result = gson.fromJson(string, OrderPayBean.class);
        return result;
    }
    /**
     * Requests a WeChat pay order for o_id. Code 0 posts 204, a non-zero code posts 205, and a
     * transport failure posts 203.
     */
    public void get_order_pay_wei(int pay_method) {
        Map<String,String>map=new HashMap<>();
        map.put("o_id",String.valueOf(o_id));
        map.put("pay_method",String.valueOf(pay_method));//1:微信支付  2:支付宝支付

        String mapToJson = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe("https://www.api-host.example/order/pay", mapToJson, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG,"申请支付json="+json);
                // The reply's appid, partnerid, prepayid, package, noncestr, timestamp and sign
                // are consumed by case 204.
                orderPayBean = jsonTo_order_pay_wei(json);
                if (!TextUtils.isEmpty(json)){
                    if (orderPayBean.getCode()==0){
                        handler.sendEmptyMessage(204);
                    }else {
                        handler.sendEmptyMessage(205);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG,"申请支付onFailure json="+json);
            }
        });
    }
    /**************************************支付宝***************************************************************************/
    public static OrderPayAlipayBean jsonTo_order_pay_alipay(String string){
        Gson gson = new Gson();
        OrderPayAlipayBean result = gson.fromJson(string, OrderPayAlipayBean.class);
        return result;
    }
    /**
     * Same endpoint as the WeChat request, but the reply is parsed as OrderPayAlipayBean, whose
     * data is the order string. Code 0 posts 206, a non-zero code posts 207, and a transport
     * failure posts 203.
     */
    public void get_order_pay_alipay(int pay_method) {
        Map<String,String>map=new HashMap<>();
        map.put("o_id",String.valueOf(o_id));
        map.put("pay_method",String.valueOf(pay_method));//1:微信支付  2:支付宝支付

        String mapToJson = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe("https://www.api-host.example/order/pay", mapToJson, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG,"申请支付json="+json);
                orderPayAlipayBean = jsonTo_order_pay_alipay(json);
                if (!TextUtils.isEmpty(json)){
                    if (orderPayAlipayBean.getCode()==0){
                        handler.sendEmptyMessage(206);
                    }else {
                        handler.sendEmptyMessage(207);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG,"申请支付onFailure json="+json);
            }
        });
    }
    /**
     * Overload with no dismiss action.
     */
    private static void showAlert(Context ctx, String msg) {
        showAlert(ctx, msg, null);
    }

    /**
     * Shows a single OK button whose null listener just dismisses the dialog; onDismiss may be
     * null.
     */
    private static void showAlert(Context ctx, String msg, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
