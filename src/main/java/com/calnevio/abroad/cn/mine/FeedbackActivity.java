/*
 * Sends one revision comment for the document whose id arrives in the "ow_id" extra. The submit
 * button rejects blank text; otherwise feedback posts the id and the text as JSON. The network
 * callback runs off the main thread, so it only posts a message code to the handler. The handler
 * shows a toast and closes the screen on success, or leaves it open on failure.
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

import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.Status;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;
import com.calnevio.abroad.cn.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文书反馈: a comment on the document ow_id, sent for its revision.
 */
public class FeedbackActivity extends AppCompatActivity {

    private static final String TAG = "FeedbackActivity";
    private int ow_id;
    private EditText ed_content;
    Status status;

    /**
     * Code 202 means the server accepted the comment. Code 203 covers a non-zero code, an
     * unparsable reply and a network error. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 202) {
                Toast.makeText(FeedbackActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else if (msg.what == 203) {
                Toast.makeText(FeedbackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_feedback);
        // Defaults to 0 when the extra is missing, and that 0 is then sent as the id.
        ow_id = getIntent().getIntExtra("ow_id", 0);
        ed_content = findViewById(R.id.ed_content);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ed_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(FeedbackActivity.this, "请填写修改意见！", Toast.LENGTH_SHORT).show();
                    return;
                }
                feedback(content);
            }
        });
    }

    public void feedback(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("ow_id", String.valueOf(ow_id));
        map.put("content", content);
        NetworkManager.getinstance().postDataFromServe("https://www.study-app.example/order/writ/feedback", NetworkManager.getinstance().mapToJson(map), new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "文书反馈json=" + json);
                status = Utils.jsonToStatus(json);
                // Success needs a parsed status with code 0; a null status or any other code is
                // reported as failure. NetworkManager ignores the returned value.
                handler.sendEmptyMessage(status != null && status.getCode() == 0 ? 202 : 203);
                return null;
            }

            @Override
            public void onFailure(String json) {
                // A network error takes the same path as a rejected reply, so the text stays in
                // the box for another try.
                handler.sendEmptyMessage(203);
            }
        });
    }
}
