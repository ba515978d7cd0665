/*
 * Shows one agreement document chosen by the type extra. The screen posts that number as s_id,
 * parses the JSON reply into a UserPrivacyBean field and posts message 200, on which the handler
 * puts the title in the header and the HTML content into a WebView. Message 201 shows a
 * load-failure toast; it is sent for a failed request, a nonzero response code, an empty body or
 * an encoding error.
 */
package com.calnevio.abroad.cn.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.calnevio.abroad.cn.R;
import com.calnevio.abroad.cn.bean.UserPrivacyBean;
import com.calnevio.abroad.cn.log.LoggerZL;
import com.calnevio.abroad.cn.net.DataBackInterFace;
import com.calnevio.abroad.cn.net.NetworkManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserAgreementActivity extends AppCompatActivity {
    private static final String TAG = "UserAgreementActivity";

    private WebView web_view;
    private ImageView img_back;
    private TextView tv_title;
    /**
     * The type defaults to 0 when the extra is absent; RegActivity passes 1 for privacy and 2 for
     * the user agreement.
     */
    private int type=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_user_agreement);
        type=getIntent().getIntExtra("type",0);
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web_view=findViewById(R.id.web_view);
        tv_title=findViewById(R.id.tv_title);
        // The request is sent once per onCreate, so a recreated activity fetches the document
        // again.
        getData(type);
    }

    /**
     * The network callback fills this field before posting 200 and the handler reads it, so it
     * carries the reply between the two.
     */
    UserPrivacyBean userPrivacyBean;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                if(userPrivacyBean!=null){
                    String nrList = userPrivacyBean.getData().getContent();

                    try {
                        tv_title.setText(userPrivacyBean.getData().getTitle());
                        // data URLs do not decode '+' as a space
                        web_view.loadData(URLEncoder.encode(nrList, "utf-8").replace("+", "%20"), "text/html", "utf-8");
                    } catch (Exception e) {
                        // Posting 201 instead of showing a toast here reuses the failure branch
                        // below.
                        handler.sendEmptyMessage(201);
                    }
                }
            } else if (msg.what == 201) {
                Toast.makeText(UserAgreementActivity.this, "加载失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };
    public static UserPrivacyBean jsonToUserPrivacy(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, UserPrivacyBean.class);
    }

    public void getData(int s_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("s_id", String.valueOf(s_id));

        String json = NetworkManager.getinstance().mapToJson(params);
        NetworkManager.getinstance().postDataFromServe("https://www.service.example/single", json, new DataBackInterFace() {
            @Override
            public String onSuccess(String json) {
                LoggerZL.i(TAG, "获取验证吗成功返回数据 json=" + json);

                userPrivacyBean = jsonToUserPrivacy(json);


                if (!TextUtils.isEmpty(json)) {

                    // The code field in the reply decides success: 0 renders the document and any
                    // other value shows the failure toast.
                    if (userPrivacyBean.getCode() == 0) {

                        handler.sendEmptyMessage(200);
                    } else {
                        handler.sendEmptyMessage(201);
                    }
                } else {
                    handler.sendEmptyMessage(201);
                }
                return null;
            }

            @Override
            public void onFailure(String str) {
                handler.sendEmptyMessage(201);
                LoggerZL.i(TAG, "获取验证吗成功返回数据onFailure json=" + str);
            }
        });
    }
}
