/*
 * Shows the customer-service conversation and sends new messages. getMessageList fetches the full
 * history when the screen opens and again after each successful send. The network callbacks run
 * off the main thread, so they store the parsed result in a field and post a code to the handler.
 * The handler refreshes the list and scrolls to the last message (202), clears the box and reloads
 * (204), or reports a failed send (205). Each row shows either the user's bubble or the service's
 * bubble, chosen by the message type, plus the message time.
 */
package com.calnevio.abroad.cn.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.adapter.BaseRecyclerAdapter;
import com.calnevio.abroad.cn.adapter.SmartViewHolder;
import com.calnevio.abroad.cn.bean.MessageBean;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线客服: the conversation with customer service, the service's messages on the left and the
 * user's on the right, and a box to send a new one.
 */
public class InstantActivity extends AppCompatActivity {

    private static final String TAG = "InstantActivity";
    private EditText ed_content;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MessageBean.Data> mAdapter;
    MessageBean messageBean;
    Status status;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 202) {
                // Reads the field the network callback set just before posting 202, so the list
                // shown is the most recently parsed one.
                mAdapter.refresh(messageBean.getData());
                // Scrolls to the last index so the newest message is visible. For example, with 12
                // messages it scrolls to index 11.
                recyclerView.scrollToPosition(mAdapter.getCount() - 1);
            } else if (msg.what == 204) {
                ed_content.setText("");
                // The user's new message only appears through this full reload; nothing is added
                // to the list locally.
                getMessageList();
            } else if (msg.what == 205) {
                Toast.makeText(InstantActivity.this, "发送失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_instant);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed_content = findViewById(R.id.ed_content);
        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new BaseRecyclerAdapter<MessageBean.Data>(R.layout.item_instant) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MessageBean.Data model, int position) {
                // Type 1 marks the user's own message, shown in tv_me with tv_service hidden; any
                // other type is shown as coming from the service. Both views are set every time
                // because recycled rows keep the visibility of their previous message.
                boolean mine = model.getType() == 1;
                holder.text(mine ? R.id.tv_me : R.id.tv_service, model.getTitle());
                holder.visible(mine ? R.id.tv_me : R.id.tv_service);
                holder.gone(mine ? R.id.tv_service : R.id.tv_me);
                holder.text(R.id.tv_timer, Utils.getDateToString(model.getCreate_at()));
            }
        };
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ed_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(InstantActivity.this, "请输入内容！", Toast.LENGTH_SHORT).show();
                    return;
                }
                send(content);
            }
        });
        getMessageList();
    }

    public void getMessageList() {
        // The null body is sent by NetworkManager as an empty JSON object, with the token header
        // attached as on every request.
        NetworkManager.getinstance().postDataFromServe("https://www.studyapp.example/message/list", null, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "客服消息json=" + json);
                messageBean = new Gson().fromJson(json, MessageBean.class);
                // A failed parse or a non-zero code leaves the screen unchanged. So does
                // onFailure, which only logs.
                if (messageBean != null && messageBean.getCode() == 0) {
                    handler.sendEmptyMessage(202);
                }
                return null;
            }

            @Override
            public void onFailure(String json) {
                LoggerZL.i(TAG, "客服消息onFailure json=" + json);
            }
        });
    }

    public void send(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        NetworkManager.getinstance().postDataFromServe("https://www.studyapp.example/message/add", NetworkManager.getinstance().mapToJson(map), new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                status = Utils.jsonToStatus(json);
                // Only a parsed status with code 0 counts as sent; otherwise the text stays in the
                // box.
                handler.sendEmptyMessage(status != null && status.getCode() == 0 ? 204 : 205);
                return null;
            }

            @Override
            public void onFailure(String json) {
                handler.sendEmptyMessage(205);
            }
        });
    }
}
