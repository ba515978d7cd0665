/*
 * Shows the document image for one order and lets the user either confirm it or open the feedback
 * screen for it. The order id comes from the launching intent. getOrder_writ_show fetches the
 * document on each onStart and stores it in orderWritShowBean, and handler then loads the image
 * and decides whether the rl2 block appears. Both the feedback button and order_writ_confirm read
 * ow_id from that stored result, so they depend on a fetch having completed.
 */
package com.calnevio.abroad.cn.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.OrderWritShowBean;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class MyDocActivity extends AppCompatActivity {
    private static final String TAG = "MyDocActivity";
    private ImageView img_back;

    /**
     * Order id taken from the intent extra o_id; it is 0 when the extra is absent.
     */
    private int o_id;
    private ImageView img_pic;

    private Button btn_fang,btn_sure;
    private RelativeLayout rl2;
    /**
     * Last fetched document, null until the first reply; both buttons read its ow_id.
     */
    OrderWritShowBean orderWritShowBean;
    Status status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_doc_layout);
        o_id = getIntent().getIntExtra("o_id",0);

        img_pic = findViewById(R.id.img_pic);

        btn_fang = findViewById(R.id.btn_fang);
        btn_sure = findViewById(R.id.btn_sure);
        rl2 = findViewById(R.id.rl2);
        // Opens feedback for this document, passing the ow_id from the last fetch.
        btn_fang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyDocActivity.this, FeedbackActivity.class);
                intent.putExtra("ow_id",orderWritShowBean.getData().getOw_id());
                startActivity(intent);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order_writ_confirm();
            }
        });
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        getOrder_writ_show();
    }

    /**
     * Runs on the main thread, where the network callbacks post codes: 202 loaded, 203 load
     * failed, 204 confirmed, 205 confirm failed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 202) {//成功
                // isDestroyed guards the Glide load, which cannot start for a destroyed activity.
                if (orderWritShowBean != null && orderWritShowBean.getData()!=null && !isDestroyed()){
                    // Status 2 or 3 hides rl2; any other status shows it.
                    if(orderWritShowBean.getData().getStatus() == 2 || orderWritShowBean.getData().getStatus() == 3){
                        rl2.setVisibility(View.GONE);
                    }else {
                        rl2.setVisibility(View.VISIBLE);
                    }
                    // The image URL is the uploads path plus the pic value from the reply.
                    Glide.with(MyDocActivity.this)
                            .load("https://www.study-app.example/uploads/"+orderWritShowBean.getData().getPic())
                            .into(img_pic);
                }
            }else if (msg.what == 203){
                Toast.makeText(MyDocActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            }else if (msg.what == 204){
                // A confirmed document hides rl2 straight away, without waiting for the next
                // fetch.
                rl2.setVisibility(View.GONE);
                Toast.makeText(MyDocActivity.this, "文书确认成功！", Toast.LENGTH_SHORT).show();
            }else if (msg.what == 205){
                Toast.makeText(MyDocActivity.this, "文书确认失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    public static OrderWritShowBean jsonToOrderWritShow(String json) {
        Gson gson = new Gson();
        OrderWritShowBean orderWritShowBean = gson.fromJson(json, OrderWritShowBean.class);
        return orderWritShowBean;
    }
    /**
     * Posts o_id and stores the parsed reply before checking for an empty body; an empty body
     * sends no message.
     */
    public void getOrder_writ_show() {
        Map<String, String> map = new HashMap<>();
        map.put("o_id", String.valueOf(o_id));

        String json = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe("https://www.study-app.example/order/writ/show", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取文书json=" + json);
                orderWritShowBean = jsonToOrderWritShow(json);
                if (!TextUtils.isEmpty(json)) {
                    if (orderWritShowBean.getCode() == 0) {//成功
                        handler.sendEmptyMessage(202);
                    } else {//失败
                        handler.sendEmptyMessage(203);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(203);
                LoggerZL.i(TAG, "获取文书onFailure json=" + json);
            }
        });
    }

    /**
     * 文书确认
     */
    public void order_writ_confirm() {
        // Requires orderWritShowBean with its data loaded, since ow_id is read from it.
        Map<String, String> map = new HashMap<>();
        map.put("ow_id", String.valueOf(orderWritShowBean.getData().getOw_id()));

        String json = NetworkManager.getinstance().mapToJson(map);
        NetworkManager.getinstance().postDataFromServe("https://www.study-app.example/order/writ/confirm", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "确认文书json=" + json);
                status = Utils.jsonToStatus(json);
                if (!TextUtils.isEmpty(json)) {
                    if (status.getCode() == 0) {//成功
                    handler.sendEmptyMessage(204);

                    } else {//失败
                        handler.sendEmptyMessage(205);
                    }
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(205);
                LoggerZL.i(TAG, "确认文书onFailure json=" + json);
            }
        });
    }

}
